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
        this.book.pageWidget.setEnabled(false);
        this.book.drawerLayout.setDrawerLockMode(0);
        this.book.drawerLayout.setIntercept(true);
        if (this.book.chapListInfo != null) {
            List<QReaderChapInfo> info = this.book.chapListInfo.getChapterinfos();
            if (info != null && !info.isEmpty()) {
                if (this.book.chapterAdapter == null) {
                    this.book.chapterAdapter = new ChapListAdapter(this.book, this.book.bookId, info);
                    this.book.chapterListView.setAdapter(this.book.chapterAdapter);
                } else {
                    this.book.chapterAdapter.setChaptersForBook(info, this.book.bookId);
                }
                this.book.chapterListView.setSelection(this.book.chapId - 1);
            }
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.book.drawerLayout.setDrawerLockMode(1);
        this.book.drawerLayout.setIntercept(false);
        this.book.pageWidget.setEnabled(true);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
