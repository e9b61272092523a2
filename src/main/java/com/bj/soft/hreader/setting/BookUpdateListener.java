/*
 * Last step of the shelf update flow. When checkBookUpdate completes, it hides the progress dialog
 * opened by BookUpdateClickListener and shows a long toast confirming the update.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.app.CompleteCallback;

/**
 * 图书更新完成后关闭进度框并提示
 */
final class BookUpdateListener implements CompleteCallback {
	private HReaderSettingAct activity;

	BookUpdateListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		activity.hideProgressDialog();
		Toast.makeText(activity, "图书已更新", Toast.LENGTH_LONG).show();
	}
}
