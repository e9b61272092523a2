/*
 * Callback for the version check that checkVersion starts when no version info is cached. A
 * non-null result is stored in QReaderApplication.instance.versionInfo, so later checkVersion
 * calls use the cache. The version row is then updated with the same comparison as checkVersion.
 */
package com.bj.soft.hreader.setting;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.home.page.mall.VersionCheckListener;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.update.CheckVersion;
import com.bj.soft.hreader.utils.update.UpdateManager;

/**
 * 版本检查回调
 */
final class SettingVersionCheckListener implements VersionCheckListener {
	private HReaderSettingAct activity;
	private boolean showDialog;

	SettingVersionCheckListener(HReaderSettingAct activity, boolean showDialog) {
		this.activity = activity;
		this.showDialog = showDialog;
	}

	@Override
	public final void onVersionChecked(CheckVersion checkVersion) {
		// A null result changes nothing, so the row keeps its text and clickability.
		if (checkVersion != null) {
			QReaderApplication.instance.versionInfo = checkVersion;
			int latest = checkVersion.hd.build;
			// For example, installed version code 12 against a checked build of 15 marks a new
			// version, while 15 against 15 shows the up-to-date text.
			if (ActivityTransitionUtil.getVersionCode(activity) < latest) {
				activity.versionText.setText("发现新版本");

				activity.versionLayout.setClickable(true);

				// showDialog is true when the check came from checkVersion(true), which
				// VersionClickListener calls.
				if (showDialog) {
					UpdateManager.showUpdateDialog(
							QReaderApplication.instance.versionInfo.hd, activity);
				}
			} else {
				activity.versionText.setText("已是最新版");
				activity.versionLayout.setClickable(false);
			}
		}
	}
}
