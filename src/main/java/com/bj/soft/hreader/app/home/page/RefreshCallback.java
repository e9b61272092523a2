/*
 * When the bookshelf's update check completes, reloads the shelf list so the fragment shows the
 * stored state.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.app.CompleteCallback;

final class RefreshCallback implements CompleteCallback {
    private FmBookshelf fragment;

    RefreshCallback(FmBookshelf fra) {
        fragment = fra;
    }

    @Override
    public final void onComplete() {
        fragment.loadBooks(); //refresh bookList.
    }
}
