/*
 * In-reader settings screen with switches for auto paging, night mode and read mode, a cache clean
 * row and a service button. onCreate wires each view to its listener, then restores all three
 * switches from AppUtils. The listeners are attached first, so a switch whose stored state differs
 * from the layout's initial state fires its listener at startup. The night mode listener repaints
 * the window through showNightWindow and showDayWindow.
 */
package com.bj.soft.hreader.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.widget.FontView;

public class ReaderSettingActivity extends QReaderBaseActivity {
	private LinearLayout backButton;
	private TextView titleText;
	private Switch autoScrollSwitch, nightModeSwitch;
	private RelativeLayout clearCacheLayout;
	private FontView serviceButton;
	/**
	 * Null until the first onResume; ReaderServiceClickListener reads mUserId from it.
	 */
	QReaderUserInfo userInfo = null;
	private Switch readModeSwitch;

	/**
	 * Launches this screen from fromActivity with slide-in animations whose ids are looked up by
	 * name.
	 */
	public static void start(Activity fromActivity) {
		fromActivity.startActivity(new Intent(fromActivity,
				ReaderSettingActivity.class));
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

	@Override
	public void finish() {
		// The slide-right transition is set after super.finish(), so every caller of finish, such
		// as ReaderBackClickListener, gets the same exit animation.
		super.finish();
		ActivityTransitionUtil
				.setTransition(
						ReaderSettingActivity.this,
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
		setContentView(R.layout.activity_reader_setting);

		backButton = (LinearLayout) findViewById(BookDownloader
				.getResourceId(getApplicationContext(), "id", "hreader_ll_back"));
		titleText = (TextView) findViewById(BookDownloader.getResourceId(
				getApplicationContext(), "id", "hreader_tv_title"));
		// Auto paging is bound to the switch_delete id and read mode to switch_auto_buy; the
		// listener attached to each switch decides which setting it changes.
		autoScrollSwitch = (Switch) findViewById(R.id.switch_delete);
		nightModeSwitch = (Switch) findViewById(R.id.switch_nightmode);
		clearCacheLayout = (RelativeLayout) findViewById(BookDownloader
				.getResourceId(getApplicationContext(), "id", "ll_clean_cache"));
		serviceButton = (FontView) findView(R.id.fvRight);
		readModeSwitch = (Switch) findViewById(R.id.switch_auto_buy);

		backButton.setOnClickListener(new ReaderBackClickListener(this));
		autoScrollSwitch
				.setOnCheckedChangeListener(new AutoPageSwitchListener(this));
		nightModeSwitch.setOnCheckedChangeListener(new NightModeSwitchListener(
				this));
		serviceButton.setOnClickListener(new ReaderServiceClickListener(this));

		readModeSwitch
				.setOnCheckedChangeListener(new ReaderReadModeSwitchListener(
						this));

		clearCacheLayout
				.setOnClickListener(new ReaderClearCacheClickListener(this));

		titleText.setText("设置");
		serviceButton.setVisibility(View.VISIBLE);

		// If the switch flips here, AutoPageSwitchListener writes the same value back through
		// setAutoPage.
		if (AppUtils.isAutoPage()) {
			autoScrollSwitch.setChecked(true);
		} else {
			autoScrollSwitch.setChecked(false);
		}

		// Night mode is restored with its listener already attached. A flip here also repaints the
		// window dark or light. If the switch does not change, the window keeps its current
		// background.
		if (AppUtils.isNightMode()) {
			nightModeSwitch.setChecked(true);
		} else {
			nightModeSwitch.setChecked(false);
		}

		// A flip here also runs setReadModeNotice(false) through ReaderReadModeSwitchListener.
		if (AppUtils.isReadMode()) {
			readModeSwitch.setChecked(true);
		} else {
			readModeSwitch.setChecked(false);
		}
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
		userInfo = AppUtils.getUser();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Night: the window turns dark. */
	void showNightWindow() {
		// Paints the decor view dark grey, 30 in each RGB channel.
		getWindow().getDecorView().setBackgroundColor(Color.rgb(0x1e, 0x1e, 0x1e));
	}

	/** Day: the window turns light again. */
	void showDayWindow() {
		// Sets the decor view to plain white; it does not reload the theme's background.
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
	}
}
