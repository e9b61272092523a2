/*
 * Receives the books that BookManager.findBooks found, adds to the shelf each one not already
 * stored there, and reloads the bookshelf list. Setting the "add" flag here is what makes
 * FmBookshelf.setupData skip the search next time.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.utils.AppUtils;

import java.util.ArrayList;

final class AddBooksCallback implements BookListCallback {
    private FmBookshelf fragment;

    AddBooksCallback(FmBookshelf fra) {
        fragment = fra;
    }

    @Override
    public final void result(ArrayList<QReaderBookInfo> bookinfos) {
        // A null or empty result leaves the flag unset, so the next setupData searches again.
        if (bookinfos != null && bookinfos.size() > 0) {
            AppUtils.setBooksAdded("add");
            for (QReaderBookInfo info : bookinfos) {
                QReaderBookInfo book = AppUtils.getShelfBook(info.mBookId);
                if (book == null) {
                    // The add time and the last-open time get the same current timestamp.
                    info.mLastOpenTime = info.mAddTime = System.currentTimeMillis();
                    AppUtils.addShelfBook(info);
                }
            }
            fragment.loadBooks();
        }
    }
}
