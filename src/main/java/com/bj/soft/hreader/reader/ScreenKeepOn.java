/*
 * Adds or clears the keep-screen-on flag on the window of the activity it was made with, so the
 * screen does not dim while the flag is set.
 */
package com.bj.soft.hreader.reader;

import android.app.Activity;
import android.view.WindowManager;

/** Keeps the screen on while the reader shows. */
final class ScreenKeepOn {
    private final Activity activity;

    ScreenKeepOn(Activity activity) {
        this.activity = activity;
    }

    void setKeepOn(boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
