/*
 * Bridges the bookstore web pages to native code. Its @JavascriptInterface methods are called from
 * page JavaScript to open activities, toggle paging, encrypt or decrypt request data, manage the
 * shelf, and start Alipay or WeChat payments. Reading a book follows a chain: web_command parses
 * an online_reader action and fetches book details. checkBookPayInfo then reuses a stored chapter
 * list or downloads one through DownloadChapList. checkUserAssert opens a downloaded chapter or
 * asks for its pay status through CheckUserAssert, which may download it through DownloadChap.
 * These steps share mProgressDialog and the static ActiveDownloads set, and most UI work is posted
 * to mHandler or runOnUiThread because bridge calls arrive off the UI thread.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.app.TrWebActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.chaplist.ChapListActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.setting.HReaderSettingAct;
import com.bj.soft.hreader.utils.DialogUtils;
import com.bj.soft.hreader.widget.HReaderViewPager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QReaderJavascript {
    public static final String NAME = "";
    /**
     * Read directly by CheckUserAssert, DownloadChap and DownloadChapList to show toasts and
     * launch activities.
     */
    Activity mActivity;
    private Handler mHandler;
    private WebView mWebView = null;
    private HReaderViewPager mViewPager = null;
    /**
     * At most one loading dialog is referenced here; showProgressDialog dismisses the previous one
     * before creating another.
     */
    Dialog mProgressDialog = null;
    /**
     * Time of the last accepted click, shared by every debounced method, so a tap on one link
     * within 300 ms of a tap on another is also dropped.
     */
    private long mCurrentTime = 0;

    public QReaderJavascript(Activity activity, HReaderViewPager viewPager, WebView webView, Handler handler) {
        mActivity = activity;
        mHandler = handler;
        mWebView = webView;
        mViewPager = viewPager;
    }

    @JavascriptInterface
    public void jumpBookInfo(String bookId, String topic, String topicValue) {
        // Delegates with an empty jsonTag.
        jumpBookInfo(bookId, topic, topicValue, "");
    }

    @JavascriptInterface
    public void jumpBookInfo(String bookId, String topic, String topicValue, String jsonTag) {
        AppUtils.log("devTest", "jumpBookInfo bookId:" + bookId + "\ntype = " + topic + "\nkey = " + topicValue);
        // 300ms 内的重复点击忽略
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        // Any topic other than "2" or "3" becomes "1". topicValue is then passed as the second
        // argument for topic 2 and as the fourth for topic 3, and is dropped for topic 1.
        if (!(topic.equals("2") || topic.equals("3"))) {
            topic = "1";
        }

        // An empty book id opens nothing, but the click has already updated mCurrentTime.
        if (!TextUtils.isEmpty(bookId)) {
            BookInfoActivity.starActivity(mActivity, bookId, topic.equals("2") ? topicValue : "", topic, topic.equals("3") ? topicValue : "", jsonTag);
        }
    }

    @JavascriptInterface
    public void selectHomePage(final int page) {
        // Pages outside 0..3 and hosts that are not the home activity are ignored; the tab switch
        // is posted to mHandler because bridge calls do not run on the UI thread.
        if (mActivity instanceof QReaderHomeActivity && page >= 0 && page <= 3) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((QReaderHomeActivity) mActivity).selectTab(page);
                }
            });
        }
    }

    @JavascriptInterface
    public void setPagesSliderInteractive(String isEanble) {
        AppUtils.log("devTest", "setPagesSliderInteractive ----：" + isEanble);
        try {
            // Only "0", in any letter case, disables paging; any other value, including null,
            // enables it.
            if ("0".equalsIgnoreCase(isEanble)) {
                if (mViewPager != null) {
                    mViewPager.setPagingEnabled(false);
                }
            } else {
                if (mViewPager != null) {
                    mViewPager.setPagingEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpChapList(String bookId) {
        AppUtils.log("devTest", "jumpChapList bookId:" + bookId);
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        if (!TextUtils.isEmpty(bookId)) {
            ChapListActivity.start(mActivity, bookId);
        }
    }

    @JavascriptInterface
    public void jumpVip(String url) {
        AppUtils.log("devTest", "jump_activity url:" + url);
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        if (!TextUtils.isEmpty(url)) {
            // The page's url is passed through BookStoreUrls.getBookStoreJumpUrl, and the result
            // opens in a TransparentBarActivity.
            TransparentBarActivity.starActivity(mActivity, BookStoreUrls.getBookStoreJumpUrl(url));
        }
    }

    @JavascriptInterface
    public void jump_activity(String url) {
        AppUtils.log("devTest", "jump_activity url:" + url);
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        if (!TextUtils.isEmpty(url)) {
            QReaderWebActivity.starActivity(mActivity, BookStoreUrls.getBookStoreJumpUrl(url), "", "");
        }
    }

    @JavascriptInterface
    public void jump_activity1(String url) {
        AppUtils.log("devTest", "jump_activity1 url:" + url);
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");

        if (!TextUtils.isEmpty(url)) {
            // Unlike jump_activity, the url is opened exactly as the page sent it, without
            // getBookStoreJumpUrl.
            QReaderWebActivity.starActivity(mActivity, url, "", "");
        }
    }

    @JavascriptInterface
    public void jump_browser(String url) {
        // Not debounced. A malformed url, or no app able to handle ACTION_VIEW, ends in the catch
        // block, which only prints the trace.
        try {
            AppUtils.log("devTest", "jump_browser url:" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jump_original_activity(String url) {
        AppUtils.log("devTest", "jump_original_activity url:" + url);
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        if (!TextUtils.isEmpty(url)) {
            // WeChat H5 payment links are handed to the system so the WeChat app can open them;
            // every other url stays in the in-app web activity.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } else {
                QReaderWebActivity.starActivity(mActivity, url, "", "");
            }
        }
    }

    @JavascriptInterface
    public void jump_payactivity(String url) {

        AppUtils.log("devTest", "jump_payactivity url:" + url);
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        if (!TextUtils.isEmpty(url)) {
            // Payment pages open in QRPurchaseWebActivity, with the url first passed through
            // getBookStoreJumpUrl.
            QRPurchaseWebActivity.starActivity(mActivity, BookStoreUrls.getBookStoreJumpUrl(url), "");
        }
    }

    @JavascriptInterface
    public void jumpSetting() {
        AppUtils.log("devTest", "jumpSetting");
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        HReaderSettingAct.start(mActivity);
    }

    @JavascriptInterface
    public void jump_qqqb(String url) {
        AppUtils.log("devTest", "jump_qqqb url:" + url);
        try {
            // The url is opened with a fixed Android WebView user-agent string instead of the
            // default one.
            QReaderQQQBActivity.starActivity(mActivity, url, "",
                    "Mozilla/5.0 (Linux; Android 5.1; OPPO R9m Build/LMY47I; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void open_chatqq(String uin) {
        AppUtils.log("devTest", "" + uin);
        try {
            // The uin is handed to AppUtils.openQQChat as given; any exception there is only
            // printed.
            AppUtils.openQQChat(mActivity, uin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves where to start reading and makes sure a chapter list exists before the pay check.
     * bookInfo.mStartChapId wins when above 1, with offset 0. Otherwise the last-read record
     * supplies chapter and offset, and with neither the book starts at chapter 1, offset 0. For
     * example, mStartChapId 5 with last read at chapter 9, offset 300, gives chapter 5, offset 0.
     */
    private void checkBookPayInfo(QReaderBookInfo bookInfo) {
        AppUtils.log("devTest", "checkBookPayInfo------------");
        String bookID = bookInfo.mBookId;
        AppUtils.log("devTest", "checkBookPayInfo bookid:" + bookID);
        QReaderBookLastRead lastReadInfo = BookDownloader.getBookLastRead(bookID);
        AppUtils.log("devTest", "checkBookPayInfo lastReadInfo:" + lastReadInfo);
        int chapID = 1;
        int lastOffSet = 0;
        AppUtils.log("devTest", "bookInfo.mStartChapId--------:" + bookInfo.mStartChapId);
        if (bookInfo.mStartChapId > 1) {
            chapID = bookInfo.mStartChapId;
            lastOffSet = 0;
        } else {
            if (lastReadInfo != null) {
                chapID = lastReadInfo.mChapId;
                lastOffSet = lastReadInfo.mLastOffSet;
            }
        }
        AppUtils.log("devTest", "checkBookPayInfo chapID:" + chapID);
        AppUtils.log("devTest", "checkBookPayInfo lastOffSet:" + lastOffSet);
        QReaderChapListInfo chapListInfo = AppUtils.readChapList(bookID);
        boolean has = AppUtils.hasChapters(chapListInfo);
        AppUtils.log("devTest", "checkBookPayInfo has:" + has);
        // A stored list with chapters skips the download; showLoading true makes checkUserAssert
        // show the dialog itself if it must go to the network.
        if (has) {
            checkUserAssert(bookInfo, chapListInfo, chapID, lastOffSet, true);
        } else if (!AppUtils.isNetworkConnected(QReaderApplication.appContext)) {
            DialogUtils.showToast(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
        } else if (ActiveDownloads.activeBookIds.size() >= 10) {
            DialogUtils.showToast(mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
            AppUtils.log("devTest", "图书下载过多请耐心等待");
        } else if (ActiveDownloads.activeBookIds.contains(bookID)) {
            DialogUtils.showToast(mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
            AppUtils.log("devTest", "图书章节目录下载中请耐心等待");
        } else {
            // The order matters: the dialog is shown, any stale list is removed and the id is
            // registered before the download starts. DownloadChapList then removes the id and
            // either continues or hides the dialog.
            showProgressDialog("");
            AppUtils.deleteChapList(bookID);
            ActiveDownloads.activeBookIds.add(bookID);
            BookDownloader.startChapterListDownload(mActivity, bookInfo, false, new DownloadChapList(this, bookInfo, chapID, lastOffSet));
        }
    }

    /**
     * Entry point used by web_command once the fetched book details are merged into bookInfo.
     */
    final void online_reader(QReaderBookInfo bookInfo) {
        checkBookPayInfo(bookInfo);
    }

    /**
     * Precondition: chapListInfo has at least one chapter, as both callers check with hasChapters.
     * Before any chapter work, the book is added to the shelf with add and open times set to now,
     * or updated if it is already there.
     */
    final void checkUserAssert(QReaderBookInfo bookInfo, QReaderChapListInfo chapListInfo, int chapID, int lastOffSet, boolean showLoading) {
        String bookID = bookInfo.mBookId;
        int size = chapListInfo.getChapterinfos().size();
        AppUtils.log("devTest", "checkUserAssert size:" + size);
        // The last entry by list position gives mChapIdlast; for example, 120 entries read
        // position 119.
        int chapidlast = chapListInfo.getChapterByListId(size - 1).getChapId();
        bookInfo.mChapIdlast = chapidlast;
        AppUtils.log("devTest", "checkUserAssert chapidLast:" + chapidlast);
        QReaderBookInfo bookInfoDB = AppUtils.getShelfBook(bookID);
        if (bookInfoDB == null) {
            bookInfo.mLastOpenTime = bookInfo.mAddTime = System.currentTimeMillis();
            AppUtils.addShelfBook(bookInfo);
        } else {
            AppUtils.updateShelfBook(bookInfo);
        }
        String filePath = AppUtils.getChapterFile(bookID, chapID + "");
        File file = new File(filePath);
        // A chapter already on disk opens at once, with no network or pay check.
        if (file.exists()) {
            hideProgressDialog();
            QReaderChapInfo chapterInfo = chapListInfo.getByChapterId(chapID);
            String chapName = "";
            if (chapterInfo != null) {
                chapName = chapterInfo.getChapName();
            }
            AppUtils.log("devTest", "checkUserAssert chapName:" + chapName);
            HReaderBookActivity.launch(mActivity, bookInfo, bookID, chapID, chapName, lastOffSet);

        } else if (!AppUtils.isNetworkConnected(QReaderApplication.appContext)) {
            hideProgressDialog();
            Toast.makeText(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
            AppUtils.log("devTest", "糟糕，网络有点不对劲，请检查网络是否连接");
        } else {
            if (showLoading) {
                showProgressDialog("");
            }
            // The chapter id must be in the list, or there is no VIP flag to send and the request
            // is abandoned with a toast.
            QReaderChapInfo chapterInfo = chapListInfo.getByChapterId(chapID);
            if (chapterInfo == null) {
                hideProgressDialog();
                Toast.makeText(mActivity, "系统繁忙，请稍后重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The chapter's VIP flag goes with the request; CheckUserAssert receives the pay
            // status and chooses between downloading and opening the purchase page.
            BookDownloader.startChapterPayDownload(mActivity, bookID, chapID, chapterInfo.getIsVIP(), new CheckUserAssert(this, bookInfo, chapListInfo, chapID, lastOffSet));
        }
    }

    @JavascriptInterface
    public String getEncodeParams(String data) {
        // Common request parameters are placed before the page's data and the whole string is
        // DES-encrypted; on any encryption error the page receives an empty string.
        String ret = AppUtils.getCommonParams(mActivity.getApplicationContext()) + data;
        String queryStr = "";
        try {
            queryStr = AppUtils.desEncrypt(ret, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryStr;
    }

    @JavascriptInterface
    public String getParams() {
        AppUtils.log("devTest", "getParams");
        // Returns the same common parameters that getEncodeParams(String) prefixes, but
        // unencrypted.
        return AppUtils.getCommonParams(mActivity.getApplicationContext());
    }

    @JavascriptInterface
    public String decodeRes(String des) {
        String resdes = "";
        try {
            // Inverse of getEncodeParams(String) with the same key; a decryption error returns an
            // empty string instead of throwing into the page.
            resdes = AppUtils.desDecrypt(des, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resdes;

    }

    @JavascriptInterface
    public String getEncodeParams() {
        AppUtils.log("devTest", "getParams");
        String params = "";
        try {
            // Returns an empty string if AppUtils.getEncryptedParams throws.
            params = AppUtils.getEncryptedParams(mActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @JavascriptInterface
    public int getPrice(String bit, String count) {
        int price = 0;
        try {

            float localBit = Float.parseFloat(bit);
            int localCount = Integer.parseInt(count);
            BigDecimal bitBD = new BigDecimal(bit);
            BigDecimal countBD = new BigDecimal(count);
            // The price is count divided by 1000, times bit, truncated toward zero by intValue.
            // For example, bit "5" and count "2500" give 2.5 × 5 = 12.5, returned as 12. Dividing
            // by 1000 always terminates, so divide cannot fail here; unparsable input returns 0.
            price = countBD.divide(new BigDecimal("1000")).multiply(bitBD).intValue();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    @JavascriptInterface
    public String getGender() {
        // A null or empty sex value is returned as an empty string.
        if (!TextUtils.isEmpty(AppUtils.getSex())) {
            return AppUtils.getSex();
        }
        return "";
    }


    @JavascriptInterface
    public void WXH5Pay(final String addressUrl) {
        // Posted to mHandler so the activity is started from the handler's thread rather than the
        // bridge thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TrWebActivity.start(mActivity, addressUrl);
            }
        });

    }

    @JavascriptInterface
    public void show_toast(final String msg) {
        AppUtils.log("devTest", "show_toast---");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    private void showProgressDialog(final String data) {
        AppUtils.log("devTest", "showProgressDialog---");
        // Skipped when the activity is finishing, since the dialog could not be attached to it.
        if (mActivity != null && mActivity.isFinishing() == false) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // runOnUiThread runs code at once when already on the UI thread, so this
                        // nested hide dismisses the old dialog before the new one replaces
                        // mProgressDialog.
                        hideProgressDialog();
                        mProgressDialog = DialogUtils.createLoadingDialog(mActivity, data, false, null);
                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    final void hideProgressDialog() {
        AppUtils.log("devTest", "hideProgressDialog---");
        if (mActivity != null && mActivity.isFinishing() == false) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds and shows a one-button message dialog and must run on the UI thread. Its views are
     * found by resource name through BookDownloader.getResourceId. Pressing confirm first runs
     * listener, if there is one, then dismisses the dialog.
     */
    final void wxtsDialog(final String text, boolean cancelable, final View.OnClickListener listener) {
        View contentView = View.inflate(mActivity, R.layout.hreader_dialog_wxts2, null);
        TextView msgView = (TextView) contentView.findViewById(BookDownloader.getResourceId(mActivity.getApplicationContext(), "", "hreader_tv_show_msg"));
        msgView.setText(text);
        Button btn_confirm = (Button) contentView.findViewById(BookDownloader.getResourceId(mActivity.getApplicationContext(), "", "hreader_btn_confirm"));
        final Dialog customDialog = DialogUtils.createCustomDialog(mActivity, contentView, cancelable, null
        );
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        customDialog.show();
    }

    @JavascriptInterface
    public void showWxtsDialog(final String data) {
        AppUtils.log("devTest", "");
        if (mActivity != null && mActivity.isFinishing() == false) {


            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener does nothing, so confirm only closes the dialog.
                    wxtsDialog(data, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }
            });


        }
    }

    @JavascriptInterface
    public void finsh_activity() {
        AppUtils.log("devTest", "finsh_activity----");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The finishing state is checked again inside the posted runnable, because the
                    // activity may have begun finishing after the post.
                    if (mActivity != null && mActivity.isFinishing() == false) {
                        mActivity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void alertDiaLog(final String data) {
        AppUtils.log("devTest", "alertDiaLog---");
        if (mActivity != null && mActivity.isFinishing() == false) {

            // The host activity must be a QReaderBaseActivity, or the cast throws
            // ClassCastException when the posted runnable runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((QReaderBaseActivity) mActivity).showWxtsDialog(data, true, "", null, null, null);
                }
            });
        }
    }

    @JavascriptInterface
    public void showKFDialog(final String userId) {

        // Same precondition as alertDiaLog: the host must be a QReaderBaseActivity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((QReaderBaseActivity) mActivity).showKfDialog(userId);
            }
        });

    }

    @JavascriptInterface
    public void do_top() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls the page to its top by running JavaScript in the same WebView; WebView
                // calls belong on its UI thread, hence the post.
                mWebView.loadUrl("javascript:scroll(0, 0)");
            }
        });
    }

    @JavascriptInterface
    public void web_command(final String action) {
        AppUtils.log("devTest", "web_command-----------------:" + action);
        if ((System.currentTimeMillis() - mCurrentTime) < 300) {
            AppUtils.log("devTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        AppUtils.log("devTest", "click--------------------");
        // The network check comes before parsing, so offline taps never start a book lookup.
        if (!AppUtils.isNetworkConnected(QReaderApplication.appContext)) {
            Toast.makeText(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Expected shape: {"Action":"online_reader","Data":{...}}. Other actions are ignored,
            // and parse errors are only printed.
            JSONObject jsonObject = new JSONObject(action);
            String name = jsonObject.optString("Action", "");
            if ("online_reader".equalsIgnoreCase(name)) {
                final QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2BookInfo(jsonObject.optJSONObject("Data"));
                if (bookInfo != null) {
                    // Book details are fetched first and merged into the parsed info by
                    // parserJson2GetBookInfo before checkBookPayInfo runs; an empty answer stops
                    // the flow with a toast.
                    QRBookStoreUtils.getBookDetailInfo(mActivity, bookInfo.mBookId, new QRBookStoreUtils.GetBookInfoCallback() {
                        @Override
                        public void result(String info) {
                            if (!TextUtils.isEmpty(info)) {
                                QReaderBookInfo bookInfo1 = QRBookStoreProtocol.parserJson2GetBookInfo(bookInfo, info);
                                online_reader(bookInfo1);
                            } else {
                                Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Recorded as soon as the detail request is made, not after it returns.
                    AppUtils.onReadEvent(mActivity, bookInfo.mBookId, "");
                } else {
                    Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String isExistBookShelf(String bookId) {
        AppUtils.log("devTest", "isExistBookShelf------:" + bookId);
        QReaderBookInfo bookInfoDB = AppUtils.getShelfBook(bookId);
        // Returns "1" when the book is on the shelf and "0" otherwise.
        return bookInfoDB == null ? "0" : "1";
    }


    @JavascriptInterface
    public void add_booktoshelf(String json) {
        AppUtils.log("devTest", "add_booktoshelf------:" + json);
        try {
            QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2WebBookInfo(json);
            if (bookInfo != null) {
                QReaderBookInfo bookInfoDB = AppUtils.getShelfBook(bookInfo.mBookId);
                // An existing shelf entry is left unchanged; only a new one gets add and open
                // times, both set to the same current time.
                if (bookInfoDB == null) {
                    bookInfo.mLastOpenTime = bookInfo.mAddTime = System.currentTimeMillis();
                    AppUtils.addShelfBook(bookInfo);
                    DialogUtils.showToast(mActivity, "加入书架成功", Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.showToast(mActivity, "书架上已存在本书", Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动支付宝支付，结果以 Toast 提示
     *
     * @param aliPayInfo 字符串格式的支付宝支付信息
     */
    @JavascriptInterface
    public void startAliPay(String aliPayInfo) {
        if (TextUtils.isEmpty(aliPayInfo)) {
            DialogUtils.showToast(mActivity, "", Toast.LENGTH_LONG);
            return;
        }
        // The dialog stays up until the background payment returns; the callback hides it on the
        // UI thread.
        showProgressDialog("");
        getAliPayResult(mActivity, aliPayInfo, new QReaderAliPayCallback() {
            @Override
            public void callback(String result) {
                hideProgressDialog();
                QReaderAliPayResult resultInfo = new QReaderAliPayResult(result);
                AppUtils.log("devTest", "resultInfo:" + resultInfo.getResult());
                String resultStatus = resultInfo.getResultStatus();
                // “9000”时通知刷新余额
                if (TextUtils.equals(resultStatus, "9000")) {
                    DialogUtils.showToast(mActivity, "", Toast.LENGTH_LONG);

                    // The action is the package name followed directly by
                    // BalanceBoradCastReceiver, so receivers must register that exact
                    // concatenation.
                    Intent intent = new Intent(mActivity.getPackageName() + "BalanceBoradCastReceiver");
                    mActivity.sendBroadcast(intent);

                } else {
                    // Status 8000 shows that the payment result is still being confirmed; 6001 and
                    // every other status each get their own toast.
                    if (TextUtils.equals(resultStatus, "8000")) {

                        DialogUtils.showToast(mActivity, "支付结果确认中", Toast.LENGTH_LONG);

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        DialogUtils.showToast(mActivity, "", Toast.LENGTH_LONG);
                    } else {
                        DialogUtils.showToast(mActivity, "", Toast.LENGTH_LONG);
                    }
                }

            }
        });
    }

    /**
     * 通过 weixin:// 链接打开微信 H5 支付
     *
     * @param addressUrl 微信支付链接
     */
    @JavascriptInterface
    public void startPayWxH5(final String addressUrl) {
        if (!TextUtils.isEmpty(addressUrl) && addressUrl.startsWith("weixin://wap/pay?")) {
            if (AppUtils.isWeChatInstalled(mActivity)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(addressUrl));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                DialogUtils.showToast(mActivity, "微信未安装或版本小于6.02", Toast.LENGTH_LONG);
            }

        } else {
            AppUtils.log("devTest", "");
        }
    }

    /**
     * 通过微信 SDK 发起支付
     *
     * @param wxpaySign JSON 格式的微信支付参数
     */
    @JavascriptInterface
    public void startWxPaySDK(String wxpaySign) {
        try {
            if (TextUtils.isEmpty(wxpaySign)) {
                DialogUtils.showToast(mActivity, "", Toast.LENGTH_LONG);
                return;
            }
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);
            boolean isFlag = msgApi.isWXAppInstalled();
            // Nothing is parsed or sent when WeChat is not installed; invalid JSON ends in the
            // catch block.
            if (isFlag) {
                JSONObject json = new JSONObject(wxpaySign);
                String nonceStr = json.optString("noncestr", "");
                String timeStamp = json.optString("timestamp", "");
                String sign = json.optString("sign", "");
                String prepayId = json.optString("prepayid", "");
                String appId = json.optString("appid", "");
                String partnerId = json.optString("partnerid", "");
                // The package field arrives URL-encoded and is decoded with the platform default
                // charset before it goes into the request.
                String packageValue = URLDecoder.decode(json.optString("package", ""));

                AppUtils.log("devTest", "noncestr:" + nonceStr);
                AppUtils.log("devTest", "timestamp:" + timeStamp);
                AppUtils.log("devTest", "sign:" + sign);
                AppUtils.log("devTest", "prepayid:" + prepayId);
                AppUtils.log("devTest", "appid:" + appId);
                AppUtils.log("devTest", "partnerid:" + partnerId);
                AppUtils.log("devTest", "packageName:" + packageValue);


                // 用支付参数中的 appid 注册
                boolean flag = msgApi.registerApp(appId);
                AppUtils.log("devPay", "flag:" + flag);

                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = packageValue;
                req.nonceStr = nonceStr;
                req.timeStamp = timeStamp;
                req.sign = sign;

                // sendReq only hands the request to WeChat; its return value is logged, and the
                // payment outcome is not handled here.
                boolean result = msgApi.sendReq(req);
                AppUtils.log("devTest", "sendReqflag flag:" + result);

            } else {
                DialogUtils.showToast(mActivity, "", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean parseScheme(String url) {
        // 判断是否为支付宝 startapp 协议链接，SDK 23 以上放宽匹配
        if (url.contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > 23) {
            return url.contains("platformapi") && url.contains("startapp");
        }
        return false;
    }


    /**
     * 在子线程调用支付宝支付，结果回到 UI 线程交给回调
     *
     * @param activity    发起支付的 Activity
     * @param aliPayInfo  字符串格式的支付宝支付信息
     * @param paySCHEMECB 支付宝支付回调接口
     */
    private void getAliPayResult(final Activity activity, final String aliPayInfo, final QReaderAliPayCallback paySCHEMECB) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread; the result
        // string is then passed to the callback on the activity's UI thread.
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask aliPay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                final String result = aliPay.pay(aliPayInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (paySCHEMECB != null) {
                            paySCHEMECB.callback(result);
                        }
                    }
                });
            }
        });
        payThread.setName("getAliPayResultThread");
        payThread.start();
    }

    @JavascriptInterface
    public void systemSetting() {
        try {
            // Same as jumpSetting, but without the shared click debounce.
            HReaderSettingAct.start(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
