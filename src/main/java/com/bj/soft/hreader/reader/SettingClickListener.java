/*
 * Opens the reader's settings screen from the menu, after first closing the title popup and then
 * all other popups.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.setting.ReaderSettingActivity;

/** The menu's "more" item: the reader's settings. */
final class SettingClickListener implements View.OnClickListener {
    private final HReaderBookActivity activity;

    SettingClickListener(HReaderBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissTitlePopup();
        activity.dismissAllPopups();
        ReaderSettingActivity.start(activity);
    }
}
