/*
 * Runs four background server calls for book data and favorites: fetching a book's details two
 * ways, adding a favorite and removing one. Each public method starts its own thread, which builds
 * the shared common parameters, DES-encrypts them into an "x-token" header, sends one request
 * through AppUtils and reads a JSON envelope of status, msg and res. When status is 0 and res is
 * present, res is DES-decrypted into the result. The result is handed to the callback on the
 * activity's UI thread, as an empty string whenever a step throws or the server reports a nonzero
 * status. The methods share no mutable state, so they need no call order.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.config.UCenterUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers only; callers get results through the nested callback interfaces, never through
 * return values, because all network work happens off the calling thread.
 */
public class QRBookStoreUtils {

    /**
     * Receives the decrypted book text, or an empty string on failure; both book-detail methods
     * use it.
     */
    public interface GetBookInfoCallback {
        void result(String info);
    }

    /**
     * Receives the decrypted favorite response, or an empty string on failure; both collectBook
     * and unCollectBook report through it.
     */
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
        // A new thread per call keeps the blocking HTTP request off the UI thread, which calls
        // this method.
        Thread dataThread = new Thread(new Runnable() {
            // Each request keeps its own result, so requests running at once don't mix theirs.
            String resultDes = "";

            public void run() {
                try {
                    String url = UCenterUrls.getBookDetailUrl(bookId);
                    // The common parameters are read from the application context, not the
                    // activity, so they do not depend on which screen makes the call.
                    String requestParams = AppUtils.getCommonParams(QReaderApplication.appContext);
                    AppUtils.log("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    // The encrypted common parameters become the x-token header; apiParamMap from
                    // the caller is sent unchanged as the request parameters.
                    String desXtoken = AppUtils.desEncrypt(requestParams, "DES_KEY_PLACEHOLDER");
                    Log.e("TAG", "aaaaaaaaaaaaaaaaaaaa\n");
                    headParams.put("x-token", desXtoken);

                    String feedBack = AppUtils.httpRequest(activity, url, headParams, apiParamMap, false);
                    // An empty or null reply skips parsing and leaves the result empty; a reply
                    // that is not JSON throws and is caught below with the same effect.
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        // A missing status falls back to -1, so it counts as a failure rather than
                        // a success.
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        AppUtils.log("dalongTest", "status:" + code);
                        AppUtils.log("dalongTest", "msg:" + codeDes);
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            AppUtils.log("dalongTest", "res:" + res);
                            String resdes = "";
                            // Only a present res is decrypted; an empty res leaves resdes empty
                            // and the result stays empty.
                            if (!TextUtils.isEmpty(res)) {
                                try {
                                    resdes = AppUtils.desDecrypt(res, "DES_KEY_PLACEHOLDER");
                                    AppUtils.log("dalongTest", "resdes:" + resdes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resultDes = "";
                                }
                            }
                            // Unlike the other methods, the callback gets only the "book" field of
                            // the decrypted JSON, not the whole text; decrypted text that is not
                            // JSON throws here and leaves the result empty.
                            if (!TextUtils.isEmpty(resdes)) {
                                JSONObject resdesJson = new JSONObject(resdes);
                                // A missing "book" key yields an empty string; a nested object is
                                // returned as its JSON text.
                                String book = resdesJson.optString("book", "");
                                resultDes = book;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sits outside the try block, so the callback runs exactly once even after a
                // caught failure, and runOnUiThread lets it update views.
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
                    // Adding a favorite is a POST with traceId and bookId in the body.
                    String url = UCenterUrls.favoriteUrl;
                    String requestParams = AppUtils.getCommonParams(QReaderApplication.appContext);
                    AppUtils.log("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    String desXtoken = AppUtils.desEncrypt(requestParams, "DES_KEY_PLACEHOLDER");
                    headParams.put("x-token", desXtoken);
                    HashMap<String, String> apiParamMap = new HashMap<String, String>();
                    // A null or empty traceId is sent as an empty string, so the traceId key is
                    // always present in the body.
                    if (TextUtils.isEmpty(traceId)) {
                        apiParamMap.put("traceId", "");
                    } else {
                        apiParamMap.put("traceId", traceId);
                    }
                    // bookId is put as given, so a null bookId goes into the map unchanged.
                    apiParamMap.put("bookId", bookId);

                    String feedBack = AppUtils.httpPost(activity, url, headParams, apiParamMap);
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        AppUtils.log("dalongTest", "status:" + code);
                        AppUtils.log("dalongTest", "msg:" + codeDes);
                        // Only status 0 reaches decryption; any other status passes the empty
                        // result to the callback.
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            AppUtils.log("dalongTest", "res:" + res);
                            if (!TextUtils.isEmpty(res)) {
                                // The result is the whole decrypted text here, with no field
                                // extracted.
                                resultDes = "";
                                try {
                                    resultDes = AppUtils.desDecrypt(res, "DES_KEY_PLACEHOLDER");
                                    AppUtils.log("dalongTest", "resdes:" + resultDes);
                                } catch (Exception e) {
                                    // If decryption throws, the result is reset to empty, so the
                                    // callback never gets partial data.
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

    /**
     * Fetches book details by GET, passing the book id inside the encrypted token instead of as a
     * request parameter.
     */
    public static void getBookDetailInfo(final Activity activity, final String bookId, final GetBookInfoCallback callback) {
        Thread dataThread = new Thread(new Runnable() {
            // Each request keeps its own result, so requests running at once don't mix theirs.
            String resultDes = "";

            public void run() {
                try {
                    String url = UCenterUrls.bookUrl;
                    String requestParams = AppUtils.getCommonParams(QReaderApplication.appContext);
                    // Appends the bookId pair to the common parameters before encryption, so the
                    // id reaches the server only through x-token.
                    requestParams += getBookIdParams(bookId);
                    AppUtils.log("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    String desXtoken = AppUtils.desEncrypt(requestParams, "DES_KEY_PLACEHOLDER");
                    headParams.put("x-token", desXtoken);
                    // No request parameters are passed, because bookId already travels in the
                    // header built above.
                    Map<String, String> apiParamMap = null;

                    // GET is used here, while bookInfo goes through httpRequest with
                    // caller-supplied parameters.
                    String feedBack = AppUtils.httpGet(activity, url, headParams, apiParamMap);
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        AppUtils.log("dalongTest", "status:" + code);
                        AppUtils.log("dalongTest", "msg:" + codeDes);
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            AppUtils.log("dalongTest", "res:" + res);
                            if (!TextUtils.isEmpty(res)) {
                                resultDes = "";
                                try {
                                    // The full decrypted text goes to the callback, not just a
                                    // "book" field as in bookInfo.
                                    resultDes = AppUtils.desDecrypt(res, "DES_KEY_PLACEHOLDER");
                                    AppUtils.log("dalongTest", "resdes:" + resultDes);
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


    /**
     * Builds the query fragment appended to the common parameters; it starts with "&" because it
     * follows them directly. For bookId "123" it returns "&bookId=123", and a null id becomes
     * "&bookId=null" through string concatenation.
     */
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
        // Removes a favorite; it reports through CollectBookCallback with the same shape of result
        // as collectBook.
        Thread dataThread = new Thread(new Runnable() {
            // Each request keeps its own result, so requests running at once don't mix theirs.
            String resultDes = "";

            public void run() {
                try {
                    // Removal uses the favoriteApiUrl endpoint with an HTTP DELETE, while adding
                    // uses favoriteUrl with a POST.
                    String url = UCenterUrls.favoriteApiUrl;
                    String requestParams = AppUtils.getCommonParams(QReaderApplication.appContext);
                    AppUtils.log("dalongTest", "params:" + requestParams);
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    String desXtoken = AppUtils.desEncrypt(requestParams, "DES_KEY_PLACEHOLDER");
                    headParams.put("x-token", desXtoken);
                    // Unlike collectBook, no traceId is sent; bookId is the only parameter.
                    HashMap<String, String> apiParamMap = new HashMap<String, String>();
                    apiParamMap.put("bookId", bookId);

                    String feedBack = AppUtils.httpDelete(activity, url, headParams, apiParamMap);
                    if (!TextUtils.isEmpty(feedBack)) {
                        JSONObject jsonObject = new JSONObject(feedBack);
                        int code = jsonObject.optInt("status", -1);
                        String codeDes = jsonObject.optString("msg", "");
                        AppUtils.log("dalongTest", "status:" + code);
                        AppUtils.log("dalongTest", "msg:" + codeDes);
                        // A nonzero status, such as a book that was not in the favorites, leaves
                        // the result empty for the callback.
                        if (code == 0) {
                            String res = jsonObject.optString("res", "");
                            AppUtils.log("dalongTest", "res:" + res);
                            if (!TextUtils.isEmpty(res)) {
                                resultDes = "";
                                try {
                                    // A decryption failure is caught here and leaves the result
                                    // empty; the outer catch covers network and JSON errors.
                                    resultDes = AppUtils.desDecrypt(res, "DES_KEY_PLACEHOLDER");
                                    AppUtils.log("dalongTest", "resdes:" + resultDes);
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

                // The callback is posted after the request ends in any way, so callers can always
                // clear a loading state.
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
