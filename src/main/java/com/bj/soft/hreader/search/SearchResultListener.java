/*
 * Decides where a book search leads. One hit with a book id starts a detail lookup whose reply
 * goes to BookDetailCallback. Several hits open the result screen with the list. No hits open it
 * with a null list so it shows its empty view.
 */
package com.bj.soft.hreader.search;

import android.text.TextUtils;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QRBookStoreUtils;
import com.bj.soft.hreader.search.searhrersult.SearchResultActivity;

import java.util.ArrayList;

final class SearchResultListener implements BookListCallback {

	private SearchActivity activity;
	private String keyword;

	SearchResultListener(SearchActivity activity, String keyword){
		this.activity = activity;
		this.keyword  = keyword;
	}
	
	@Override
	public final void result(ArrayList<QReaderBookInfo> books) {
		if (books != null && books.size() > 0) {
			if (books.size() == 1) {
				if (!TextUtils.isEmpty(books.get(0).mBookId)) {
					// The progress dialog stays up here, because BookDetailCallback closes it once
					// the details arrive.
					QRBookStoreUtils.getBookDetailInfo(this.activity, books.get(0).mBookId, new BookDetailCallback(this.activity, books.get(0).mBookId));
				} else {
					this.activity.hideProgressDialog();
				}
			} else {
				this.activity.hideProgressDialog();
				SearchResultActivity.openSearchResult(this.activity, this.keyword, books);
			}
		} else {
			this.activity.hideProgressDialog();
			//显示empty view
			SearchResultActivity.openSearchResult(this.activity, this.keyword, null);
		}
		return;
	}
}
