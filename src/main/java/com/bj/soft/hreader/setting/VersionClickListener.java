/*
 * A click on the version row runs checkVersion(true), which opens the update dialog when a newer
 * build is known. The row is clickable only after checkVersion or SettingVersionCheckListener has
 * found a newer build.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class VersionClickListener implements View.OnClickListener {
	private HReaderSettingAct activity;

	VersionClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.checkVersion(true);
	}
}
