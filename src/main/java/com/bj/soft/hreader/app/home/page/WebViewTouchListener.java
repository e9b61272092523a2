/*
 * Touch listener for MineFragment's WebView that requests focus on press and release when the view
 * lacks it. It returns false, so the WebView still gets the event for scrolling and taps, and the
 * fragment argument is not stored.
 */
package com.bj.soft.hreader.app.home.page;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>WebView获取焦点</p>
 * **/
final class WebViewTouchListener implements View.OnTouchListener {
    WebViewTouchListener(MineFragment fragment) {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
