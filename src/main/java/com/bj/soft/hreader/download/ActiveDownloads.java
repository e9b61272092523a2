package com.bj.soft.hreader.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The running downloads: a book id for a chapter list, with "_downloadChap" for a chapter. */
public final class ActiveDownloads {
    public static final Set<String> activeBookIds = Collections.synchronizedSet(new HashSet<String>());

    private ActiveDownloads() {
    }
}
