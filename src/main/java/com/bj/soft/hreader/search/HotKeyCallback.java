package com.bj.soft.hreader.search;

import java.util.ArrayList;

/** The hot search words, on the UI thread; null when they could not be had. */
interface HotKeyCallback {
    void onHotKeys(ArrayList<String> data);
}
