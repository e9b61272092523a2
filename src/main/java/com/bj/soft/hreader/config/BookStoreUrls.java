/*
 * Builds absolute addresses for the bookstore web pages from the configured H5 host, which is read
 * once when the class loads, so the constants keep that host for the process's life. Relative jump
 * paths are joined to the host, while paths that already carry an http or https scheme are passed
 * through unchanged.
 */
package com.bj.soft.hreader.config;

import android.text.TextUtils;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.utils.AppUtils;

public final class BookStoreUrls {

    private static String baseUrl = QReaderApplication.serverConfig.getH5Host();

    public static final String appHomeUrl = QReaderApplication.serverConfig.getAppHomeUrl();
    public static final String indexUrl = baseUrl + "/bookstore/index.html";
    public static final String userUrl = baseUrl + "/bookstore/user.html";
    public static final String welfareUrl = baseUrl + "/welfare";
    public static final String vipOrderUrl = baseUrl + "/bookstore/vip_order.html";
    public static final String searchPageUrl = baseUrl + "/bookstore/search.html";
    public static final String bookOrderUrl = baseUrl + "/bookstore/book_order.html";

    public static String getBookStoreJumpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("HTTP") || url.startsWith("HTTPS")) {
                return url;
            }
            else {
                // For example, "bookstore/rank.html" becomes baseUrl + "/bookstore/rank.html".
                url = baseUrl + "/" + url;
            }
        }
        // Null or empty input skips both branches and is logged and returned as given.
        AppUtils.log("devTest", "getBookStoreJumpURL:" + url);
        return url;
    }

    public static String buildBookOrderUrl(String bookId, String chapterId) {
        // Ids are concatenated as they are, so callers must pass values that are already fit for a
        // query string.
        return bookOrderUrl + "?bookId=" + bookId + "&chapterId=" + chapterId;
    }
}
