/*
 * Fetches one list of books on a new thread. It delivers the parsed list, or null when the request
 * returned nothing, to the callback on the UI thread.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.app.Activity;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;

import java.util.ArrayList;
import java.util.Map;

/** One page of a ranking's, module's or category's books; a relative address is on the user centre. */
public final class MallBookLoader {
    private MallBookLoader() {
    }

    public static void loadBooks(final Activity activity, final Map<String, String> params, final String url,
                                 final BookListCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An address starting with "http" is used as it is, and any other goes through
                // UCenterUrls.getUCenterUrl, so callers may pass either a full address or an API
                // path.
                String res = BookDownloader.requestRes(activity,
                        url.startsWith("http") ? url : UCenterUrls.getUCenterUrl(url), params);
                // Every list loaded here is parsed in the search-result format.
                final ArrayList<QReaderBookInfo> books = res == null ? null
                        : QRBookStoreProtocol.parserJson2BookInfoListFromSearch(res);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(books);
                    }
                });
            }
        }, "mall_books").start();
    }
}
