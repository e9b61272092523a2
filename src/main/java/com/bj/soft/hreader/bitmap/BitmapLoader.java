/*
 * Fetches an image on a background thread and caches its bytes in the given file. An existing file
 * is decoded directly; otherwise the address is downloaded, written to the file and then decoded.
 * The bitmap, or null, is posted to the callback on the UI thread together with the address.
 */
package com.bj.soft.hreader.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bj.soft.hreader.utils.AppUtils;

import java.io.File;

/** Images by address, kept in a cache file: the file when it exists, else the download saved there. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static void load(final Activity activity, final String cacheFile, final String url, final BitmapCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    File file = new File(cacheFile);
                    if (!file.isFile()) {
                        byte[] data = AppUtils.httpGetBytes(url);
                        if (data != null) {
                            AppUtils.writeFile(file, data);
                        }
                    }
                    // Checked again after the write, so a failed download or a failed write leaves
                    // bitmap null instead of decoding a missing file; an undecodable cached file
                    // also gives null.
                    if (file.isFile()) {
                        bitmap = BitmapFactory.decodeFile(cacheFile);
                    }
                } catch (Exception e) {
                    AppUtils.log("devTest", "image " + url + " " + e);
                }
                final Bitmap result = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(url, result);
                    }
                });
            }
        }, "image").start();
    }
}
