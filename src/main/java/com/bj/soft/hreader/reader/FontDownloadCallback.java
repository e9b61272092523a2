package com.bj.soft.hreader.reader;

/** A font download's progress, 0..100, and its end; called on the download's thread. */
interface FontDownloadCallback {
    void onProgress(int percent);

    void onComplete();
}
