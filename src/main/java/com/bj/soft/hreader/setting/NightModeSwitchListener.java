package com.bj.soft.hreader.setting;

import android.widget.CompoundButton;

import com.alipay.sdk.app.statistic.a;

final class NightModeSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	private ReaderSettingActivity activity;

	NightModeSwitchListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Stores the state through a.f, then switches the window immediately. It also fires when
		// onCreate restores a checked switch.
		if (isChecked) {
			a.f(true);
			activity.showNightWindow();
		} else {
			a.f(false);
			activity.showDayWindow();
		}
	}
}
