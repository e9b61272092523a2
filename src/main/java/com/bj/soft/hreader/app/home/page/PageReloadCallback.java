/*
 * Finish callback for the bookshelf that closes the fragment's dialog and then reloads the book
 * list.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.app.FinishCallback;

/**
 * <p>页面刷新结果回调</p>
 * **/
final class PageReloadCallback implements FinishCallback {

    private FmBookshelf fragment;

    PageReloadCallback(FmBookshelf fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.dismissDialog();
        fragment.loadBooks();
    }
}
