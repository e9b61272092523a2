/*
 * Sends keyword searches, hot-word lookups and typing suggestions to the server. Book searches go
 * to the mall book loader with the keyword as their only parameter. Hot words and suggestions
 * share loadWords, which fetches on a background thread named "search_words" and parses the reply
 * as a JSON array of strings. It then posts the list back through the activity's UI thread. Hot
 * keys reuse the suggestion path by wrapping their callback in a SuggestCallback.
 */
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

    static void hotKeys(Activity activity, final HotKeyCallback cb) {
        // Null params sends the hot-word request with no parameters. The wrapper passes the list,
        // null included, unchanged to onHotKeys.
        loadWords(activity, UCenterUrls.hotkeyUrl, null, new SuggestCallback() {
            @Override
            public void onSuggestions(ArrayList<String> words) {
                cb.onHotKeys(words);
            }
        });
    }

    static void suggest(Activity activity, String text, SuggestCallback cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", text);
        loadWords(activity, UCenterUrls.adviceUrl, params, cb);
    }

    /** A list of words from the server, handed to the callback on the UI thread; null when it failed. */
    private static void loadWords(final Activity activity, final String url, final HashMap<String, String> params,
                                  final SuggestCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because both the request and the parse can block. words()
                // turns a null reply or bad JSON into null.
                final ArrayList<String> words = words(BookDownloader.requestRes(activity, url, params));
                // The callback runs on the UI thread, so callbacks may update views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSuggestions(words);
                    }
                });
            }
        }, "search_words").start();
    }

    private static ArrayList<String> words(String res) {
        if (res == null) {
            return null;
        }
        // Any parse exception makes the whole result null, never a partial list. An empty array
        // "[]" gives an empty list, not null.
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
