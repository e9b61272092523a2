/*
 * Maps the web view's load events onto the hosting web activity's window and ignores every other
 * code.
 */
package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

/** The page's title becomes the window's, its progress the window's progress. */
final class TrWebLoadListener implements QReaderWebViewLoad {
    private final TrWebActivity activity;

    TrWebLoadListener(TrWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadResult(QReaderWebView webView, int code, Object obj) {
        if (code == 4 && obj != null) {
            activity.setTitle(obj.toString());
        } else if (code == 5 && obj != null) {
            // The window's progress runs from 0 to 10000, so a page progress of 100 gives 10000,
            // the full bar.
            activity.setProgress((Integer) obj * 100);
        }
    }
}
