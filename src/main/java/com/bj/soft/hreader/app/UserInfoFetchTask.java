/*
 * Runs on a worker thread: it requests registration from the server, builds a user from the JSON
 * reply and posts it to UserInfoSaveCallback. That callback stores the user, or shows the network
 * dialog when the user is null.
 */
package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;

import org.json.JSONObject;

/** Registers an anonymous user with the server and hands it, or null, to the callback on the UI thread. */
final class UserInfoFetchTask implements Runnable {
    private final QReaderSplashActivity activity;
    private final UserInfoSaveCallback callback;

    UserInfoFetchTask(QReaderSplashActivity activity, UserInfoSaveCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        QReaderUserInfo user = null;
        try {
            // A null reply, as when the request fails, leaves the user null.
            String res = BookDownloader.requestRes(activity, UCenterUrls.registerUrl, null);
            if (res != null) {
                JSONObject obj = new JSONObject(res);
                user = new QReaderUserInfo();
                // userId is the only required field. getString throws when it is missing, and the
                // catch turns that into a null user; the other fields default to an empty name or
                // 0.
                user.mUserId = obj.getString("userId");
                user.mUserName = obj.optString("userName");
                user.mGender = obj.optInt("gender");
                user.mIsVIP = obj.optInt("isVip");
                user.mGoldCoin1 = obj.optInt("goldCoin1");
                user.mGoldCoin2 = obj.optInt("goldCoin2");
            }
        } catch (Exception e) {
            user = null;
        }
        // A final copy is needed because the inner runnable may read only final or effectively
        // final locals.
        final QReaderUserInfo result = user;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.result(result);
            }
        });
    }
}
