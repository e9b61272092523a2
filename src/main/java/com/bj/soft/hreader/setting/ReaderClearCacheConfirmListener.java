/*
 * After confirmation, runs ReaderCacheCleanTask on a newly named thread so the deletes stay off
 * the UI thread. Each confirm click starts another thread.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class ReaderClearCacheConfirmListener implements View.OnClickListener {
	final ReaderClearCacheClickListener parent;

	ReaderClearCacheConfirmListener(ReaderClearCacheClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		Thread cleanCacheThread = new Thread(new ReaderCacheCleanTask(
				parent.activity, new ReaderCacheClearedListener(this)));
		cleanCacheThread.setName("cleanCacheThread");
		cleanCacheThread.start();

	}
}
