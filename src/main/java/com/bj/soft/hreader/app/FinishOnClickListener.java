/*
 * Finishes the given activity on any click; the splash's network dialog uses it as its cancel
 * action.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.view.View;

/** Quits the screen. */
public final class FinishOnClickListener implements View.OnClickListener {
    private final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
