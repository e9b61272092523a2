package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.utils.update.CheckVersion;

/** The result of the version check, on the UI thread; null when there is none. */
public interface VersionCheckListener {
    void onVersionChecked(CheckVersion version);
}
