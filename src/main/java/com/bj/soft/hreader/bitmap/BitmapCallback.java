package com.bj.soft.hreader.bitmap;

import android.graphics.Bitmap;

/** An image for the address that was asked for, on the UI thread; null when it failed. */
public interface BitmapCallback {
    void result(String url, Bitmap bitmap);
}
