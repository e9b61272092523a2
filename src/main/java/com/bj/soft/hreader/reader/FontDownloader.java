/*
 * Downloads each font file on its own background thread, at most one thread per file name, and
 * writes the file under the reader's font folder. Two static maps, guarded by the class lock, tie
 * a running download (keyed by the last part of its URL) to its font name, and that font name to
 * the one callback that hears progress and completion. A second request for a running font, like
 * registerCallback, only swaps in its callback, so the newest caller hears the result. Callbacks
 * run on the download thread. A failed download is logged and cleared without onComplete.
 */
package com.bj.soft.hreader.reader;

import android.app.Activity;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Downloads the reader's fonts into ReaderStyles.getFontStylePath(name), reporting progress. */
final class FontDownloader {
    private static final Map<String, String> runningFonts = new HashMap<String, String>();
    private static final Map<String, FontDownloadCallback> callbacks = new HashMap<String, FontDownloadCallback>();

    private FontDownloader() {
    }

    /**
     * The text after the last slash: a URL ending in /fonts/kai.ttf gives kai.ttf. With no slash
     * it is the whole string.
     */
    private static String key(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    static synchronized boolean isDownloading(String url) {
        return runningFonts.containsKey(key(url));
    }

    /** Sends a running download's progress of the font to this callback from now on. */
    static synchronized void registerCallback(String fontName, FontDownloadCallback cb) {
        // Only a font with a running download gets the callback; for any other font nothing is
        // stored.
        for (Map.Entry<String, String> entry : runningFonts.entrySet()) {
            if (entry.getValue().equals(fontName)) {
                callbacks.put(fontName, cb);
            }
        }
    }

    private static synchronized FontDownloadCallback callback(String fontName) {
        return callbacks.get(fontName);
    }

    private static synchronized void finished(String url, String fontName) {
        runningFonts.remove(key(url));
        callbacks.remove(fontName);
    }

    static void download(Activity activity, final String url, final String fontName, FontDownloadCallback cb) {
        // The check and both puts share one synchronized block, so two calls for the same file
        // can't both start a thread.
        synchronized (FontDownloader.class) {
            if (runningFonts.containsKey(key(url))) {
                callbacks.put(fontName, cb);
                return;
            }
            runningFonts.put(key(url), fontName);
            callbacks.put(fontName, cb);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(QReaderApplication.serverUrl(url)).openConnection();
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        FontDownloadCallback current = callback(fontName);
                        if (current != null && total > 0) {
                            // Whole percent of bytes read so far, e.g. 4096 of 16384 gives 25. It
                            // is skipped when the server sends no length, since getContentLength
                            // then returns -1.
                            current.onProgress(out.size() * 100 / total);
                        }
                    }
                    in.close();
                    conn.disconnect();
                    AppUtils.writeFile(new File(ReaderStyles.getFontStylePath(fontName)), out.toByteArray());
                    // Fetched before finished() removes it, so onComplete still reaches the
                    // callback that was registered.
                    FontDownloadCallback current = callback(fontName);
                    finished(url, fontName);
                    if (current != null) {
                        current.onComplete();
                    }
                } catch (Exception e) {
                    AppUtils.log("ReaderTest", "font download " + url + " " + e);
                    finished(url, fontName);
                }
            }
        }, "font_" + fontName).start();
    }
}
