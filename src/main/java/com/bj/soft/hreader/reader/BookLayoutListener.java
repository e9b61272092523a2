/*
 * Runs the reader's one-time setup once the root layout has been measured. On the first global
 * layout callback it unregisters itself and stores the layout height on the activity. It then
 * reads the launch intent, initializes the reader, and wires the chapter drawer, its listeners and
 * the help dialog, in that order.
 */
package com.bj.soft.hreader.reader;

import android.content.Intent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class BookLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private HReaderBookActivity book;
    private LinearLayout layout;

    BookLayoutListener(HReaderBookActivity book, LinearLayout layout) {
        this.book = book;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first keeps the setup from running again on later layout passes.
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.book.layoutHeight = this.layout.getHeight();
        Intent intent = this.book.getIntent();
        this.book.readIntentExtras(intent);
        this.book.initReader();
        HReaderBookActivity.initChapterDrawer(this.book);
        HReaderBookActivity.initDrawerListeners(this.book);
        HReaderBookActivity.showHelpDialogIfNeeded(this.book);
        this.book.bookInfo.toString();
    }
}
