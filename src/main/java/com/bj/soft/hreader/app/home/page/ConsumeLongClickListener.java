/*
 * Marks every long click on FmWebPage's web view as handled, so no further long-press handling
 * runs.
 */
package com.bj.soft.hreader.app.home.page;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {

    ConsumeLongClickListener(final FmWebPage w) {
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
