/*
 * Main-thread side of the update download, run by UpdateManager.handler. A progress message turns
 * downloaded bytes into a percent string for the dialog. The completion message resets the shared
 * byte counters, opens the system package installer for the APK and dismisses the dialog.
 */
package com.bj.soft.hreader.utils.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;

 final class UpdateHandler implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        double progress;
        // 2002: download progress, 2001: download complete
        if (msg.what == 2002) {
            // msg.obj holds the bytes downloaded so far as a Double.
            progress = (Double)msg.obj;
            DecimalFormat format = new DecimalFormat("#.00");
            // "#.00" prints the ratio with two decimals, and removing the dot turns it into a
            // percent: 0.5 becomes ".50" and then "50", and 1.0 becomes "100".
            String text = format.format(progress / UpdateManager.totalBytes).replace(".", "");
            // Drops a leading '0' (char 48), so a ratio of 0.05 gives "05" and then "5".
            if (text.charAt(0) == 48) {
                text = text.substring(1);
            }

            UpdateManager.dialog.setProgress(text);
        } else if (msg.what == 2001) {
            File f = (File)msg.obj;
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(UpdateManager.appContext, UpdateManager.appContext.getPackageName() + ".provider", f);
            } else {
                uri = Uri.fromFile(f);
            }

            UpdateManager.downloadedBytes = 0.0D;
            UpdateManager.totalBytes = 0.0D;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            UpdateManager.appContext.startActivity(intent);
            UpdateManager.dialog.dismiss();
        }

        // Returning false lets Handler also run its own handleMessage.
        return false;
    }
}
