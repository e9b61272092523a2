/*
 * Runnable that shows one Toast with the stored activity, message and duration;
 * DialogUtils.showToast posts it to the UI thread.
 */
package com.bj.soft.hreader.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private Activity activity;
    private String message;
    private int duration;
    ToastRunnable(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, this.message, this.duration).show();
    }
}
