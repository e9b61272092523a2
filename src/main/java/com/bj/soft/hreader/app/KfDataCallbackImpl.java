package com.bj.soft.hreader.app;

import android.text.TextUtils;

import com.bj.soft.hreader.app.home.page.mall.KfDataCallback;
import com.bj.soft.hreader.bean.KFData;
import com.bj.soft.hreader.utils.AppUtils;

/** The config has loaded: a first run goes on to the gender choice, a later one home. */
class KfDataCallbackImpl implements KfDataCallback {
    private final QReaderSplashActivity activity;

    KfDataCallbackImpl(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void result(KFData data) {
        if (TextUtils.isEmpty(AppUtils.getSex())) {
            QReaderSplashActivity.scheduleSelectSex(activity, 0);
        } else {
            QReaderSplashActivity.startLaunchTask(activity, System.currentTimeMillis());
        }
    }
}
