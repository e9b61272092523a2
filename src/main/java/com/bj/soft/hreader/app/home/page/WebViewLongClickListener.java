/*
 * Long-click listener for MineFragment's WebView that consumes every long press by returning true,
 * so the WebView's own long-press handling never runs.
 */
package com.bj.soft.hreader.app.home.page;

import android.view.View;

/**
 * <p>WebView防误点击长按</p>
 * **/
final class WebViewLongClickListener implements View.OnLongClickListener {
    WebViewLongClickListener(MineFragment fragment) {
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
