/*
 * Click handler that closes the title popup and the other open popups before it shows the settings
 * popup.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

final class BookNavClickListener implements View.OnClickListener {
    private HReaderBookActivity book;

    BookNavClickListener(HReaderBookActivity book) {
        this.book = book;
    }

    @Override
    public final void onClick(View v) {
        this.book.dismissTitlePopup();
        this.book.dismissAllPopups();
        HReaderBookActivity.showSettingPopup(this.book);
    }
}
