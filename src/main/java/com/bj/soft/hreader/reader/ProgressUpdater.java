/*
 * Runs on the UI thread to set the font download progress view to the given value and to show that
 * value as its label.
 */
package com.bj.soft.hreader.reader;

final class ProgressUpdater implements Runnable {
    private int progress;
    private ReadProgressListener owner;

    ProgressUpdater(ReadProgressListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.owner.progressView.setProgress(this.progress);
        this.owner.progressView.setText("" + this.progress);
    }
}
