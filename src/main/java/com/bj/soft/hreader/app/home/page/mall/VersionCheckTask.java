/*
 * Requests the server's version info, parses it into a CheckVersion and posts the result to the
 * activity's UI thread through VersionCheckResultTask. Any failure or unusable reply results in
 * null being posted.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.utils.update.CheckVersion;
import com.google.gson.Gson;

import org.json.JSONObject;

final class VersionCheckTask implements Runnable {
	private Activity activity;
	/**
	 * Package-visible so VersionCheckResultTask can read it; it may be null.
	 */
	final VersionCheckListener listener;

	VersionCheckTask(Activity activity, VersionCheckListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		CheckVersion updateVersion = null;

		try {
			Log.e("url", "https://updates.example/version" + "=================================");
			String result = AppUtils.httpRequest(this.activity, QReaderApplication.serverUrl("https://updates.example/version"), null, null, false);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing status reads as -1, so only an explicit 1 is accepted.
				int status = jsonObject.optInt("status", -1);
				AppUtils.log("devTest", "status:" + status);
				if (status == 1) {
					// lastversion is read as a string and parsed a second time, with Gson, into
					// CheckVersion.
					String lastVersion = jsonObject.optString("lastversion", "");
					AppUtils.log("devTest", "lastversion:" + lastVersion);
					if (!TextUtils.isEmpty(lastVersion)) {
						try {
							Gson gson = new Gson();
							CheckVersion updateInfo = gson.fromJson(lastVersion, CheckVersion.class);
							// Info counts only when its hd field is set; otherwise null is posted.
							if (updateInfo.hd != null) {
								updateVersion = updateInfo;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posted on every path, so the listener always hears back, with null when no usable info
		// was found.
		this.activity.runOnUiThread(new VersionCheckResultTask(this, updateVersion));
	}
}
