/*
 * Delivers a version check result to the task's listener, posted to the UI thread by
 * VersionCheckTask. A null listener is skipped, and the version passed on may be null.
 */
package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.utils.update.CheckVersion;

final class VersionCheckResultTask implements Runnable {
	private VersionCheckTask task;
	private CheckVersion version;

	VersionCheckResultTask(VersionCheckTask task, CheckVersion version) {
		this.task = task;
		this.version = version;
	}

	@Override
	public final void run() {
		if (this.task.listener != null) {
			this.task.listener.onVersionChecked(this.version);
		}
	}
}
