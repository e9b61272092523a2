package com.bj.soft.hreader.search;

import java.util.ArrayList;

/** The suggestions for what is typed, on the UI thread; null when they could not be had. */
interface SuggestCallback {
    void onSuggestions(ArrayList<String> suggestions);
}
