package com.bj.soft.hreader.download;

/** The result of a download, on the UI thread. */
public interface BooleanResultCallback {
    void result(boolean ok);
}
