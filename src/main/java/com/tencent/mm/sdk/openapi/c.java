package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.bj.soft.hreader.bean.QReaderUserInfo;

/** The app's helper for the stored user and the WeChat pay API. */
public final class c {
    private c() {
    }

    /** The stored user that com.alipay.sdk.app.statistic.a.a(QReaderUserInfo) saved, or null. */
    public static QReaderUserInfo c() {
        return com.alipay.sdk.app.statistic.a.b();
    }

    /** The WeChat pay API. */
    public static a a(Context context, String appId) {
        return new a();
    }
}
