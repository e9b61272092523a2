package com.bj.soft.hreader.app;

import android.view.View;

/** Keeps the page's long press from the system's text selection. */
final class TrWebLongClickListener implements View.OnLongClickListener {
    TrWebLongClickListener(TrWebActivity activity) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
