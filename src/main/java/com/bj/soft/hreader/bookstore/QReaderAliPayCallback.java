package com.bj.soft.hreader.bookstore;

/** The Alipay answer, on the UI thread. */
interface QReaderAliPayCallback {
    void callback(String result);
}
