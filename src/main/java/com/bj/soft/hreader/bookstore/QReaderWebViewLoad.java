package com.bj.soft.hreader.bookstore;

/** A web view's load events: 0 error, 4 title (the title), 5 progress (0..100), 6 loaded. */
public interface QReaderWebViewLoad {
    void loadResult(QReaderWebView webView, int code, Object obj);
}
