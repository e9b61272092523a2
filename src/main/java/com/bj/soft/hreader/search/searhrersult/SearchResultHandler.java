/*
 * Handles book-open messages by msg.what. Case 1 checks the payment info of the book in msg.obj
 * and records a read event. Case 5 adds that book to the shelf.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.os.Handler;
import android.os.Message;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.utils.AppUtils;

/**
 * 图书打开结果监听器
 */
final class SearchResultHandler extends Handler {

	private SearchResultActivity activity = null;
	
	SearchResultHandler(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj is cast for every message, so senders must put a QReaderBookInfo or null there.
		QReaderBookInfo bookInfo = (QReaderBookInfo) msg.obj;
		AppUtils.log("readerTest", "msg.what:" + msg.what);
		switch (msg.what) {
		case 1:
			if (bookInfo != null) {
				this.activity.checkBookPayInfo(bookInfo);
				AppUtils.onReadEvent(activity, bookInfo.mBookId, "");
			}
			break;

		case 5:
			activity.add_booktoshelf(bookInfo);
			break;
		}
	}
	
}
