/*
 * Main settings screen. onCreate looks up the views, wires each to a listener class in this
 * package, restores the read mode switch and runs a version check without a dialog. Version state
 * comes from the application's cached versionInfo. When that is null, a check starts through
 * MallImageCallback, and SettingVersionCheckListener fills in the same views. The listeners read
 * the package-private fields userInfo, versionLayout and versionText, so those fields must be set
 * before any listener fires.
 */
package com.bj.soft.hreader.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.app.home.page.mall.MallImageCallback;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.update.UpdateManager;
import com.bj.soft.hreader.widget.FontView;

public class HReaderSettingAct extends QReaderBaseActivity {
	private LinearLayout backButton;
	private TextView titleText;
	private RelativeLayout clearCacheLayout, updateShelfLayout,
			personCustomLayout;
	private Switch readModeSwitch;
	private FontView serviceButton;
	/**
	 * Stays null until the first onResume; ServiceClickListener reads mUserId from it and uses an
	 * empty id while it is null.
	 */
	QReaderUserInfo userInfo = null;
	RelativeLayout versionLayout;
	TextView versionText;

	/**
	 * Launches this screen from fromActivity with slide-in animations, whose ids are looked up by
	 * name through getResourceId.
	 */
	public static void start(Activity fromActivity) {
		fromActivity.startActivity(new Intent(fromActivity,
				HReaderSettingAct.class));
		ActivityTransitionUtil
				.setTransition(
						fromActivity,
						BookDownloader
								.getResourceId(
										fromActivity.getApplicationContext(),
										"anim", "hreader_push_left_in"),
						BookDownloader
								.getResourceId(
										fromActivity.getApplicationContext(),
										"anim", "hreader_push_left_out"));

	}

	/**
	 * 检查版本信息
	 */
	void checkVersion(boolean showUpdateDialog) {
		// Compares the installed version code with the cached latest build. For example, installed
		// 12 against latest 15 shows the new-version text and makes the row clickable, while 15
		// against 15 shows the up-to-date text and turns clicks off.
		if (QReaderApplication.instance.versionInfo != null) {
			int latest = QReaderApplication.instance.versionInfo.hd.build;
			if (ActivityTransitionUtil.getVersionCode(this) < latest) {
				versionText.setText("发现新版本");
				if (showUpdateDialog) {
					UpdateManager.showUpdateDialog(
							QReaderApplication.instance.versionInfo.hd,
							HReaderSettingAct.this);
				}
				versionLayout.setClickable(true);
			} else {
				versionText.setText("已是最新版");
				versionLayout.setClickable(false);
			}
		} else {
			// With no cached info, the check is handed to MallImageCallback. The dialog flag
			// travels with the listener, which caches the result and updates the row.
			MallImageCallback.startVersionCheck(HReaderSettingAct.this,
					new SettingVersionCheckListener(this, showUpdateDialog));
		}
	}

	@Override
	public void finish() {
		// The slide-right transition is set after super.finish(), so BackClickListener and any
		// other caller of finish get the same exit animation.
		super.finish();
		ActivityTransitionUtil
				.setTransition(
						HReaderSettingAct.this,
						BookDownloader
								.getResourceId(getApplicationContext(), "anim",
										"hreader_push_right_in"),
						BookDownloader
								.getResourceId(getApplicationContext(), "anim",
										"hreader_push_right_out"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hreader_setting_act);

		// Some views are found by name through getResourceId and others by R id. Each id must
		// exist in hreader_setting_act, or the setOnClickListener calls below fail on null.
		backButton = (LinearLayout) findViewById(BookDownloader
				.getResourceId(getApplicationContext(), "id", "hreader_ll_back"));
		titleText = (TextView) findViewById(BookDownloader.getResourceId(
				getApplicationContext(), "id", "hreader_tv_title"));
		clearCacheLayout = (RelativeLayout) findViewById(BookDownloader
				.getResourceId(getApplicationContext(), "id", "ll_clean_cache"));
		serviceButton = (FontView) findView(R.id.fvRight);
		// The read mode switch uses the switch_auto_buy id.
		readModeSwitch = (Switch) findViewById(R.id.switch_auto_buy);

		updateShelfLayout = (RelativeLayout) findViewById(BookDownloader
				.getResourceId(getApplicationContext(), "id",
						"ll_update_shelf_book"));
		personCustomLayout = (RelativeLayout) findViewById(BookDownloader
				.getResourceId(getApplicationContext(), "id",
						"ll_person_custome"));
		versionLayout = (RelativeLayout) findView(R.id.rlVersion);
		versionText = (TextView) findView(R.id.tvVersion);
		// Each listener holds this activity, and later reads its fields or calls its methods.
		backButton.setOnClickListener(new BackClickListener(this));
		serviceButton.setOnClickListener(new ServiceClickListener(this));
		readModeSwitch.setOnCheckedChangeListener(new ReadModeSwitchListener(
				this));
		clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
		updateShelfLayout
				.setOnClickListener(new BookUpdateClickListener(this));
		personCustomLayout
				.setOnClickListener(new SelectSexClickListener(this));

		versionLayout.setOnClickListener(new VersionClickListener(this));
		titleText.setText("设置");
		serviceButton.setVisibility(View.VISIBLE);

		// The listener is attached before this point. If the stored state differs from the
		// layout's initial state, setChecked fires ReadModeSwitchListener, which also resets the
		// read mode notice.
		if (AppUtils.isReadMode()) {
			readModeSwitch.setChecked(true);
		} else {
			readModeSwitch.setChecked(false);
		}

		// This must run after versionLayout gets its click listener, because setOnClickListener
		// makes a view clickable. If it ran first, the up-to-date case could not turn clicks off.
		checkVersion(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloaded on every resume so the service button sends the current user's id.
		userInfo = AppUtils.getUser();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
