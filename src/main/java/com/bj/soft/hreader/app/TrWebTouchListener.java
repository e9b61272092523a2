package com.bj.soft.hreader.app;

import android.view.MotionEvent;
import android.view.View;

/** A touch gives the page the focus, so its fields take typing. */
final class TrWebTouchListener implements View.OnTouchListener {
    TrWebTouchListener(TrWebActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
