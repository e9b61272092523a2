/*
 * Finish callback of the cache clean flow. It reaches the activity through the confirm listener's
 * parent and shows a success toast, including after a clean that threw.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.app.FinishCallback;

final class CacheClearedListener implements FinishCallback {
	private ClearCacheConfirmListener clickListener;

	CacheClearedListener(ClearCacheConfirmListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onFinish() {
		Toast.makeText(clickListener.parentListener.activity, "缓存清理成功",
				Toast.LENGTH_LONG).show();
	}
}
