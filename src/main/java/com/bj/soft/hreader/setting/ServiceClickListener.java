/*
 * Opens the service dialog with the current user's id. Before HReaderSettingAct's first onResume
 * loads userInfo, it passes an empty id.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class ServiceClickListener implements View.OnClickListener {
	private HReaderSettingAct activity;

	ServiceClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String userId = "";
		if (activity.userInfo != null) {
			userId = activity.userInfo.mUserId;
		}
		activity.showKfDialog(userId);
	}
}
