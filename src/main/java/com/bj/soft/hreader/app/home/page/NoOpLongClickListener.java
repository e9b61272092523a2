/*
 * Long-click listener that consumes every long press by returning true, so the view's default
 * long-press action does not run.
 */
package com.bj.soft.hreader.app.home.page;

import android.view.View;

/**
 * <p>拦截长按事件</p>
 * **/
final class NoOpLongClickListener implements View.OnLongClickListener {
    NoOpLongClickListener(FmMine fragment) {
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
