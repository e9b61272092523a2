package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderUserInfo;

/** The registered user is stored and the config loads; without one the network dialog offers a retry. */
final class UserInfoSaveCallback {
    private final QReaderSplashActivity activity;

    UserInfoSaveCallback(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    void result(QReaderUserInfo user) {
        if (user == null) {
            activity.showWxtsDialog("您的网络连接没有打开，去打开？", false,
                    new SplashRetryClickListener(activity), new FinishOnClickListener(activity));
            return;
        }
        QReaderSplashActivity.saveUserInfo(activity, activity, user);
        QReaderSplashActivity.reloadConfig(activity);
    }
}
