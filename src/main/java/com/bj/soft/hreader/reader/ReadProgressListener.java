/*
 * Forwards font download progress to the progress view on the UI thread and skips the update once
 * the activity is finishing. Progress updates are limited to one per 500 ms. Completion is not
 * throttled, so the final unused state is not dropped.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.widget.HReaderProgress;

final class ReadProgressListener implements FontDownloadCallback {
    final HReaderBookActivity book;
    private long lastUpdateTime;
    HReaderProgress progressView;

    public ReadProgressListener(HReaderBookActivity book, HReaderProgress progress) {
        this.book = book;
        this.lastUpdateTime = 0;
        this.progressView = progress;
    }

    @Override
    public final void onComplete() {
        if (!this.book.isFinishing()) {
            this.book.runOnUiThread(new FontUnusedUpdater(this));
        }
    }

    @Override
    public final void onProgress(int progress) {
        long time = System.currentTimeMillis();
        // lastUpdateTime starts at 0, so the first callback always passes. For example, calls at
        // t, t+200 and t+600 ms update the view only at t and t+600.
        if (time - this.lastUpdateTime >= 500) {
            this.lastUpdateTime = time;
            if (!this.book.isFinishing()) {
                this.book.runOnUiThread(new ProgressUpdater(this, progress));
            }
        }
    }
}
