/*
 * Receives the shelf list from queryBooks and picks the next step. A non-empty list goes on to
 * checkBookUpdate, and its BookUpdateListener closes the progress dialog later.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.app.BookManager;
import com.bj.soft.hreader.bean.QReaderBookInfo;

import java.util.ArrayList;

final class BookUpdateResultCallback implements BookListCallback {
	private HReaderSettingAct activity;

	BookUpdateResultCallback(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void result(ArrayList<QReaderBookInfo> list) {
		// A null or empty list means the shelf is empty. The dialog is hidden here because no
		// later callback runs on this path.
		if (list != null && list.size() > 0) {
			AppUtils.log("lihuaTest",
					"checkBookUpdate----------");
			BookManager.checkBookUpdate(activity, list,
					new BookUpdateListener(activity));
		} else {
			activity.hideProgressDialog();
			Toast.makeText(activity, "书架没有图书,请添加书籍阅读吧",
					Toast.LENGTH_LONG).show();
		}
	}
}
