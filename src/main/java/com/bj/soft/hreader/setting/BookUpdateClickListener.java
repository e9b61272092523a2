/*
 * Starts the shelf update check on click. A progress dialog opens first, then queryBooks fetches
 * the shelf and passes it to BookUpdateResultCallback, and that path must close the dialog.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.app.BookManager;

final class BookUpdateClickListener implements View.OnClickListener {
	private HReaderSettingAct activity;

	BookUpdateClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showProgressDialog("请稍候,正在检查图书更新....");
		BookManager.queryBooks(activity, new BookUpdateResultCallback(activity));
	}
}
