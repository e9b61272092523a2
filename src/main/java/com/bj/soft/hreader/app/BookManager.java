/*
 * Runs each shelf operation on a new named thread and hands the result back through the given
 * activity's runOnUiThread, so callbacks may touch views. queryBooks and deleteBook wrap a local
 * store call, and findBooks hands off to FindBookTask. checkBookUpdate sends the stored chapter
 * count of each given book to the server and saves the per-book update flags the reply carries.
 * BookshelfAdapter shows those flags as a badge. No call waits for another, so a caller that needs
 * an order chains them through the callbacks.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shelf's books: listing, recommended books, deleting and the check for new chapters. Results
 * reach their callbacks on the UI thread.
 */
public final class BookManager {
    /**
     * The shelf is read off the UI thread, and the list reaches the callback exactly as AppUtils
     * returns it.
     */
    public static void queryBooks(final Activity activity, final BookListCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<QReaderBookInfo> books = AppUtils.getShelfBooks();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(books);
                    }
                });
            }
        }, "query_books").start();
    }

    public static void findBooks(Activity activity, BookListCallback cb) {
        new Thread(new FindBookTask(activity, cb), "find_books").start();
    }

    /**
     * The callback runs only after the delete has returned, so the caller can query the shelf
     * again inside it.
     */
    public static void deleteBook(final Activity activity, final String bookId, final FinishCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.deleteShelfBook(bookId);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFinish();
                    }
                });
            }
        }, "delete_book").start();
    }

    /** Asks the server which books have new chapters and marks them; the callback runs even when it fails. */
    public static void checkBookUpdate(final Activity activity, final ArrayList<QReaderBookInfo> books,
                                       final CompleteCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray query = new JSONArray();
                    for (QReaderBookInfo book : books) {
                        QReaderChapListInfo chapters = AppUtils.readChapList(book.mBookId);
                        // A book with a stored list of 120 chapters gives the entry {"bookId": id,
                        // "chapters": 120}, and a book without a stored list reports 0.
                        query.put(new JSONObject().put("bookId", book.mBookId)
                                .put("chapters", AppUtils.hasChapters(chapters) ? chapters.getChapterinfos().size() : 0));
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("books", query.toString());
                    String res = BookDownloader.requestRes(activity, UCenterUrls.getUCenterUrl("api/book_update"), params);
                    if (res != null) {
                        JSONArray updates = new JSONArray(res);
                        for (int i = 0; i < updates.length(); i++) {
                            JSONObject update = updates.getJSONObject(i);
                            // A missing hasUpdate reads as 0. A missing bookId throws, which ends
                            // the loop: later entries stay unmarked while earlier marks remain.
                            AppUtils.setHasUpdate(update.getString("bookId"), update.optInt("hasUpdate"));
                        }
                    }
                } catch (Exception e) {
                    AppUtils.log("dalongTest", "book update " + e);
                }
                // This sits outside the try, so the callback runs after a success, after a null
                // response and after any caught failure alike.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onComplete();
                    }
                });
            }
        }, "book_update").start();
    }
}
