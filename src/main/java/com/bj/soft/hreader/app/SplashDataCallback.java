package com.bj.soft.hreader.app;

/** The config has loaded after a new user registered: it goes on as for a stored user. */
final class SplashDataCallback extends KfDataCallbackImpl {
    SplashDataCallback(QReaderSplashActivity activity) {
        super(activity);
    }
}
