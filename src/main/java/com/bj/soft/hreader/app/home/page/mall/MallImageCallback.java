/*
 * Starts each mall load on its own named thread and hands the result to its callback through the
 * activity's runOnUiThread. The module list and a module's data are parsed with Gson. The
 * customer-service config is parsed and also written to the settings, where
 * QReaderBaseActivity.showKfDialog reads the QQ numbers back. Parse failures are logged and become
 * a null result, so the callback still runs.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.app.Activity;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.ListCallback;
import com.bj.soft.hreader.bean.KFData;
import com.bj.soft.hreader.bean.QReaderModule;
import com.bj.soft.hreader.bean.QReaderModuleData;
import com.bj.soft.hreader.bean.QReaderModuleInfo;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The mall's loads: the version check, the module list for the stored gender, one module's data,
 * and the customer-service config. Each result reaches its callback once, on the UI thread.
 */
public final class MallImageCallback {
    private MallImageCallback() {
    }

    public static void startVersionCheck(Activity activity, VersionCheckListener listener) {
        // The version check's request and parsing live in VersionCheckTask; this method only
        // starts its thread.
        new Thread(new VersionCheckTask(activity, listener), "version_check").start();
    }

    /** The module list for the stored gender. */
    public static void startRegisterTask(final Activity activity, final ListCallback<QReaderModuleInfo> cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<QReaderModuleInfo> modules = null;
                String res = BookDownloader.requestRes(activity, UCenterUrls.getBookstoreIndexUrl(), null);
                try {
                    if (res != null) {
                        // Only the frequency list of the reply is kept. A reply Gson cannot parse
                        // throws a RuntimeException, which is caught below, and the result stays
                        // null.
                        modules = new Gson().fromJson(res, QReaderModule.class).getFreqInfos();
                    }
                } catch (RuntimeException e) {
                    AppUtils.log("devTest", "modules " + e);
                }
                final ArrayList<QReaderModuleInfo> result = modules;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(result);
                    }
                });
            }
        }, "mall_modules").start();
    }

    public static void startModuleLoad(final Activity activity, final QReaderModuleInfo module,
                                       final ModuleListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                QReaderModuleData data = null;
                // The address carries the module's linkId and the gender that is stored at the
                // time of the call.
                String res = BookDownloader.requestRes(activity,
                        UCenterUrls.getBookstoreModuleUrl(module.linkId, AppUtils.getSex()), null);
                try {
                    if (res != null) {
                        data = new Gson().fromJson(res, QReaderModuleData.class);
                    }
                } catch (RuntimeException e) {
                    AppUtils.log("devTest", "module " + module.linkId + " " + e);
                }
                final QReaderModuleData result = data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onModuleLoaded(result);
                    }
                });
            }
        }, "mall_module_" + module.linkId).start();
    }

    /** Loads the customer-service config and keeps its type, link and QQ numbers in the settings. */
    public static void startKefuLoad(final Activity activity, final KfDataCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                KFData data = null;
                try {
                    String body = AppUtils.httpRequest(activity, UCenterUrls.getInitJsonUrl(), null, null, false);
                    if (body != null) {
                        data = new Gson().fromJson(body, KFData.class);
                        // kf_type is read from the raw JSON rather than from KFData, and it falls
                        // back to "qq" when the field is absent.
                        AppUtils.putString("kf_type", new org.json.JSONObject(body).optString("kf_type", "qq"));
                        AppUtils.putString("kf_link", data.link == null ? "" : data.link);
                        // The QQ numbers are joined with commas, so two numbers become "a,b", the
                        // form showKfDialog splits back into rows. A missing list stores an empty
                        // string.
                        AppUtils.putString("kf_qq", data.QQ == null ? "" : android.text.TextUtils.join(",", data.QQ));
                    }
                } catch (Exception e) {
                    AppUtils.log("devTest", "config " + e);
                    // Settings written before the failure stay written, but the callback receives
                    // null.
                    data = null;
                }
                final KFData result = data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(result);
                    }
                });
            }
        }, "kefu_config").start();
    }
}
