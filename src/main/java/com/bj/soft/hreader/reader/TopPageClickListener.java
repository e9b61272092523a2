/*
 * Goes back one chapter and opens it at its start, e.g. from chapter 5 to chapter 4. A chapter id
 * of 1 or less counts as the first chapter and only shows a toast.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;

/** The menu's "previous" item: the previous chapter from its start. */
final class TopPageClickListener implements View.OnClickListener {
    private final HReaderBookActivity activity;

    TopPageClickListener(HReaderBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chapId <= 1) {
            AppUtils.showFirstPageToast(activity);
        } else {
            HReaderBookActivity.stepPreChapterFromStart(activity, activity.chapId - 1);
        }
    }
}
