/*
 * Runs an in-app update through static state shared with DownloadTask, UpdateHandler and
 * DownloadConfirmAction: the byte counters, the open dialog, the context used to start the
 * installer, the APK file name and the handler. Call showUpdateDialog first, since it sets the
 * file name and the dialog that the later steps use.
 */
package com.bj.soft.hreader.utils.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;

import java.io.File;

public final class UpdateManager {
     static double downloadedBytes = 0.0D;
     static double totalBytes = 0.0D;
     static UpdateDialog dialog;
     static Context appContext;
     static String apkFileName = "";
     static Handler handler = new Handler(new UpdateHandler());

    public static void clearHandler() {
        if (handler != null) {
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }

    }

    public static void showUpdateDialog(Version version, Context context) {
        // The file name comes from the build number, so build 42 gives "cy42.apk".
        apkFileName = "cy" + version.build + ".apk";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ActivityTransitionUtil.getAppDirName(context);
        // Empties the Apk folder of earlier downloads but keeps the folder itself.
        clearDirectory(new File(path + "/Apk"));
        dialog = new UpdateDialog(context, version, new DownloadConfirmAction(path, context, version));
        dialog.show();
    }

    private static void clearDirectory(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();

            // null when the folder can't be listed.
            for (int i = 0; files != null && i < files.length; ++i) {
                File f = files[i];
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    // Empties a subfolder before deleting it, because File.delete fails on a
                    // directory that is not empty.
                    clearDirectory(f);
                    f.delete();
                }
            }

        }
    }

    static void startDownload(String downloadUrl, Context context, String saveDir) {
        AppUtils.log("TAG", "downUrl = " + downloadUrl);
        // Stored for UpdateHandler, which starts the installer with this context.
        appContext = context;
        (new Thread(new DownloadTask(saveDir, downloadUrl))).start();
    }
}
