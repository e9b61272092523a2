package com.bj.soft.hreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.bean.QReaderUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartRegistersAUserAndOpensTheGenderChoice() {
        QReaderSplashActivity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        waitFor("the gender choice", () -> splash.isFinishing());
        QReaderUserInfo user = com.tencent.mm.sdk.openapi.c.c();
        assertNotNull(user);
        assertTrue(Integer.parseInt(user.mUserId) > 10000);
        Intent next = started(splash);
        assertEquals(QReaderSelectSexAct.class.getName(), next.getComponent().getClassName());
        assertEquals("800000001,800000002", com.alipay.sdk.app.statistic.a.e("kf_qq", ""));
    }
}
