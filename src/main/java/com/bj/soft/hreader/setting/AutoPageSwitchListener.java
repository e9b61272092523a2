package com.bj.soft.hreader.setting;

import android.widget.CompoundButton;

import com.bj.soft.hreader.utils.AppUtils;

final class AutoPageSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	AutoPageSwitchListener(ReaderSettingActivity activity) {
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Passes the new state to setAutoPage. It also fires once when onCreate checks the switch.
		if (isChecked) {
			AppUtils.setAutoPage(true);
		} else {
			AppUtils.setAutoPage(false);
		}
	}
}
