/*
 * Toggles the reader between night and day. It stores the new mode and sets the content and bar
 * colour indexes to 1 for night and 0 for day. The item is relabelled with the mode a further tap
 * would switch to. The page renderer then takes up the new colours before the pages are redrawn.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.widget.FontView;

/** The menu's night item: switches between night and day and redraws the page. */
final class FontViewClickListener implements View.OnClickListener {
    private final HReaderBookActivity activity;
    private final FontView fontView;

    FontViewClickListener(HReaderBookActivity activity, FontView fontView) {
        this.activity = activity;
        this.fontView = fontView;
    }

    @Override
    public void onClick(View v) {
        boolean night = !AppUtils.isNightMode();
        AppUtils.setNightMode(night);
        AppUtils.setContentColorIndex(night ? 1 : 0);
        AppUtils.setBarColorIndex(night ? 1 : 0);
        fontView.setText(BookDownloader.getStringByName(activity, night ? "icon_daytime" : "icon_night"));
        activity.pageRenderer.reset();
        activity.refreshPages();
    }
}
