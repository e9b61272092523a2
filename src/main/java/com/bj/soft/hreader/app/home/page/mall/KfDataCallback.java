package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.bean.KFData;

/** The customer-service config once it has loaded; null when it failed. */
public interface KfDataCallback {
    void result(KFData data);
}
