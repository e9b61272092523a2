/*
 * Runs on the UI thread when a font download completes. It resets the progress view to zero,
 * labels it "使用" and sets the hreader_style_font_style_unused drawable, which is looked up by name
 * at run time.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.download.BookDownloader;

final class FontUnusedUpdater implements Runnable {
    private ReadProgressListener owner;

    FontUnusedUpdater(ReadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.progressView.setText("使用");
        int progressDrawable = BookDownloader.getResourceId(this.owner.book.getApplicationContext(), "drawable", "hreader_style_font_style_unused");
        this.owner.progressView.setProgress(0);
        this.owner.progressView.setProgressDrawable(this.owner.book.getResources().getDrawable(progressDrawable));
    }
}
