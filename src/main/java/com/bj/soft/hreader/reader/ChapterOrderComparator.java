/*
 * Orders chapter entries by chapter id. The order is ascending when the activity's sortAsc flag is
 * set and descending otherwise, and the flag is read on every comparison.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.bean.QReaderChapInfo;

import java.util.Comparator;

final class ChapterOrderComparator implements Comparator {
    private HReaderBookActivity book;

    private ChapterOrderComparator(HReaderBookActivity book) {
        this.book = book;
    }

    ChapterOrderComparator(HReaderBookActivity book, byte b) {
        this(book);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        QReaderChapInfo left = (QReaderChapInfo) lhs;
        QReaderChapInfo right = (QReaderChapInfo) rhs;
        // Example: for ids 3 and 7, descending order returns 4, which places 7 first.
        if (!this.book.sortAsc) {
            return right.getChapId() - left.getChapId();
        }
        return left.getChapId() - right.getChapId();
    }
}
