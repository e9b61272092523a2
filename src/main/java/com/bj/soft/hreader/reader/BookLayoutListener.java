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
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.book.layoutHeight = this.layout.getHeight();
        Intent intent = this.book.getIntent();
        this.book.handleIntent(intent);
        this.book.setupReader();
        HReaderBookActivity.initReadViews(this.book);
        HReaderBookActivity.initMenus(this.book);
        HReaderBookActivity.initDrawer(this.book);
        this.book.bookInfo.toString();
    }
}
