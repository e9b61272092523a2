/*
 * Handles the detail lookup for a search with one hit. It dismisses the progress dialog, parses
 * the response into a book and opens that book's detail screen, or shows a short message if the
 * response is empty or cannot be parsed.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.bookstore.QRBookStoreUtils;

final class BookDetailCallback implements QRBookStoreUtils.GetBookInfoCallback {

	private SearchResultActivity activity;
	private String keyword;

	BookDetailCallback(SearchResultActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void result(String resp) {
		activity.hideProgressDialog();
		if (!TextUtils.isEmpty(resp)) {
			QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2BookInfoFromSearch(resp);
			if (bookInfo == null) {
				activity.showShort("");
			} else {
				// SearchBooksCallback passes the book id as keyword, so this is empty only if that
				// id is empty. The search text passed on is read again, trimmed, from the
				// activity's input.
				if (!TextUtils.isEmpty(keyword)) {
					BookInfoActivity.starActivity(activity, bookInfo.mBookId, "",
							"", activity.searchInput.getText().toString().trim(), bookInfo.mBookName);
				}
			}
		} else {
			activity.showShort("");
		}
	}
	
}
