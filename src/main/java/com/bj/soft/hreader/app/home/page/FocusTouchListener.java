/*
 * Touch listener that makes a view take focus on press and on release; the fragment argument is
 * not stored.
 */
package com.bj.soft.hreader.app.home.page;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>按下或抬起时获取焦点</p>
 * **/
final class FocusTouchListener implements View.OnTouchListener {

    FocusTouchListener(FmMine fragment) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                // requestFocus is skipped when the view already has focus.
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles scrolling and
        // clicks itself.
        return false;
    }
}
