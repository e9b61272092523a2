package com.bj.soft.hreader.app;

import android.os.Handler;
import android.os.Looper;

/** Runs the page bridge's work on the UI thread. */
final class TrWebHandler extends Handler {
    TrWebHandler(TrWebActivity activity) {
        super(Looper.getMainLooper());
    }
}
