package com.bj.soft.hreader.search;

import android.app.Activity;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.app.home.page.mall.MallBookLoader;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/** Search, hot words and suggestions from the server; each result reaches its callback on the UI thread. */
public final class SearchApi {
    private SearchApi() {
    }

    public static void searchBooks(Activity activity, String keyword, BookListCallback cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        MallBookLoader.loadBooks(activity, params, UCenterUrls.searchUrl, cb);
    }

    static void hotKeys(final Activity activity, final HotKeyCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> words = words(BookDownloader.requestRes(activity, UCenterUrls.hotkeyUrl, null));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onHotKeys(words);
                    }
                });
            }
        }, "search_hotkey").start();
    }

    static void suggest(final Activity activity, String text, final SuggestCallback cb) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", text);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> words = words(BookDownloader.requestRes(activity, UCenterUrls.adviceUrl, params));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSuggestions(words);
                    }
                });
            }
        }, "search_advice").start();
    }

    private static ArrayList<String> words(String res) {
        if (res == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(res);
            ArrayList<String> words = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
            return words;
        } catch (Exception e) {
            return null;
        }
    }
}
