/*
 * Closes the reader settings screen on click by calling its finish override, which also sets the
 * slide-out transition.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class ReaderBackClickListener implements View.OnClickListener {
	private ReaderSettingActivity activity;

	ReaderBackClickListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
