/*
 * Closes MoreActivity when its back button is clicked, by calling finish on the activity it was
 * built with.
 */
package com.bj.soft.hreader.app.home.page.mall.more;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private MoreActivity activity;

    CloseClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
