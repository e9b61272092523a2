/*
 * Closes the screen on a click by finishing the activity it was built with.
 */
package com.bj.soft.hreader.reader;

import android.app.Activity;
import android.view.View;

/** Back: closes the screen. */
final class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
