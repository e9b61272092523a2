/*
 * Tests the splash screen's start paths and the gender screen against the test server. A first
 * start registers a user and saves the service numbers before the gender choice. A stored user
 * with a gender goes straight home without registering. No network brings up a dialog offering
 * settings or quitting. The gender screen opened from settings with modify_sex refuses an empty
 * choice.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartRegistersAUserAndOpensTheGenderChoiceThenHome() {
        QReaderSplashActivity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        // Registration goes to the server, so the test polls until the splash finishes before
        // reading the saved user.
        waitFor("the gender choice", () -> splash.isFinishing());
        QReaderUserInfo user = AppUtils.getUser();
        // The saved id must be above 10000, and the service numbers must have been stored in the
        // same start.
        assertTrue(Integer.parseInt(user.mUserId) > 10000);
        assertEquals("800000001,800000002", AppUtils.getString("kf_qq", ""));

        QReaderSelectSexAct choice = open(started(splash));
        // Choosing women, then next, stores CW; on this first-start path it starts home and
        // finishes the choice screen.
        tap(choice.findViewById(R.id.hreader_ll_select_women));
        tap(choice.findViewById(R.id.hreader_select_next_btn));
        assertEquals("CW", AppUtils.getSex());
        assertTrue(choice.isFinishing());
        assertEquals(QReaderHomeActivity.class.getName(), started(choice).getComponent().getClassName());
    }

    @Test
    public void aStoredUserWithAGenderGoesStraightHome() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "42";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
        // Comparing registration counts before and after shows the stored user skipped
        // registration and kept id 42.
        int registrations = server.requests("/ucenter/user/register");
        QReaderSplashActivity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        waitFor("home", () -> splash.isFinishing());
        assertEquals(QReaderHomeActivity.class.getName(), started(splash).getComponent().getClassName());
        assertEquals(registrations, server.requests("/ucenter/user/register"));
        assertEquals("42", AppUtils.getUser().mUserId);
    }

    @Test
    public void withoutNetworkOrUserTheDialogOffersTheSettingsOrQuits() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; with no stored user the splash
        // shows its dialog during setup.
        shadowOf(manager).setActiveNetworkInfo(null);
        QReaderSplashActivity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.hreader_btn_confirm));
        // Confirm starts the wireless settings action and finishes the splash.
        assertEquals("android.settings.WIRELESS_SETTINGS", started(splash).getAction());
        assertTrue(splash.isFinishing());

        // A second splash shows the same dialog; cancel finishes it, starts nothing and leaves no
        // user saved.
        QReaderSplashActivity again = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.hreader_btn_cancel));
        assertTrue(again.isFinishing());
        assertNull(started(again));
        assertNull(AppUtils.getUser());
    }

    @Test
    public void theGenderChangeFromSettingsStoresTheChoiceAndReturnsButRefusesNone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QReaderSelectSexAct.class)
                .putExtra("modify_sex", true);
        QReaderSelectSexAct choice = Robolectric.buildActivity(QReaderSelectSexAct.class, intent).setup().get();
        // With modify_sex and nothing chosen yet, next only shows the toast and keeps the screen
        // open.
        tap(choice.findViewById(R.id.hreader_select_next_btn));
        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());

        tap(choice.findViewById(R.id.hreader_ll_select_men));
        tap(choice.findViewById(R.id.hreader_select_next_btn));
        assertEquals("CM", AppUtils.getSex());
        assertTrue(choice.isFinishing());
        // In this mode a choice stores the sex and just finishes, starting no screen.
        assertNull(started(choice));
    }
}
