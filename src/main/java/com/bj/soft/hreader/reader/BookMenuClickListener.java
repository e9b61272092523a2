/*
 * Click handler that closes the title popup and the other open popups before it shows the theme
 * popup.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

final class BookMenuClickListener implements View.OnClickListener {
    private HReaderBookActivity book;

    BookMenuClickListener(HReaderBookActivity book) {
        this.book = book;
    }

    @Override
    public final void onClick(View v) {
        this.book.dismissTitlePopup();
        this.book.dismissAllPopups();
        HReaderBookActivity.showThemePopup(this.book);
    }
}
