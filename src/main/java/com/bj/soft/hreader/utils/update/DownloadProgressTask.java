package com.bj.soft.hreader.utils.update;

import android.os.Message;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each second posts the bytes downloaded so far (2002); once all have arrived it stops and posts
 * the file (2001) for installing.
 */
final class DownloadProgressTask extends TimerTask {
    private final Timer timer;
    private final File apkFile;

    DownloadProgressTask(DownloadTask task, Timer timer, File apkFile) {
        this.timer = timer;
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        UpdateManager.handler.sendMessage(Message.obtain(UpdateManager.handler, 2002, UpdateManager.downloadedBytes));
        if (UpdateManager.totalBytes > 0 && UpdateManager.downloadedBytes >= UpdateManager.totalBytes) {
            timer.cancel();
            UpdateManager.handler.sendMessage(Message.obtain(UpdateManager.handler, 2001, apkFile));
        }
    }
}
