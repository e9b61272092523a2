/*
 * Handles the book-detail reply for a single search hit. It closes the progress dialog and parses
 * the JSON into book info, then opens that book's detail page. It shows a retry toast when the
 * reply is empty or cannot be parsed.
 */
package com.bj.soft.hreader.search;

import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.bookstore.QRBookStoreUtils;

final class BookDetailCallback implements QRBookStoreUtils.GetBookInfoCallback {

	private SearchActivity activity;
	private String keyword;

	BookDetailCallback(SearchActivity activity, String keyword){
		this.activity = activity;
		this.keyword  = keyword;
	}
	
	@Override
	public final void result(String jsonData) {
		this.activity.hideProgressDialog();
		if (!TextUtils.isEmpty(jsonData)) {
			QReaderBookInfo info = QRBookStoreProtocol.parserJson2BookInfoFromSearch(jsonData);
			if (info == null) {
				this.activity.showShort("获取图书信息失败，请稍后重试！");
			} else {
				// Navigation happens only when the stored keyword is non-empty, yet the trimmed
				// text of the search box, not the stored keyword, is what gets passed on.
				if (!TextUtils.isEmpty(this.keyword)) {
					BookInfoActivity.starActivity(this.activity, info.mBookId, "", "3", activity.searchEditText.getText().toString().trim(), info.mBookName);
				}
			}
		} else {
			this.activity.showShort("获取图书信息失败，请稍后重试！");
		} 
		return;
	}
}
