package com.bj.soft.hreader.setting;

import android.widget.CompoundButton;

import com.bj.soft.hreader.utils.AppUtils;

final class ReadModeSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	ReadModeSwitchListener(HReaderSettingAct activity) {
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// setReadModeNotice(false) runs on every toggle, before setReadMode receives the new checked state.
		AppUtils.setReadModeNotice(false);
		if (isChecked) {
			AppUtils.setReadMode(true);
		} else {
			AppUtils.setReadMode(false);
		}
	}
}
