/*
 * Robolectric tests of the web screens and of QReaderJavascript, the bridge their web views expose
 * to page script. Screens are built with the address and book extras from web(), and the bridge is
 * read back from the web view's shadow. Each bridge call is played on its own thread by page()
 * before the main looper runs, as a page's script would make it. Tests cover loaded addresses,
 * headers and user agents, navigation and shelf changes from script, the encoded parameters the
 * server accepts, online reading, dialogs, toasts and the payment paths, which depend on the
 * static PayTask answer reset after each test.
 */
package com.bj.soft.hreader.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.app.TrWebActivity;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.chaplist.ChapListActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.reader.HReaderBookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10083";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
    }

    /**
     * PayTask's answer is static like the download set; it goes back to unpaid so a paid answer
     * cannot leak into the next test.
     */
    @After
    public void unpaid() {
        PayTask.setAnswer(PayTask.UNPAID);
        ActiveDownloads.activeBookIds.clear();
    }

    /**
     * Screens built here all get the same extras: the address under test, the title, and book 1001
     * with its name; each screen reads the ones it uses.
     */
    private static <T extends Activity> T web(Class<T> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url)
                .putExtra("title", "书城").putExtra("bookId", "1001").putExtra("bookName", "青山远行");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static QReaderWebView webView(Activity activity, int id) {
        return (QReaderWebView) activity.findViewById(id);
    }

    /** Plays the page's script: the bridge is called on a thread of its own, then the UI catches up. */
    private static void page(Runnable script) {
        Thread thread = new Thread(script);
        thread.start();
        try {
            // The join waits at most ten seconds; idle then runs whatever the bridge posted to the
            // main thread.
            thread.join(10000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /**
     * The bridge is the object the web view registered under QReaderJavascript.NAME.
     */
    private static QReaderJavascript bridge(QReaderWebView web) {
        return (QReaderJavascript) shadowOf(web).getJavascriptInterface(QReaderJavascript.NAME);
    }

    @Test
    public void theWebScreensLoadTheirAddressesAndShowLoadErrors() {
        QReaderWebActivity page = web(QReaderWebActivity.class, BookStoreUrls.indexUrl);
        assertEquals(BookStoreUrls.indexUrl, shadowOf(webView(page, R.id.hreader_webview)).getLastLoadedUrl());
        assertEquals("书城", ((TextView) page.findViewById(R.id.hreader_tv_title)).getText().toString());

        QRPurchaseWebActivity purchase = web(QRPurchaseWebActivity.class, BookStoreUrls.buildBookOrderUrl("1001", "3"));
        QReaderWebView purchaseWeb = webView(purchase, R.id.hreader_webview);
        assertEquals(BookStoreUrls.buildBookOrderUrl("1001", "3"), shadowOf(purchaseWeb).getLastLoadedUrl());
        // Error code -2 shows the network error view, and progress 100 hides the progress bar.
        shadowOf(purchaseWeb).getWebViewClient().onReceivedError(purchaseWeb, -2, "offline", "");
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.hreader_net_error).getVisibility());
        shadowOf(purchaseWeb).getWebChromeClient().onProgressChanged(purchaseWeb, 100);
        assertEquals(View.GONE, purchase.findViewById(R.id.hreader_progressbar).getVisibility());

        TrWebActivity.start(purchase, "http://127.0.0.1/pay");
        TrWebActivity pay = open(started(purchase));
        QReaderWebView payWeb = webView(pay, R.id.webview);
        assertEquals("http://127.0.0.1/pay", shadowOf(payWeb).getLastLoadedUrl());
        // The payment page loads its address with a fixed Referer header.
        assertEquals("http://bookreader.example", shadowOf(payWeb).getLastAdditionalHttpHeaders().get("Referer"));

        QReaderQQQBActivity.starActivity(pay, "http://127.0.0.1/qqqb", "", "QQ-UA");
        QReaderQQQBActivity qqqb = open(started(pay));
        // The fourth argument of starActivity becomes the web view's user agent.
        assertEquals("QQ-UA", webView(qqqb, R.id.hreader_webview).getSettings().getUserAgentString());
    }

    @Test
    public void theBookPageFavouritesTheBookWithTheServer() {
        WebViewBookInfoActivity book = web(WebViewBookInfoActivity.class, BookStoreUrls.indexUrl + "?bookId=1001");
        assertEquals(BookStoreUrls.indexUrl + "?bookId=1001", shadowOf(webView(book, R.id.webview)).getLastLoadedUrl());
        // The bookmark asks the server to add 1001 to its favourites.
        tap(book.findViewById(R.id.fv_bookmark));
        waitFor("the favourite", () -> server.favorites().contains("1001"));

        // The book's detail arrives, then a favourite's answer, before the screen reads either.
        tap(book.findViewById(R.id.rl_shelf));
        requestsEnd();
        book.findViewById(R.id.fv_bookmark).performClick();
        requestsEnd();
        // Only this idle delivers both queued answers, in the order they came; the book then sits
        // on the shelf with its name.
        idle();
        assertEquals("青山远行", AppUtils.getShelfBook("1001").mBookName);
    }

    /** Waits, without running the screen's queue, until the book requests' threads have ended. */
    private static void requestsEnd() {
        long end = System.currentTimeMillis() + 10000;
        // Book requests run on threads named thread_getBookinfo, so when none is left both answers
        // are queued; each pass pauses 310 ms, and the loop fails after ten seconds.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "thread_getBookinfo".equals(t.getName()))) {
            assertTrue("the book requests did not end", System.currentTimeMillis() < end);
            pause();
        }
    }

    @Test
    public void theBridgeNavigatesAndKeepsTheShelf() {
        QReaderWebActivity page = web(QReaderWebActivity.class, BookStoreUrls.indexUrl);
        QReaderJavascript js = bridge(webView(page, R.id.hreader_webview));
        assertNotNull(js);
        // jumpBookInfo passes its type and pid through as extras of the detail screen.
        page(() -> js.jumpBookInfo("2001", "2", "p7"));
        Intent detail = started(page);
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p7", detail.getStringExtra("pid"));
        assertEquals("2", detail.getStringExtra("type"));
        // Successive jumps are spaced by 310 ms of real time.
        pause();
        page(() -> js.jumpChapList("2001"));
        assertEquals(ChapListActivity.class.getName(), started(page).getComponent().getClassName());
        pause();
        page(() -> js.jump_payactivity("bookstore/recharge.html"));
        Intent pay = started(page);
        assertEquals(QRPurchaseWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(BookStoreUrls.getBookStoreJumpUrl("bookstore/recharge.html"), pay.getStringExtra("url"));

        // isExistBookShelf answers with the strings 0 or 1; a second add of the same id, even with
        // fewer fields, gives the already-there toast.
        assertEquals("0", js.isExistBookShelf("2001"));
        page(() -> js.add_booktoshelf("{\"bookId\":\"2001\",\"bookName\":\"春日花信\",\"author\":\"沈知\"}"));
        assertEquals("1", js.isExistBookShelf("2001"));
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
        page(() -> js.add_booktoshelf("{\"bookId\":\"2001\",\"bookName\":\"春日花信\"}"));
        assertEquals("书架上已存在本书", ShadowToast.getTextOfLatestToast());
        // getGender returns the stored sex code.
        assertEquals("CM", js.getGender());
    }

    /**
     * Sleeps the test thread 310 ms without running the main looper; an interrupt is kept as the
     * thread's flag rather than thrown.
     */
    private static void pause() {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void theBridgeParametersAgreeWithTheServer() throws Exception {
        QReaderWebActivity page = web(QReaderWebActivity.class, BookStoreUrls.indexUrl);
        QReaderJavascript js = bridge(webView(page, R.id.hreader_webview));
        // The plain parameters begin with the stored user and sex.
        assertTrue(js.getParams().startsWith("userId=10083&sex=CM"));
        HttpURLConnection conn = (HttpURLConnection) new URL(UCenterUrls.bookUrl).openConnection();
        // The encoded parameters, with the book id appended, go as the x-token header; the
        // server's encoded res field decodes to JSON naming the book, so the bridge and the server
        // agree on the scheme.
        conn.setRequestProperty("x-token", js.getEncodeParams("&bookId=1002"));
        InputStream in = conn.getInputStream();
        String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        String res = new org.json.JSONObject(reply).getString("res");
        assertEquals("星海守望", new org.json.JSONObject(js.decodeRes(res)).getString("book_name"));
        // The no-argument form decrypts with desDecrypt back to the plain parameters followed by
        // further fields.
        assertTrue(AppUtils.desDecrypt(js.getEncodeParams(), "DES_KEY_PLACEHOLDER").startsWith("userId=10083&sex=CM&"));
    }

    @Test
    public void webCommandReadsABookOnline() {
        QReaderWebActivity page = web(QReaderWebActivity.class, BookStoreUrls.indexUrl);
        QReaderJavascript js = bridge(webView(page, R.id.hreader_webview));
        // The online_reader command adds the book with the server's author and opens the reader;
        // chapter 9, which the book lacks, gives the busy toast and no screen.
        page(() -> js.web_command("{\"Action\":\"online_reader\",\"Data\":{\"book_id\":\"1002\",\"book_name\":\"星海守望\",\"chapter_id\":1}}"));
        waitFor("the reader", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent reader = started(page);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", reader.getStringExtra("bookId"));
        assertEquals("周野", AppUtils.getShelfBook("1002").mBookAuthor);

        pause();
        page(() -> js.web_command("{\"Action\":\"online_reader\",\"Data\":{\"book_id\":\"1002\",\"book_name\":\"星海守望\",\"chapter_id\":9}}"));
        waitFor("the busy notice", () -> "系统繁忙，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void aBalanceBroadcastBeforeAnyPageHasLoadedChangesNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // With no network the VIP page never loads, so its web view has no address; a broadcast
        // whose action is the package name plus BalanceBoradCastReceiver must not load one either.
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            TransparentBarActivity vip = web(TransparentBarActivity.class, BookStoreUrls.getBookStoreJumpUrl("vip"));
            assertEquals(null, webView(vip, R.id.webview).getUrl());
            vip.sendBroadcast(new Intent(vip.getPackageName() + "BalanceBoradCastReceiver"));
            idle();
            assertEquals(null, webView(vip, R.id.webview).getUrl());
        } finally {
            // The network comes back even if an assertion fails.
            shadowOf(manager).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void theBridgeShowsDialogsToastsAndTheHomeTab() {
        AppUtils.putString("kf_qq", "800000001");
        QReaderWebActivity page = web(QReaderWebActivity.class, BookStoreUrls.indexUrl);
        QReaderJavascript js = bridge(webView(page, R.id.hreader_webview));
        // Each bridge call runs off the main thread through page, and its toast or dialog is
        // checked after the idle that page runs.
        page(() -> js.show_toast("hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        page(() -> js.showWxtsDialog("提示内容"));
        Dialog wxts = ShadowDialog.getLatestDialog();
        assertEquals("提示内容", ((TextView) wxts.findViewById(R.id.hreader_tv_show_msg)).getText().toString());
        // Confirming the tips dialog dismisses it.
        tap(wxts.findViewById(R.id.hreader_btn_confirm));
        assertFalse(wxts.isShowing());
        page(() -> js.alertDiaLog("余额不足"));
        assertEquals("余额不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hreader_tv_show_msg)).getText().toString());
        page(() -> js.showKFDialog("10083"));
        // The support dialog shows the given id after an ID: prefix.
        assertEquals("ID: 10083", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_current_userid)).getText().toString());
        page(js::finsh_activity);
        assertTrue(page.isFinishing());

        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        idle();
        // Opening the mine tab adds a second fragment whose web view has its own bridge; calling
        // selectHomePage(1) from it switches the home screen to the store tab.
        tap(home.findViewById(R.id.rlMine));
        idle();
        QReaderWebView mine = (QReaderWebView) home.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.webview);
        page(() -> bridge(mine).selectHomePage(1));
        assertEquals("书城", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void anUnpaidAlipayPaymentSendsNoRefreshAndAPaidOneRefreshesTheVipPage() {
        TransparentBarActivity vip = web(TransparentBarActivity.class, BookStoreUrls.getBookStoreJumpUrl("vip"));
        QReaderWebView vipWeb = webView(vip, R.id.webview);
        assertEquals(BookStoreUrls.getBookStoreJumpUrl("vip"), shadowOf(vipWeb).getLastLoadedUrl());
        QReaderJavascript js = bridge(vipWeb);
        // Reloads are counted before paying; an unpaid answer shows a toast but leaves the count
        // unchanged.
        int loads = shadowOf(vipWeb).getReloadInvocations();
        page(() -> js.startAliPay("order=1"));
        waitFor("the answer", () -> ShadowToast.shownToastCount() > 0);
        idle();
        assertEquals(loads, shadowOf(vipWeb).getReloadInvocations());

        // Three seconds of main-looper time pass before the second payment.
        shadowOf(vip.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // With this answer set, the second payment leads to a reload of the VIP page.
        PayTask.setAnswer("resultStatus={9000};memo={};result={paid}");
        page(() -> js.startAliPay("order=2"));
        waitFor("the refresh", () -> shadowOf(vipWeb).getReloadInvocations() > loads);
    }

    @Test
    public void weChatPaymentsMeetWeChatNotInstalledAndTheH5PayOpensItsPage() {
        QReaderWebActivity page = web(QReaderWebActivity.class, BookStoreUrls.indexUrl);
        QReaderJavascript js = bridge(webView(page, R.id.hreader_webview));
        // Without the app installed, the H5 payment shows the not-installed toast and the SDK
        // payment adds exactly one toast; neither starts a screen.
        page(() -> js.startPayWxH5("weixin://wap/pay?prepayid=1"));
        assertEquals("微信未安装或版本小于6.02", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
        int toasts = ShadowToast.shownToastCount();
        page(() -> js.startWxPaySDK("{\"appid\":\"wx1\",\"prepayid\":\"p1\"}"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
        // WXH5Pay opens TrWebActivity at the given address.
        page(() -> js.WXH5Pay("http://127.0.0.1/wxh5"));
        Intent h5 = started(page);
        assertEquals(TrWebActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://127.0.0.1/wxh5", h5.getStringExtra("url"));
    }
}
