/*
 * Keeps the reading page and the chapter drawer from taking touches at the same time. Opening the
 * drawer disables the page view, unlocks the drawer and fills the chapter list, creating the
 * adapter on the first open and refreshing it on later opens. Closing locks the drawer shut and
 * enables the page again.
 */
package com.bj.soft.hreader.reader;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bj.soft.hreader.bean.QReaderChapInfo;

import java.util.List;

final class DrawerStateListener implements DrawerLayout.DrawerListener {
    private HReaderBookActivity book;

    private DrawerStateListener(HReaderBookActivity book) {
        this.book = book;
    }

    DrawerStateListener(HReaderBookActivity book, byte b) {
        this(book);
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        this.book.pageView.setEnabled(false);
        // Lock mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED. On close, 1 is LOCK_MODE_LOCKED_CLOSED,
        // so the drawer cannot be swiped open from the page.
        this.book.drawerLayout.setDrawerLockMode(0);
        this.book.drawerLayout.setIntercept(true);
        if (this.book.chapListInfo != null) {
            List<QReaderChapInfo> info = this.book.chapListInfo.getChapterinfos();
            if (info != null && !info.isEmpty()) {
                if (this.book.chapListAdapter == null) {
                    this.book.chapListAdapter = new ChapListAdapter(this.book, this.book.bookId, info);
                    this.book.chapListView.setAdapter(this.book.chapListAdapter);
                } else {
                    this.book.chapListAdapter.updateData(info, this.book.bookId);
                }
                // Scrolls to the current chapter. This treats chapter id 1 as list position 0.
                this.book.chapListView.setSelection(this.book.chapId - 1);
            }
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.book.drawerLayout.setDrawerLockMode(1);
        this.book.drawerLayout.setIntercept(false);
        this.book.pageView.setEnabled(true);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
