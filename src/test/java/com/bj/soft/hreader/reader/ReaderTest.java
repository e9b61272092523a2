package com.bj.soft.hreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.statistic.a;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.Books;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReaderTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10079";
        a.a(user);
        a.j("CM");
        a.h(true);
    }

    static HReaderBookActivity openReader(String bookId, int chapId, int offset) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HReaderBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookinfo", Books.info(bookId));
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterid", chapId);
        bundle.putString("chaptername", "");
        bundle.putInt("lastOffset", offset);
        intent.putExtras(bundle);
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, intent).setup().get();
        idle();
        return reader;
    }

    @Test
    public void aBookOpensAtItsChapterLaidOutIntoPages() throws Exception {
        Books.store("1001", 1, 2);
        HReaderBookActivity reader = openReader("1001", 1, 0);
        assertNotNull(reader.pageRenderer);
        assertEquals(1, reader.chapId);
        reader.pageRenderer.moveToNextPage();
        assertTrue(reader.pageRenderer.getOffset() > 0);
    }
}
