/*
 * Handles each later bookshelf query by storing and showing the list and ending the refresh,
 * without an update check, so the reload started by RefreshCallback ends here.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.bean.QReaderBookInfo;

import java.util.ArrayList;

final class ListLoadCallback implements BookListCallback {
    private FmBookshelf fragment;

    ListLoadCallback(FmBookshelf fra) {
        fragment = fra;
    }

    @Override
    public final void result(ArrayList<QReaderBookInfo> bookinfos) {
        fragment.bookList = bookinfos;
        fragment.showBooks(fragment.bookList);
        fragment.refreshLayout.finishRefresh();
    }
}
