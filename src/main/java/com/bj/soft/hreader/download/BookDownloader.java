/*
 * Gathers resource lookups, the channel and last-read helpers, the server request wrapper and the
 * book downloads. request adds an x-token header, made by DES-encrypting the common parameters,
 * and parses the JSON reply; requestRes then decrypts res when status is 0. Each start method
 * works on a new named thread and saves results through AppUtils. All except the advance download
 * post a result through runOnUiThread. A chapter is read in three steps: the chapter list, a
 * check, then the download from the address in the check's res.
 */
package com.bj.soft.hreader.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderChapPayStatus;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.config.UCenterUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resources by name, the saved reading position, and the downloads: chapter lists, chapter checks
 * and chapter texts. Every callback runs on the UI thread.
 */
public final class BookDownloader {
    /**
     * One key serves both directions, encrypting the x-token header and decrypting res, so both
     * have to agree with the server.
     */
    private static final String KEY = "DES_KEY_PLACEHOLDER";

    private BookDownloader() {
    }

    /** A resource id by type and name; an empty type means a view id. */
    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when nothing matches, and getStringByName then passes that 0 to
        // getString, which throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, TextUtils.isEmpty(type) ? "id" : type,
                context.getPackageName());
    }

    public static int getColorById(int colorRes) {
        return QReaderApplication.appContext.getResources().getColor(colorRes);
    }

    public static String getStringById(int stringRes) {
        return QReaderApplication.appContext.getString(stringRes);
    }

    public static String getStringByName(Context context, String name) {
        return context.getString(getResourceId(context, "string", name));
    }

    /** The colour with the alpha 0..255. */
    public static int withAlpha(int color, int alpha) {
        // Replaces the top byte: withAlpha(0xFF112233, 0x80) gives 0x80112233. Alpha must stay
        // within 0..255, since 256 shifted by 24 overflows to 0.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** The saved reading position of the book, or null. */
    public static QReaderBookLastRead getBookLastRead(String bookId) {
        return AppUtils.getLastRead(bookId);
    }

    /** The distribution channel, from the manifest. */
    public static String getBookLastRead(Context context) {
        // Any exception, a missing meta-data bundle or a missing "channel" entry gives an empty
        // string, never null.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("channel");
            return channel == null ? "" : channel;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A request to the app's server: x-token carries the common parameters, the reply is
     * {status, msg, res} with res encrypted. Returns the reply, or null when it failed.
     */
    public static JSONObject request(Activity activity, String url, Map<String, String> params) {
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            // The token is rebuilt on every call, so a change to the common parameters takes
            // effect on the next request.
            headers.put("x-token", AppUtils.desEncrypt(AppUtils.getCommonParams(QReaderApplication.appContext), KEY));
            String body = AppUtils.httpGet(activity, url, headers, params);
            // An empty body gives null here; a body that is not a JSON object throws and gives
            // null through the catch below.
            return TextUtils.isEmpty(body) ? null : new JSONObject(body);
        } catch (Exception e) {
            AppUtils.log("devTest", "request failed " + url + " " + e);
            return null;
        }
    }

    /** The decrypted res of a request whose status is 0, or null. */
    public static String requestRes(Activity activity, String url, Map<String, String> params) {
        JSONObject reply = request(activity, url, params);
        // A reply without status counts as -1. For example, {"status":0,"res":...} is decrypted,
        // while {"status":1,...} or a failed request gives null, and msg is dropped.
        if (reply == null || reply.optInt("status", -1) != 0) {
            return null;
        }
        try {
            return AppUtils.desDecrypt(reply.optString("res", ""), KEY);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shared by the boolean downloads, so their callbacks never run on the worker thread.
     */
    private static void deliver(Activity activity, final BooleanResultCallback cb, final boolean ok) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cb.result(ok);
            }
        });
    }

    /** Downloads and stores the chapter list of the book, for readChapList(bookId). */
    public static void startChapterListDownload(final Activity activity, final QReaderBookInfo book,
                                                boolean fromChapterList, final BooleanResultCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(activity, cb, downloadChapterList(activity, book.mBookId));
            }
        }, "chapter_list_" + book.mBookId).start();
    }

    static boolean downloadChapterList(Activity activity, String bookId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bookId", bookId);
        // A failed request or a non-zero status returns false before anything is stored, so a list
        // saved earlier stays in place.
        String res = requestRes(activity, UCenterUrls.chapterUrl, params);
        if (res == null) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(res);
            List<QReaderChapInfo> chapters = new ArrayList<QReaderChapInfo>();
            for (int i = 0; i < array.length(); i++) {
                // The opt calls turn missing fields into 0 or an empty string. An element that is
                // not an object throws, which rejects the whole list. An empty array still saves
                // an empty list and returns true.
                JSONObject obj = array.getJSONObject(i);
                QReaderChapInfo chapter = new QReaderChapInfo();
                chapter.setChapId(obj.optInt("chapId"));
                chapter.setChapName(obj.optString("chapName"));
                chapter.setWords(obj.optInt("words"));
                chapter.setPrice(obj.optInt("price"));
                chapter.setIsVIP(obj.optInt("isVip"));
                chapters.add(chapter);
            }
            QReaderChapListInfo list = new QReaderChapListInfo();
            list.setChapterinfos(chapters);
            AppUtils.saveChapList(bookId, list);
            return true;
        } catch (Exception e) {
            AppUtils.log("devTest", "chapter list " + bookId + " " + e);
            return false;
        }
    }

    static QReaderChapPayStatus checkChapter(Activity activity, String bookId, int chapId, int isVip) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bookId", bookId);
        params.put("chapId", String.valueOf(chapId));
        params.put("isVip", String.valueOf(isVip));
        // Uses request rather than requestRes, so a refusal with a non-zero status still reaches
        // the caller with its msg. Null means only that the request itself failed, and a missing
        // status becomes -1.
        JSONObject reply = request(activity, UCenterUrls.chapterCheckUrl, params);
        if (reply == null) {
            return null;
        }
        QReaderChapPayStatus status = new QReaderChapPayStatus();
        status.mStatus = reply.optInt("status", -1);
        status.msg = reply.optString("msg", "");
        status.mRes = reply.optString("res", "");
        status.mBookId = bookId;
        status.mChapId = chapId;
        status.mIsVIP = isVip;
        return status;
    }

    /** Checks with the server whether the chapter may be read; its res stays encrypted. */
    public static void startChapterPayDownload(final Activity activity, final String bookId, final int chapId,
                                               final int isVip, final PayStatusCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final QReaderChapPayStatus status = checkChapter(activity, bookId, chapId, isVip);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // status is null here when the request failed.
                        cb.result(status);
                    }
                });
            }
        }, "chapter_check_" + bookId).start();
    }

    static boolean downloadChapter(String bookId, int chapId, String url) {
        try {
            byte[] text = AppUtils.httpGetBytes(url);
            // A failed fetch writes nothing, so an existing chapter file is kept.
            if (text == null) {
                return false;
            }
            // The path comes from the book id and the chapter id as text, the same path the
            // advance download tests with isNonEmptyFile.
            AppUtils.writeFile(new File(AppUtils.getChapterFile(bookId, chapId + "")), text);
            return true;
        } catch (Exception e) {
            AppUtils.log("devTest", "chapter " + bookId + "/" + chapId + " " + e);
            return false;
        }
    }

    /** Downloads the chapter's text from the address the check gave, to getChapterFile(bookId, chapId). */
    public static void startChapterDownload(final Activity activity, final String bookId, final int chapId,
                                            final String url, final BooleanResultCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(activity, cb, downloadChapter(bookId, chapId, url));
            }
        }, "chapter_" + bookId + "_" + chapId).start();
    }

    /** Fetches ahead the chapters not yet on disk that the server lets the reader have. */
    public static void startAdvanceChapterDownload(final Activity activity, final QReaderChapListInfo list,
                                                   final String bookId, final int[] chapIds, final int lastChapId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int chapId : chapIds) {
                        // Skips ids below 1 or above lastChapId, and chapters already on disk.
                        // With chapIds {0, 5, 9} and lastChapId 8, only chapter 5 is checked, and
                        // only if its file is missing or empty.
                        if (chapId < 1 || chapId > lastChapId || AppUtils.isNonEmptyFile(AppUtils.getChapterFile(bookId, chapId + ""))) {
                            continue;
                        }
                        QReaderChapInfo info = list == null ? null : list.getByChapterId(chapId);
                        QReaderChapPayStatus status = checkChapter(activity, bookId, chapId,
                                info == null ? 0 : info.getIsVIP());
                        if (status == null || status.mStatus != 0) {
                            continue;
                        }
                        // A check's res is still encrypted, so it is decrypted with KEY before the
                        // download address is read from it; an empty address skips the chapter.
                        String url = QRBookStoreProtocol.parserChapDownloadURL(AppUtils.desDecrypt(status.mRes, KEY));
                        if (!TextUtils.isEmpty(url)) {
                            downloadChapter(bookId, chapId, url);
                        }
                    }
                } catch (Exception e) {
                    // The try encloses the whole loop, so one exception also ends the remaining
                    // chapters.
                    AppUtils.log("ReaderTest", "advance download " + e);
                } finally {
                    // Runs whatever the outcome, so the book's advance marker in ActiveDownloads
                    // is cleared even when the loop stops on an exception; no callback reports the
                    // result.
                    ActiveDownloads.activeBookIds.remove(bookId + "_downloadChap_advance");
                }
            }
        }, "chapter_advance_" + bookId).start();
    }
}
