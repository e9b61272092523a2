package com.bj.soft.hreader.app;

import java.util.ArrayList;

/** Receives a list from a lookup; null when it failed. */
public interface ListCallback<T> {
    void result(ArrayList<T> results);
}
