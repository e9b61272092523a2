/*
 * Posted to the UI thread when a reader cache clean ends; it calls the task's finish callback
 * unless that callback is null.
 */
package com.bj.soft.hreader.setting;

final class ReaderCacheCleanNotifier implements Runnable {
	private ReaderCacheCleanTask task;

	ReaderCacheCleanNotifier(ReaderCacheCleanTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.callback != null) {
			task.callback.onFinish();
		}
	}
}
