/*
 * Receives the search results. Exactly one book with an id goes straight to a detail lookup, and
 * the progress dialog stays up until BookDetailCallback dismisses it. For two or more books, the
 * result list is replaced and shown.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.text.TextUtils;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QRBookStoreUtils;

import java.util.ArrayList;

/**
 * 搜索返回数据监听器
 */
final class SearchBooksCallback implements BookListCallback {

	private SearchResultActivity activity = null;
	
	SearchBooksCallback(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void result(ArrayList<QReaderBookInfo> bookInfoList) {
		if (null != bookInfoList && bookInfoList.size() > 0) {
			// A single book without an id only dismisses the dialog and leaves the earlier results
			// in place.
			if (bookInfoList.size() == 1) {
				if (!TextUtils.isEmpty(bookInfoList.get(0).mBookId)) {
					QRBookStoreUtils.getBookDetailInfo(activity, bookInfoList.get(0).mBookId, 
							new BookDetailCallback(activity, bookInfoList.get(0).mBookId));
				} else {
					activity.hideProgressDialog();
				}
			} else {
				activity.hideProgressDialog();
				activity.results.clear();
				activity.results.addAll(bookInfoList);
				activity.resultAdapter.notifyDataSetChanged();
				activity.showResults();
			}
		} else {
			// A null or empty result clears the list, so results from an earlier search do not
			// stay on screen.
			activity.hideProgressDialog();
			activity.results.clear();
			activity.resultAdapter.notifyDataSetChanged();
			activity.showResults();
		}
	}
	
}
