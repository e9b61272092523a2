package com.bj.soft.hreader.setting;

import android.widget.CompoundButton;

import com.alipay.sdk.app.statistic.a;

final class ReaderReadModeSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	ReaderReadModeSwitchListener(ReaderSettingActivity activity) {
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// a.d(false) runs on every toggle, before a.c receives the new checked state.
		a.d(false);
		if (isChecked) {
			a.c(true);
		} else {
			a.c(false);
		}
	}
}
