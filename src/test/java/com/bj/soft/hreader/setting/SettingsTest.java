/*
 * Robolectric tests of the app settings screen (HReaderSettingAct) and the reader settings screen
 * (ReaderSettingActivity). They check that switches load and store their preferences, that night
 * mode changes the window colour, and that cache cleaning deletes stored chapters and covers. They
 * also cover the shelf update check, the gender, user-id and customer-service entries, and the
 * version label. The @Before stores user 10084 with sex "CM" and clears the application's cached
 * versionInfo, so each built screen gets its version from a fresh check rather than from an
 * earlier test. Both helpers build the activity with setup() and call idle() before returning it.
 */
package com.bj.soft.hreader.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Switch;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.Books;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderSelectSexAct;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.utils.update.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingsTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10084";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
        // versionInfo is a field on the application instance and outlasts a single test. The last
        // test clears it again before rebuilding the screen for the same reason.
        QReaderApplication.instance.versionInfo = null;
    }

    private static HReaderSettingAct settings() {
        HReaderSettingAct settings = Robolectric.buildActivity(HReaderSettingAct.class).setup().get();
        idle();
        return settings;
    }

    private static ReaderSettingActivity readerSettings() {
        ReaderSettingActivity settings = Robolectric.buildActivity(ReaderSettingActivity.class).setup().get();
        idle();
        return settings;
    }

    @Test
    public void eachSwitchStartsFromItsStoredValueAndStoresWhatIsSet() {
        // Each stored value is set before its screen is built, so the assertion tests the switch's
        // initial state. The following lines check that toggling writes the preference at once.
        AppUtils.setReadMode(true);
        HReaderSettingAct settings = settings();
        // The view ids don't match the settings they hold. In HReaderSettingAct switch_auto_buy is
        // the read-mode switch, while in ReaderSettingActivity switch_delete holds auto page.
        Switch readMode = (Switch) settings.findViewById(R.id.switch_auto_buy);
        assertTrue(readMode.isChecked());
        readMode.setChecked(false);
        assertFalse(AppUtils.isReadMode());

        AppUtils.setAutoPage(true);
        ReaderSettingActivity reader = readerSettings();
        assertTrue(((Switch) reader.findViewById(R.id.switch_delete)).isChecked());
        assertFalse(((Switch) reader.findViewById(R.id.switch_auto_buy)).isChecked());
        ((Switch) reader.findViewById(R.id.switch_delete)).setChecked(false);
        assertFalse(AppUtils.isAutoPage());
    }

    @Test
    public void nightModeIsOnePreferenceWithTheReadersAndSwitchesTheWindow() {
        ReaderSettingActivity reader = readerSettings();
        Switch night = (Switch) reader.findViewById(R.id.switch_nightmode);
        assertFalse(night.isChecked());
        night.setChecked(true);
        assertTrue(AppUtils.isNightMode());
        // The window's decor view background is expected to be a ColorDrawable of rgb(30, 30, 30),
        // and white once night mode is off. The cast throws if the background is any other kind of
        // drawable.
        assertEquals(Color.rgb(0x1e, 0x1e, 0x1e),
                ((ColorDrawable) reader.getWindow().getDecorView().getBackground()).getColor());
        // A second, freshly built reader settings screen starts checked, which shows that both
        // read the same stored night-mode value.
        assertTrue(((Switch) readerSettings().findViewById(R.id.switch_nightmode)).isChecked());
        night.setChecked(false);
        assertFalse(AppUtils.isNightMode());
        assertEquals(Color.WHITE, ((ColorDrawable) reader.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void clearingTheCacheEmptiesTheBooksAfterConfirmation() throws Exception {
        // Stores chapter data for book 1001 and a one-byte file in the cover folder, the items the
        // cache clean is expected to remove.
        Books.store("1001", 1);
        File cover = new File(AppUtils.getCoverDir() + "x");
        AppUtils.writeFile(cover, new byte[]{1});
        HReaderSettingAct settings = settings();
        tap(settings.findViewById(R.id.ll_clean_cache));
        // Cleaning starts only after the confirm button of the latest dialog is tapped, and the
        // wait ends on the success toast.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.hreader_btn_confirm));
        waitFor("the cleaning", () -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(AppUtils.getChapterFile("1001", "1")).exists());
        assertFalse(cover.exists());
        // Cleaning also drops the saved chapter list, so reading it gives null.
        assertEquals(null, AppUtils.readChapList("1001"));
    }

    @Test
    public void theShelfUpdateCheckAsksTheServerAndAnEmptyShelfSaysSo() throws Exception {
        HReaderSettingAct settings = settings();
        tap(settings.findViewById(R.id.ll_update_shelf_book));
        waitFor("the answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("书架没有图书,请添加书籍阅读吧", ShadowToast.getTextOfLatestToast());

        AppUtils.addShelfBook(Books.info("1001"));
        Books.store("1001");
        // Replaces the saved chapter list of 1001 with just its first chapter. The double-brace
        // subclass reads the full list in its initializer before the save overwrites it. The shelf
        // now holds fewer chapters than the server's list, so the check is expected to set
        // mHasUpdate to 1.
        AppUtils.saveChapList("1001", new com.bj.soft.hreader.bean.QReaderChapListInfo() {
            {
                setChapterinfos(AppUtils.readChapList("1001").getChapterinfos().subList(0, 1));
            }
        });
        tap(settings.findViewById(R.id.ll_update_shelf_book));
        waitFor("the check", () -> "图书已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppUtils.getShelfBook("1001").mHasUpdate);
    }

    @Test
    public void genderCustomerServiceAndVersion() {
        AppUtils.putString("kf_qq", "800000001");
        HReaderSettingAct settings = settings();
        tap(settings.findViewById(R.id.ll_person_custome));
        android.content.Intent gender = started(settings);
        assertEquals(QReaderSelectSexAct.class.getName(), gender.getComponent().getClassName());
        // The gender screen is opened with modify_sex true.
        assertTrue(gender.getBooleanExtra("modify_sex", false));

        tap(settings.findViewById(R.id.fvRight));
        // The dialog opened by fvRight shows "ID: " followed by the stored user id.
        assertEquals("ID: 10084", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_current_userid)).getText().toString());

        TextView version = (TextView) settings.findViewById(R.id.tvVersion);
        waitFor("the version", () -> "发现新版本".equals(version.getText().toString()));
        // The /version count is taken once the label already shows a newer version. Tapping
        // rlVersion must open UpdateDialog from the loaded info without asking the server again,
        // so the count stays the same.
        int checks = server.requests("/version");
        tap(settings.findViewById(R.id.rlVersion));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(checks, server.requests("/version"));

        // With the server reporting build 1, the rebuilt screen is expected to show that it is up
        // to date. The finally restores 2 even if an assertion fails, so later use of the same
        // server doesn't see build 1.
        server.setLatestBuild(1);
        try {
            // Cleared again so the new screen checks the server itself instead of reusing the info
            // the first screen loaded.
            QReaderApplication.instance.versionInfo = null;
            HReaderSettingAct again = settings();
            TextView latest = (TextView) again.findViewById(R.id.tvVersion);
            waitFor("the version", () -> "已是最新版".equals(latest.getText().toString()));
            // Once up to date, the version row is expected to stop taking taps.
            assertFalse(again.findViewById(R.id.rlVersion).isClickable());
        } finally {
            server.setLatestBuild(2);
        }
    }

    @Test
    public void theReaderSettingsOfferClearCacheAndService() {
        ReaderSettingActivity reader = readerSettings();
        tap(reader.findViewById(R.id.fvRight));
        assertEquals("ID: 10084", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_current_userid)).getText().toString());
        tap(reader.findViewById(R.id.ll_clean_cache));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.hreader_btn_confirm));
        // Only the appearance of a toast is awaited here; its text is not checked.
        waitFor("the cleaning", () -> ShadowToast.shownToastCount() > 0);
    }
}
