/*
 * Background job that empties the books, cover and temp directories in that order, then posts
 * CacheCleanDoneNotifier to the settings activity's UI thread. An exception skips the remaining
 * directories but is only printed, so the finish step still runs.
 */
package com.bj.soft.hreader.setting;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.FinishCallback;

import java.io.File;

final class CacheCleanTask implements Runnable {
	private HReaderSettingAct activity;
	final FinishCallback callback;

	CacheCleanTask(HReaderSettingAct activity, FinishCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			String bookDirStr = AppUtils.getBooksDir();
			File bookDir = new File(bookDirStr);
			// A path that is missing or is not a directory is skipped rather than treated as an
			// error.
			if (bookDir.exists() && bookDir.isDirectory()) {
				AppUtils.clearDirectory(bookDir, null);
			}
			String bookCoverDirStr = AppUtils.getCoverDir();
			File bookCoverDir = new File(bookCoverDirStr);
			if (bookCoverDir.exists() && bookCoverDir.isDirectory()) {
				AppUtils.clearDirectory(bookCoverDir, null);
			}

			String bookTempDir = AppUtils.getTempDir();
			File bookTempFile = new File(bookTempDir);
			if (bookTempFile.exists() && bookTempFile.isDirectory()) {
				AppUtils.clearDirectory(bookTempFile, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This line sits outside the try, so the finish callback is posted even after a failed
		// delete.
		activity.runOnUiThread(new CacheCleanDoneNotifier(this));
	}
}
