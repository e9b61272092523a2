package com.bj.soft.hreader.setting;

import android.widget.CompoundButton;

import com.alipay.sdk.app.statistic.a;

final class AutoPageSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	AutoPageSwitchListener(ReaderSettingActivity activity) {
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Passes the new state to a.a. It also fires once when onCreate checks the switch.
		if (isChecked) {
			a.a(true);
		} else {
			a.a(false);
		}
	}
}
