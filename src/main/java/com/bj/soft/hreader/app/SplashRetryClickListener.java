/*
 * The confirm action of the splash's network dialog, which sends the user to the system's network
 * settings through the splash activity.
 */
package com.bj.soft.hreader.app;

import android.view.View;

/** Opens the network settings. */
final class SplashRetryClickListener implements View.OnClickListener {
    private final QReaderSplashActivity activity;

    SplashRetryClickListener(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QReaderSplashActivity.openNetworkSettings(activity);
    }
}
