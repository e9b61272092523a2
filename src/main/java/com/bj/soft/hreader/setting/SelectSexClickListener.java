/*
 * Opens the sex selection screen on click. It passes true along with this activity, and the shown
 * code does not say what that flag means.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.app.QReaderSelectSexAct;

final class SelectSexClickListener implements View.OnClickListener {
	private HReaderSettingAct activity;

	SelectSexClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		QReaderSelectSexAct.start(activity, true);
	}
}
