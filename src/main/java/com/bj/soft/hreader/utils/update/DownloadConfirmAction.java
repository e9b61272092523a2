/*
 * Handles the update dialog's confirm button. It checks the save directory and the storage
 * permissions, and on success starts the APK download through UpdateManager.startDownload while
 * leaving the dialog open. Any failed check shows a toast and dismisses the dialog.
 */
package com.bj.soft.hreader.utils.update;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.utils.AppUtils;

 final class DownloadConfirmAction implements UpdateConfirmCallback {
    private String saveDir;
    private Context context;
    private Version version;
    DownloadConfirmAction(String saveDir, Context context, Version version) {
        this.saveDir = saveDir;
        this.context = context;
        this.version = version;
    }

    @Override
    public final void onConfirm(Dialog dialog) {
        // A saveDir of "-1" is treated as no SD card, and the toast says the SD card was not
        // recognized and the download failed.
        if (this.saveDir.equals("-1")) {
            Toast.makeText(this.context, "未识别到SD卡，下载失败！", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            int permissionResult = ActivityCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionResult2 = ActivityCompat.checkSelfPermission(this.context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // Both write and read external-storage permissions must be granted. If either is
            // missing, control falls through to the toast saying storage permission was not
            // obtained.
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                QReaderApplication.instance.getPackageManager();
                if (permissionResult2 == PackageManager.PERMISSION_GRANTED) {
                    String tag = "TAG";
                    String message = "APK Url = " + this.version.getDownloadUrl();
                    AppUtils.log(tag, message);
                    UpdateManager.startDownload(this.version.getDownloadUrl(), this.context, this.saveDir);
                    // Returns without dismissing, so the dialog stays up to show progress;
                    // UpdateHandler dismisses it when the download completes.
                    return;
                }
            }
            Toast.makeText(this.context, "未获取存储权限", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
