/*
 * Finish callback of the reader cache clean. It reaches the activity through parent.parent and
 * shows a success toast, including after a clean that threw.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.app.FinishCallback;

final class ReaderCacheClearedListener implements FinishCallback {
	private ReaderClearCacheConfirmListener parent;

	ReaderCacheClearedListener(ReaderClearCacheConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onFinish() {
		Toast.makeText(parent.parent.activity, "缓存清理成功", Toast.LENGTH_LONG)
				.show();
	}
}
