/*
 * Drives the chapter-list screens through Robolectric. Each test opens a list for book 1003 or
 * 1001, taps ranges, rows or the sort toggle, and checks which activity is started next and with
 * which extras. The @Before hook saves a user and a sex setting for the screens to read. The
 * @After hook empties the static set of active downloads so one test's download markers do not
 * carry into the next. chapterList wraps the launch of ChapListActivity, and the inherited helpers
 * (tap, tapItem, open, started, waitFor) do the clicking and waiting.
 */
package com.bj.soft.hreader.chaplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.Books;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.reader.HReaderChapListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class ChapListTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10080";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
    }

    @After
    public void freeDownloads() {
        ActiveDownloads.activeBookIds.clear();
    }

    /**
     * Starts ChapListActivity from a bare host activity and opens the intent that host started. It
     * returns only after allChapters is non-empty, so callers never assert on a list that has not
     * loaded yet.
     */
    private static ChapListActivity chapterList(String bookId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChapListActivity.start(from, bookId);
        ChapListActivity list = open(started(from));
        waitFor("the chapter list", () -> !list.allChapters.isEmpty());
        return list;
    }

    @Test
    public void theChaptersComeInRangesOfFiftyAndAFreeOneOpensInTheReader() {
        ChapListActivity list = chapterList("1003");
        // Book 1003 has 55 chapters shown in ranges of 50, so the first range shows 50 rows, the
        // header reads 1-50 and the total reads 55.
        assertEquals(50, list.visibleChapters.size());
        assertEquals("55", list.totalCountView.getText().toString());
        assertEquals("1-50章", list.rangeTextView.getText().toString());

        tap(list.findViewById(R.id.ll_chap_qj));
        ListView ranges = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // 55 chapters in ranges of 50 make two ranges, 1-50 and 51-55, hence two rows in the range
        // dialog.
        assertEquals(2, ranges.getAdapter().getCount());
        // Picking the second range leaves 55 - 50 = 5 rows, and the first of them is chapter 51.
        tapItem(ranges, 1);
        assertEquals(5, list.visibleChapters.size());
        assertEquals(51, list.visibleChapters.get(0).getChapId());
        assertEquals("51-55章", list.rangeTextView.getText().toString());

        tap(list.findViewById(R.id.ll_chap_qj));
        // Going back to range 1-50 makes row index 2 chapter 3, a free chapter. It opens in the
        // reader with chapterid 3, and its file must be non-empty on disk.
        tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv), 0);
        tapItem(list.chapListView, 2);
        waitFor("the reader", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent reader = started(list);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(3, reader.getIntExtra("chapterid", 0));
        assertTrue(new File(AppUtils.getChapterFile("1003", "3")).length() > 0);
    }

    @Test
    public void aVipChapterNotBoughtOpensThePurchasePageAndOnceBoughtTheReader() {
        ChapListActivity list = chapterList("1003");
        tap(list.findViewById(R.id.ll_chap_qj));
        // In range 51-55, row index 1 is chapter 52. The user has not bought it, so the purchase
        // page starts with the order URL built for 1003 and 52.
        tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv), 1);
        tapItem(list.chapListView, 1);
        waitFor("the purchase page", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent purchase = started(list);
        assertEquals(QRPurchaseWebActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(BookStoreUrls.buildBookOrderUrl("1003", "52"), purchase.getStringExtra("url"));

        // Once the server records chapter 52 as bought, tapping the same row starts the reader
        // instead of the purchase page.
        server.markBought("1003", 52);
        tapItem(list.chapListView, 1);
        waitFor("the reader", () -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(52, started(list).getIntExtra("chapterid", 0));
    }

    @Test
    public void theChapterListOfAnOpenBookSortsAndOpensAChapterAfterItsDownload() throws Exception {
        // Only chapter 1 of book 1001 is stored locally, yet the list shows all three chapters of
        // the book.
        Books.store("1001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HReaderChapListActivity.class);
        Bundle extras = new Bundle();
        extras.putString("bookId", "1001");
        extras.putInt("chapid", 1);
        extras.putSerializable("bookinfo", Books.info("1001"));
        intent.putExtras(extras);
        HReaderChapListActivity list = Robolectric.buildActivity(HReaderChapListActivity.class, intent).setup().get();
        ListView chapters = (ListView) list.findViewById(R.id.listview);
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals("共3章", ((TextView) list.findViewById(R.id.tv_total_chapter)).getText().toString());

        TextView sort = (TextView) list.findViewById(R.id.iv_chapter_sort);
        assertEquals("正序", sort.getText().toString());
        // The sort toggle reverses the rows to 3, 2, 1 and relabels the button, so row index 1
        // becomes chapter 2.
        tap(sort);
        assertEquals(3, ((QReaderChapInfo) chapters.getAdapter().getItem(0)).getChapId());
        assertEquals("倒序", sort.getText().toString());
        tapItem(chapters, 1);
        waitFor("the reader", () -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(2, started(list).getIntExtra("chapterid", 0));
        // After handing off to the reader, the list activity finishes itself, and the tapped
        // chapter has been downloaded to disk.
        assertTrue(list.isFinishing());
        assertTrue(new File(AppUtils.getChapterFile("1001", "2")).length() > 0);
    }
}
