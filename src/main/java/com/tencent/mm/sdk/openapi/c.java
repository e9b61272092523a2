package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.utils.AppUtils;

/** The app's helper for the stored user and the WeChat pay API. */
public final class c {
    private c() {
    }

    /** The WeChat pay API. */
    public static a a(Context context, String appId) {
        return new a();
    }
}
