/*
 * Background job that downloads the update APK over HTTP into saveDir/Apk under
 * UpdateManager.apkFileName. It records the content length and the running byte count in
 * UpdateManager's static fields. It also puts a DownloadProgressTask on a Timer, with this task,
 * the timer and the file, to run every second. UpdateManager.startDownload runs it on a new
 * thread.
 */
package com.bj.soft.hreader.utils.update;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

 final class DownloadTask implements Runnable {
    private String saveDir;
    private String downloadUrl;
    DownloadTask(String saveDir, String downloadUrl) {
        this.saveDir = saveDir;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File f = new File(this.saveDir + "/Apk");
            if (!f.exists()) {
                f.mkdirs();
            }

            File apkFile = new File(f + "/" + UpdateManager.apkFileName);
            Timer timer;
            // Either branch leaves an empty file for the new download, because FileOutputStream
            // below creates the file again after a delete or truncates it.
            if (!apkFile.exists()) {
                apkFile.createNewFile();
            } else {
                apkFile.delete();
            }

            URL url = new URL(this.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // getContentLength returns -1 when the server sends no length, and that value then
            // becomes totalBytes.
            UpdateManager.totalBytes = (double)conn.getContentLength();
            Log.e("tag", "" + UpdateManager.totalBytes);
            is = conn.getInputStream();
            fos = new FileOutputStream(apkFile);
            timer = new Timer();
            timer.schedule(new DownloadProgressTask(this, timer, apkFile), 0L, 1000L);
            byte[] buffer = new byte[2048];
            int len;
            // Copies the stream in 2048-byte chunks, adding each chunk's length to
            // downloadedBytes.
            while((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                UpdateManager.downloadedBytes += (double)len;
            }
        } catch (IOException e) {
            // An IOException only prints its stack trace; the finally block still closes both
            // streams.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
}
