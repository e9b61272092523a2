/*
 * Receives the book detail requested when a chapter row is tapped before book info is known. It
 * hides the progress dialog, then either stores the parsed info on the activity and opens the
 * chosen chapter, or shows a retry toast.
 */
package com.bj.soft.hreader.chaplist;

import android.text.TextUtils;
import android.widget.Toast;

import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.bookstore.QRBookStoreUtils;

final class BookInfoCallback implements  QRBookStoreUtils.GetBookInfoCallback {
	private ChapListActivity activity;

	BookInfoCallback(ChapListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void result(String bookInfoString) {
		activity.hideProgressDialog();
		if (!TextUtils.isEmpty(bookInfoString)) {
			activity.bookInfo = QRBookStoreProtocol.parserJson2BookInfoFromSearch(bookInfoString);
			// A non-empty response that fails to parse gets the same failure toast as an empty
			// one.
			if (activity.bookInfo == null) {
				Toast.makeText(activity, "获取图书信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			} else {
				activity.openCurrentChapter();
			}
		} else {
			Toast.makeText(activity, "获取图书信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
