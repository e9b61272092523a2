/*
 * Posted to the UI thread when a cache clean ends; it calls the task's finish callback unless that
 * callback is null.
 */
package com.bj.soft.hreader.setting;

final class CacheCleanDoneNotifier implements Runnable {
	private CacheCleanTask task;

	CacheCleanDoneNotifier(CacheCleanTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.callback != null) {
			task.callback.onFinish();
		}
	}
}
