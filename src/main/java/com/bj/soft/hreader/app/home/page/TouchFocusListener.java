/*
 * Gives the web view focus on touch down and touch up when it lacks it. It returns false so the
 * web view still handles the touch itself.
 */
package com.bj.soft.hreader.app.home.page;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {

    TouchFocusListener(final FmWebPage w) {
    }

    @Override
    public final boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus())
                    v.requestFocus();
                break;
        }
        return false;
    }
}
