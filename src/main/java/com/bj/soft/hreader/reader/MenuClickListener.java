/*
 * Moves to the next chapter unless the current chapter id has reached the chapter count: id 120 of
 * 120 chapters shows the last-page toast. With no chapter list loaded it always moves on.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;

/** The menu's "next" item: the next chapter. */
final class MenuClickListener implements View.OnClickListener {
    private final HReaderBookActivity activity;

    MenuClickListener(HReaderBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chapListInfo != null && activity.chapId >= activity.chapListInfo.getChapterinfos().size()) {
            AppUtils.showLastPageToast(activity);
        } else {
            activity.goToNextChapter();
        }
    }
}
