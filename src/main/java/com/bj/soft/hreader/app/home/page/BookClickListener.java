/*
 * Click handler bound to one bookshelf entry. It keeps the fragment, book and list position given
 * at creation, and on click asks the fragment to delete that book.
 */
package com.bj.soft.hreader.app.home.page;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderBookInfo;

/**
 * <p>图书点击事件</p>
 * **/
final class BookClickListener implements View.OnClickListener {

    private FmBookshelf fragment;
    private QReaderBookInfo bookInfo;
    private int position;

    BookClickListener(FmBookshelf fragment, QReaderBookInfo bookInfo, int position) {
        this.fragment = fragment;
        this.bookInfo = bookInfo;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The position is the one captured when the listener was made, so it must still match this
        // entry at click time.
        fragment.deleteBook(bookInfo.mBookId, position);
    }
}
