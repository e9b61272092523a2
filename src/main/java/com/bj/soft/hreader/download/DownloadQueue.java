package com.bj.soft.hreader.download;

import java.util.Set;

/** The shelf's name for the running downloads: the same set as ActiveDownloads.activeBookIds. */
public final class DownloadQueue {
    public static final Set<String> bookIds = ActiveDownloads.activeBookIds;

    private DownloadQueue() {
    }
}
