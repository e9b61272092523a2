package com.bj.soft.hreader.download;

import com.bj.soft.hreader.bean.QReaderChapPayStatus;

/** The result of a chapter check, on the UI thread; null when the request failed. */
public interface PayStatusCallback {
    void result(QReaderChapPayStatus status);
}
