/*
 * After confirmation, runs CacheCleanTask on a newly named thread so the file deletes stay off the
 * UI thread. Each confirm click starts another thread.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class ClearCacheConfirmListener implements View.OnClickListener {
	final ClearCacheClickListener parentListener;

	ClearCacheConfirmListener(ClearCacheClickListener parent) {
		this.parentListener = parent;
	}

	@Override
	public final void onClick(View v) {
		Thread cleanCacheThread = new Thread(new CacheCleanTask(
				parentListener.activity, new CacheClearedListener(this)));
		cleanCacheThread.setName("cleanCacheThread");
		cleanCacheThread.start();

	}
}
