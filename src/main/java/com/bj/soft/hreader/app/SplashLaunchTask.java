/*
 * Leaves the splash screen for home, and is run from the splash activity's handler.
 */
package com.bj.soft.hreader.app;

import android.content.Intent;

/** Ends the splash and opens home. */
final class SplashLaunchTask implements Runnable {
    private final QReaderSplashActivity activity;

    SplashLaunchTask(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removes any later postings of this same task, so home does not open twice.
        activity.handler.removeCallbacks(this);
        activity.startActivity(new Intent(activity, QReaderHomeActivity.class));
        activity.finish();
    }
}
