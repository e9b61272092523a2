/*
 * First screen of the app. It prepares local folders, the shelf database and the temp directory.
 * It then either reuses a stored user and loads service configuration, or, when no user is stored,
 * checks the network and fetches user info on a background thread. The static helpers take the
 * activity as an argument and work on its shared handler and delayedTask fields. The back key is
 * consumed while this screen is up.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.app.home.page.mall.MallImageCallback;
import com.bj.soft.hreader.utils.AppUtils;

public class QReaderSplashActivity extends QReaderBaseActivity {
	Runnable delayedTask = null;
	Handler handler = null;
	long startTime = 0L;
	long timeoutMillis = 0L;

	final void loadConfig() {
		MallImageCallback.startKefuLoad(this, new KfDataCallbackImpl(this));
	}

	/**
	 * Replaces any earlier handler and task. After delay milliseconds the timeout task removes
	 * itself, opens sex selection in first-run mode and closes this screen.
	 */
	static void scheduleSelectSex(QReaderSplashActivity activity, int delay) {
		activity.handler = new Handler(activity.getMainLooper());
		activity.delayedTask = new SplashTimeoutTask(activity);
		activity.handler.postDelayed(activity.delayedTask, delay);
	}

	static void saveUserInfo(QReaderSplashActivity activity, Activity context, QReaderUserInfo userInfo) {
		AppUtils.saveUser(userInfo);
	}

	/**
	 * Posts the launch task with no delay on the main looper, through the same fields
	 * scheduleSelectSex uses, replacing any task stored there.
	 */
	static void startLaunchTask(QReaderSplashActivity activity, long time) {
		activity.handler = new Handler(activity.getMainLooper());
		activity.delayedTask = new SplashLaunchTask(activity);
		activity.handler.postDelayed(activity.delayedTask, 0L);
	}

	static void reloadConfig(QReaderSplashActivity activity) {
		MallImageCallback.startKefuLoad(activity, new SplashDataCallback(activity));
	}

	static void openNetworkSettings(QReaderSplashActivity activity) {
		Intent intent;
		// Old releases have no WIRELESS_SETTINGS action, so the settings screen is opened directly
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent("android.settings.WIRELESS_SETTINGS");
		} else {
			intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings"));
			intent.setAction("android.intent.action.VIEW");
		}
		activity.startActivity(intent);
		activity.finish();
	}

	public void finish() {
		super.finish();
	}

	/**
	 * Consumes the back key without calling super, so it cannot dismiss the splash.
	 */
	public void onBackPressed() {
		AppUtils.log("dalongTest",
				"onBackPressed");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.startTime = System.currentTimeMillis();
		AppUtils.makeDirs();
		AppUtils.openShelfDb();
		AppUtils.clearTempDir();
		QReaderUserInfo userInfo = AppUtils.getUser();
		if (userInfo != null) {
			AppUtils.log("userInfo",
					userInfo.toString());
			AppUtils.saveUser(userInfo);
			loadConfig();
		} else {
			// With no stored user and no network, the dialog is shown with a retry listener and a
			// finish listener, and creation stops here.
			if (!AppUtils.isNetworkConnected(getApplicationContext())) {
				showWxtsDialog("您的网络连接没有打开，去打开？", false,
						new SplashRetryClickListener(this),
						new FinishOnClickListener(this));
				return;
			}
			UserInfoSaveCallback cb = new UserInfoSaveCallback(this);
			// The user-info fetch runs on a named background thread; its result goes to the save
			// callback.
			Thread t = new Thread(new UserInfoFetchTask(this, cb));
			t.setName("thread_register_user_info");
			t.start();

		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}
}
