/*
 * Handles the bookshelf's first query: it stores and shows the returned list, starts an update
 * check for those books, and ends any pull-to-refresh in progress.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.bean.QReaderBookInfo;

import java.util.ArrayList;

final class InitialLoadCallback implements BookListCallback {
    private FmBookshelf fragment;

    InitialLoadCallback(FmBookshelf fra) {
        fragment = fra;
    }

    @Override
    public final void result(ArrayList<QReaderBookInfo> bookinfos) {
        fragment.bookList = bookinfos;
        fragment.showBooks(fragment.bookList);
        fragment.checkUpdates(fragment.bookList);
        fragment.refreshLayout.finishRefresh();
    }
}
