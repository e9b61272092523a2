/*
 * Tests the home screen with user 10077 and sex CM saved before each test. The tests cover the
 * four tabs and their web pages' error view, back navigation and the exit dialog, the search and
 * service icons, and the version check against the test server. The update tests read the latest
 * build from the server; the test that lowers it puts it back to 2 afterwards.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QRSearchWebActivity;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.setting.HReaderSettingAct;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.update.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

public class HomeTest extends AppTestBase {
    @Before
    public void user() {
        // The service dialog later shows this id as "ID: 10077".
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10077";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
    }

    private static QReaderHomeActivity home() {
        return Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
    }

    @Test
    public void theTabsSwitchTitlesAndTheWebTabsLoadTheirPagesAndShowTheirErrors() {
        QReaderHomeActivity home = home();
        TextView title = (TextView) home.findViewById(R.id.tvTitle);
        assertEquals("书架", title.getText().toString());

        tap(home.findViewById(R.id.rlBookMall));
        idle();
        assertEquals("书城", title.getText().toString());
        // The test takes fragment 1 as the page of the second tab, and fragments 2 and 3 below as
        // the third and fourth.
        View page = home.getSupportFragmentManager().getFragments().get(1).getView();
        QReaderWebView web = (QReaderWebView) page.findViewById(R.id.webview);
        assertEquals(BookStoreUrls.indexUrl, shadowOf(web).getLastLoadedUrl());
        ShadowWebView shadow = shadowOf(web);
        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP; the error makes the page show its empty
        // view, and a later start and finish on the same URL hide it again.
        shadow.getWebViewClient().onReceivedError(web, -2, "offline", BookStoreUrls.indexUrl);
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        shadow.getWebViewClient().onPageStarted(web, BookStoreUrls.indexUrl, null);
        shadow.getWebViewClient().onPageFinished(web, BookStoreUrls.indexUrl);
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());

        tap(home.findViewById(R.id.rlReward));
        idle();
        assertEquals("发现", title.getText().toString());
        View reward = home.getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals(BookStoreUrls.welfareUrl, shadowOf((QReaderWebView) reward.findViewById(R.id.webview)).getLastLoadedUrl());

        tap(home.findViewById(R.id.rlMine));
        idle();
        assertEquals("我的", title.getText().toString());
        View mine = home.getSupportFragmentManager().getFragments().get(3).getView();
        QReaderWebView mineWeb = (QReaderWebView) mine.findViewById(R.id.webview);
        assertEquals(BookStoreUrls.userUrl, shadowOf(mineWeb).getLastLoadedUrl());
        shadowOf(mineWeb).getWebViewClient().onReceivedError(mineWeb, -2, "offline", BookStoreUrls.userUrl);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void backGoesBackInAWebTabElseAsksBeforeExit() {
        QReaderHomeActivity home = home();
        tap(home.findViewById(R.id.rlBookMall));
        idle();
        QReaderWebView web = (QReaderWebView) home.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.webview);
        // Two history entries give one step back. The first back press goes back in the web view
        // and must open no dialog, so the latest dialog stays the same object; the second, with no
        // history left, opens the exit dialog.
        shadowOf(web).pushEntryToHistory(BookStoreUrls.indexUrl);
        shadowOf(web).pushEntryToHistory(BookStoreUrls.indexUrl + "?page=2");
        Dialog before = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        assertFalse(web.canGoBack());
        assertEquals(before, ShadowDialog.getLatestDialog());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit != before && exit.isShowing());
        // Confirming in the exit dialog finishes the home activity.
        tap(exit.findViewById(R.id.hreader_btn_confirm));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theSearchIconOpensTheSearchPageAndTheServiceIconTheQqList() {
        // Two comma-separated numbers, so the dialog's list has two rows and row 1 holds
        // 800000002.
        AppUtils.putString("kf_qq", "800000001,800000002");
        QReaderHomeActivity home = home();
        tap(home.findViewById(R.id.fvRight));
        Intent search = started(home);
        assertEquals(QRSearchWebActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(BookStoreUrls.searchPageUrl, search.getStringExtra("url"));

        tap(home.findViewById(R.id.fvService));
        Dialog kf = ShadowDialog.getLatestDialog();
        assertEquals("ID: 10077", ((TextView) kf.findViewById(R.id.tv_current_userid)).getText().toString());
        ListView numbers = (ListView) kf.findViewById(R.id.lv);
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("800000002", numbers.getAdapter().getItem(1));
        // Tapping row 1 starts a chat link whose uin is that row's number.
        tapItem(numbers, 1);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000002", started(home).getDataString());
        kf.dismiss();

        // On the fourth tab the same right icon opens settings instead of search.
        tap(home.findViewById(R.id.rlMine));
        idle();
        tap(home.findViewById(R.id.fvRight));
        assertEquals(HReaderSettingAct.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void aNewerBuildShowsItsChangeLogAndConfirmDownloadsAndAsksToInstall() {
        // Both storage permissions are granted before the home screen starts its version check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        QReaderHomeActivity home = home();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        ListView log = (ListView) dialog.findViewById(R.id.listview);
        // The server's change log has two entries and its latest build is 2.
        assertEquals(2, log.getAdapter().getCount());
        assertEquals(2, QReaderApplication.instance.versionInfo.hd.build);
        tap(dialog.findViewById(R.id.confirm));
        // The install request comes only after the download, so the test polls until an
        // ACTION_VIEW intent reaches the application's queue. Its package-archive type and the
        // provider authority show the apk is handed over as a content URI.
        waitFor("the install request", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.bj.soft.hreader.provider", install.getData().getAuthority());
        // At least one request for the apk path shows the file came from the test server.
        assertTrue(server.requests("/update/official/changreader.apk") > 0);
    }

    @Test
    public void anApkFolderThatCannotBeListedStillShowsTheUpdate() throws Exception {
        // A plain file is made where the Apk folder would be, so listing it as a folder gives
        // null; the update dialog must still appear. The finally removes the file so later tests
        // get a real folder.
        File apk = new File(Environment.getExternalStorageDirectory(),
                ActivityTransitionUtil.getAppDirName(RuntimeEnvironment.getApplication()) + "/Apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        try {
            home();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        } finally {
            apk.delete();
        }
    }

    @Test
    public void anEqualBuildShowsNoUpdate() {
        // A latest build of 1 equals the app's own, so no update dialog should open; the finally
        // restores 2 for the other tests.
        server.setLatestBuild(1);
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            // Comparing request counts waits for this screen's own version check, not one made by
            // an earlier test.
            int checks = server.requests("/version");
            home();
            waitFor("the version check", () -> server.requests("/version") > checks);
            // A non-null versionInfo means the reply was handled, so the missing dialog is not
            // just a slow one.
            waitFor("its result", () -> QReaderApplication.instance.versionInfo != null);
            // A dialog left from before this test is ignored; only a new UpdateDialog fails.
            assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog() != before);
        } finally {
            server.setLatestBuild(2);
        }
    }
}
