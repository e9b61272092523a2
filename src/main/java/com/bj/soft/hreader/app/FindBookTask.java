package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;

import java.util.ArrayList;

/** Fetches the recommended books and hands them to the callback on the UI thread; null when it failed. */
final class FindBookTask implements Runnable {
    private final Activity activity;
    BookListCallback callback;

    FindBookTask(Activity activity, BookListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String res = BookDownloader.requestRes(activity, UCenterUrls.recommendUrl, null);
        ArrayList<QReaderBookInfo> books = res == null ? null : QRBookStoreProtocol.parserJson2FindBookInfos(res);
        activity.runOnUiThread(new ResultDelivery(this, books));
    }
}
