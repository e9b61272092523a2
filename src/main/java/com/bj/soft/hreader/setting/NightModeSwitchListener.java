package com.bj.soft.hreader.setting;

import android.widget.CompoundButton;

import com.bj.soft.hreader.utils.AppUtils;

final class NightModeSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	private ReaderSettingActivity activity;

	NightModeSwitchListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Stores the state through setNightMode, then switches the window immediately. It also fires when
		// onCreate restores a checked switch.
		if (isChecked) {
			AppUtils.setNightMode(true);
			activity.showNightWindow();
		} else {
			AppUtils.setNightMode(false);
			activity.showDayWindow();
		}
	}
}
