/*
 * Collects the user-center API addresses and the book-cover address, built on the API and resource
 * hosts that are read from the server config once at class load. Fixed endpoints are string
 * constants, while helper methods put ids, module names or the reader's sex into path segments at
 * call time. The class also stores a log-file flag as a preference and reads it back, with false
 * as the default.
 */
package com.bj.soft.hreader.config;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.utils.AppUtils;

import java.io.File;

public final class UCenterUrls {

    /**
     * Static initializers run in textual order, so these two fields must stay above every constant
     * that uses them; otherwise those constants would embed "null" in place of the host.
     */
    private static String baseUrl = QReaderApplication.serverConfig.getApiHost();
    private static String storageRoot = QReaderApplication.serverConfig.getResourceHost();

    static {
        new StringBuilder().append(baseUrl).append("/ucenter/api/init");
    }

    public static final String registerUrl = baseUrl + "/ucenter/user/register";

    static {
        new StringBuilder().append(baseUrl).append("/ucenter/user/info");
    }

    public static final String bookUrl = baseUrl + "/ucenter/api/book";
    public static final String favoriteUrl = baseUrl + "/ucenter/h5/api/favorite";
    public static final String favoriteApiUrl = baseUrl + "/ucenter/h5/api/favorite";
    public static final String adviceUrl = baseUrl + "/ucenter/search/advice";
    public static final String hotkeyUrl = baseUrl + "/ucenter/search/hotkey";
    public static final String searchUrl = baseUrl + "/ucenter/search";

    static {
        new StringBuilder().append(baseUrl).append("/ucenter/recharge/receive_vip_gift");
        new StringBuilder().append(baseUrl).append("/ucenter/assets/check_assets");
        new StringBuilder().append(baseUrl).append("/ucenter/consume/gen_order");
        new StringBuilder().append(baseUrl).append("/ucenter/consume/buy_chapter");
        new StringBuilder().append(baseUrl).append("/ucenter/recharge/get_recharge_product_list");
        new StringBuilder().append(baseUrl).append("/ucenter/recharge/get_vip_product_list");
        new StringBuilder().append(baseUrl).append("/ucenter/recharge/create_recharge_order");
        new StringBuilder().append(baseUrl).append("/api/check_ver");
    }

    public static final String chapterUrl = baseUrl + "/ucenter/api/chapter";
    public static final String downloadUrl = baseUrl + "/ucenter/api/download";
    public static final String chapterCheckUrl = baseUrl + "/ucenter/api/chapter_chk";
    public static final String recommendUrl = baseUrl + "/ucenter/api/recommend";

    /**
     * For example, "api/book" gives baseUrl + "/ucenter/api/book", which is the same as bookUrl.
     */
    public static String getUCenterUrl(String actionUrl) {
        return baseUrl + "/ucenter/" + actionUrl;
    }

    public static String getCategoryBooksUrl(String categoryId) {
        return baseUrl + "/ucenter/h5/api/category/" + categoryId + "/books";
    }

    public static String getBookstoreIndexUrl() {
        // The sex segment is read on every call, so the address follows the current setting,
        // unlike the constants fixed at load.
        return baseUrl + "/ucenter/bookstore/" + AppUtils.getSex() + "/index";
    }

    public static String getBookstoreModuleUrl(String module, String sex) {
        return baseUrl + "/ucenter/bookstore/module/" + module + "/" + sex;
    }

    public static String getBookDetailUrl(String bookId) {
        return baseUrl + "/ucenter/h5/api/book/" + bookId;
    }

    public static void setLogFileEnabled(boolean enabled) {
        AppUtils.log("devTest", "setLogFile--:" + enabled);
        // The key must match the one read in isLogFileEnabled, or the stored flag would never be
        // seen.
        AppUtils.putBoolean("qr_logfile_key", enabled);
    }

    public static boolean isLogFileEnabled() {
        // Returns false when the flag has never been stored.
        return AppUtils.getBoolean("qr_logfile_key", false);
    }

    public static String getBookCoverUrl(String bookId) {
        // On Android, File.separator is "/", so bookId 42 gives storageRoot + "/pic/42/42.jpg".
        String str = storageRoot + "/pic/" + bookId + File.separator + bookId + ".jpg";
        AppUtils.log("devTest", "bookcoverURL:" + str);
        return str;
    }

    /**
     * The fixed address, moved to the configured server by its setting.
     */
    public static String getInitJsonUrl() {
        return QReaderApplication.serverUrl("https://web.novelapp.example/static/ext/init.json");
    }
}
