/*
 * Opens the font-face dialog from the font-size popup, after first closing every open popup.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

/** The font-size popup's font item: the font faces. */
final class FontStyleClickListener implements View.OnClickListener {
    private final HReaderBookActivity activity;

    FontStyleClickListener(HReaderBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAllPopups();
        activity.showFontStyleDialog();
    }
}
