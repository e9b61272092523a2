package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.statistic.a;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.config.UCenterUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QRBookStoreUtils {

    public interface GetBookInfoCallback {
        void result(String info);
    }

    public interface CollectBookCallback {
        void result(String info);
    }

    public interface UnCollectBookCallback {
        void result(String info);
    }

    /**
     * 书籍详情
     */
    public static void bookInfo(final Activity activity, final String bookId, final Map<String, String> apiParamMap, final GetBookInfoCallback callback) {
        Thread dataThread = new Thread(new Runnable() {
            // Each request keeps its own result, so requests running at once don't mix theirs.
            String resultDes = "";

            public void run() {
                try {
                    String url = UCenterUrls.getBookDetailUrl(bookId);
                    String requestParams = a.s(QReaderApplication.appContext);
                    a.l("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    String desXtoken = a.j(requestParams, "DES_KEY_PLACEHOLDER");
                    Log.e("TAG", "aaaaaaaaaaaaaaaaaaaa\n");
                    headParams.put("x-token", desXtoken);

                    String feedBack = a.a(activity, url, headParams, apiParamMap, false);
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        a.l("dalongTest", "status:" + code);
                        a.l("dalongTest", "msg:" + codeDes);
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            a.l("dalongTest", "res:" + res);
                            String resdes = "";
                            if (!TextUtils.isEmpty(res)) {
                                try {
                                    resdes = a.k(res, "DES_KEY_PLACEHOLDER");
                                    a.l("dalongTest", "resdes:" + resdes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resultDes = "";
                                }
                            }
                            if (!TextUtils.isEmpty(resdes)) {
                                JSONObject resdesJson = new JSONObject(resdes);
                                String book = resdesJson.optString("book", "");
                                resultDes = book;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(resultDes);
                    }
                });
            }
        });
        dataThread.setName("thread_getBookinfo");
        dataThread.start();
    }

    /**
     * 收藏书籍
     */
    public static void collectBook(final Activity activity, final String traceId, final String bookId, final CollectBookCallback callback) {
        Thread dataThread = new Thread(new Runnable() {
            // Each request keeps its own result, so requests running at once don't mix theirs.
            String resultDes = "";

            public void run() {
                try {
                    String url = UCenterUrls.favoriteUrl;
                    String requestParams = a.s(QReaderApplication.appContext);
                    a.l("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    String desXtoken = a.j(requestParams, "DES_KEY_PLACEHOLDER");
                    headParams.put("x-token", desXtoken);
                    HashMap<String, String> apiParamMap = new HashMap<String, String>();
                    if (TextUtils.isEmpty(traceId)) {
                        apiParamMap.put("traceId", "");
                    } else {
                        apiParamMap.put("traceId", traceId);
                    }
                    apiParamMap.put("bookId", bookId);

                    String feedBack = a.c(activity, url, headParams, apiParamMap);
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        a.l("dalongTest", "status:" + code);
                        a.l("dalongTest", "msg:" + codeDes);
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            a.l("dalongTest", "res:" + res);
                            if (!TextUtils.isEmpty(res)) {
                                resultDes = "";
                                try {
                                    resultDes = a.k(res, "DES_KEY_PLACEHOLDER");
                                    a.l("dalongTest", "resdes:" + resultDes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resultDes = "";
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(resultDes);
                    }
                });
            }
        });
        dataThread.setName("thread_getBookinfo");
        dataThread.start();
    }

    public static void getBookDetailInfo(final Activity activity, final String bookId, final GetBookInfoCallback callback) {
        Thread dataThread = new Thread(new Runnable() {
            // Each request keeps its own result, so requests running at once don't mix theirs.
            String resultDes = "";

            public void run() {
                try {
                    String url = UCenterUrls.bookUrl;
                    String requestParams = a.s(QReaderApplication.appContext);
                    requestParams += getBookIdParams(bookId);
                    a.l("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    String desXtoken = a.j(requestParams, "DES_KEY_PLACEHOLDER");
                    headParams.put("x-token", desXtoken);
                    Map<String, String> apiParamMap = null;

                    String feedBack = a.a(activity, url, headParams, apiParamMap);
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        a.l("dalongTest", "status:" + code);
                        a.l("dalongTest", "msg:" + codeDes);
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            a.l("dalongTest", "res:" + res);
                            if (!TextUtils.isEmpty(res)) {
                                resultDes = "";
                                try {
                                    resultDes = a.k(res, "DES_KEY_PLACEHOLDER");
                                    a.l("dalongTest", "resdes:" + resultDes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resultDes = "";
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(resultDes);
                    }
                });
            }
        });
        dataThread.setName("thread_getBookinfo");
        dataThread.start();
    }


    static String getBookIdParams(String bookId) {
        String params = "";

        String bookIdStr = "&bookId=" + bookId;
        params += bookIdStr;

        return params;
    }

    /**
     * 取消收藏书籍
     */
    public static void unCollectBook(final Activity activity, final String bookId, final CollectBookCallback callback) {
        Thread dataThread = new Thread(new Runnable() {
            // Each request keeps its own result, so requests running at once don't mix theirs.
            String resultDes = "";

            public void run() {
                try {
                    String url = UCenterUrls.favoriteApiUrl;
                    String requestParams = a.s(QReaderApplication.appContext);
                    a.l("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    String desXtoken = a.j(requestParams, "DES_KEY_PLACEHOLDER");
                    headParams.put("x-token", desXtoken);
                    HashMap<String, String> apiParamMap = new HashMap<String, String>();
                    apiParamMap.put("bookId", bookId);

                    String feedBack = a.d(activity, url, headParams, apiParamMap);
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        a.l("dalongTest", "status:" + code);
                        a.l("dalongTest", "msg:" + codeDes);
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            a.l("dalongTest", "res:" + res);
                            if (!TextUtils.isEmpty(res)) {
                                resultDes = "";
                                try {
                                    resultDes = a.k(res, "DES_KEY_PLACEHOLDER");
                                    a.l("dalongTest", "resdes:" + resultDes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resultDes = "";
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(resultDes);
                    }
                });
            }
        });
        dataThread.setName("thread_getBookinfo");
        dataThread.start();
    }
}
