package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.bean.QReaderModuleData;

/** One mall module's data, on the UI thread; null when it failed. */
interface ModuleListener {
    void onModuleLoaded(QReaderModuleData result);
}
