/*
 * Robolectric tests of BookInfoActivity, the book detail screen. Each test opens the screen for a
 * book id, waits for bookInfo to arrive from the test server, then checks the rendered fields and
 * what the read, chapter, VIP and add-to-shelf buttons do. Reading goes through a chapter list
 * check and a download before the reader starts, so those tests wait for the started intent or a
 * toast. Shelf and last-read records are shared through AppUtils storage, which is why the user is
 * saved first and active downloads are cleared afterwards.
 */
package com.bj.soft.hreader.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.Books;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.chaplist.ChapListActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.reader.HReaderBookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class BookInfoTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10081";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
    }

    /**
     * The active download set is static and would otherwise carry ids into the next test.
     */
    @After
    public void freeDownloads() {
        ActiveDownloads.activeBookIds.clear();
    }

    /**
     * Opens the detail screen the way callers do, through starActivity from a bare activity, and
     * builds it from the intent that was sent.
     */
    static BookInfoActivity detail(String bookId, String name) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BookInfoActivity.starActivity(from, bookId, "", "1", "", name);
        BookInfoActivity detail = open(started(from));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailShowsTheBookFromTheServerAndItsRelatedBooks() {
        BookInfoActivity detail = detail("1002", "星海守望");
        // The fields are filled only after bookInfo arrives; the word count, status and dates come
        // from the server's answer.
        waitFor("the book", () -> detail.bookInfo != null);
        assertEquals("星海守望", text(detail, R.id.tv_bookname));
        assertEquals("周野", text(detail, R.id.tv_auth));
        assertEquals("35.6万字 | 完结", text(detail, R.id.tv_words_status));
        assertEquals("2024-06-12", text(detail, R.id.tv_release_time));
        assertEquals("2026-10-02", text(detail, R.id.tv_update_time));
        GridView related = (GridView) detail.findViewById(R.id.gv);
        // Related books come from a separate request, so the grid's adapter is awaited on its own.
        waitFor("the related books", () -> related.getAdapter() != null);
        assertEquals(3, related.getAdapter().getCount());

        tap(detail.findViewById(R.id.ll_chap));
        Intent chapters = started(detail);
        assertEquals(ChapListActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("1002", chapters.getStringExtra("bookId"));
        tap(detail.findViewById(R.id.tv_open_vip));
        Intent vip = started(detail);
        assertEquals(TransparentBarActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(BookStoreUrls.getBookStoreJumpUrl("vip"), vip.getStringExtra("url"));
    }

    @Test
    public void readingStartsThroughTheChapterListCheckAndDownload() {
        BookInfoActivity detail = detail("1002", "星海守望");
        waitFor("the book", () -> detail.bookInfo != null);
        // Reading checks the chapter list, downloads chapter 1 and adds the book to the shelf
        // before the reader opens at that chapter.
        tap(detail.findViewById(R.id.rl_read));
        waitFor("the reader", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent reader = started(detail);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("chapterid", 0));
        assertTrue(new File(AppUtils.getChapterFile("1002", "1")).length() > 0);
        assertNotNull(AppUtils.getShelfBook("1002"));
    }

    @Test
    public void aLastReadChapterThatTheListLacksGivesTheBusyNotice() throws Exception {
        // A last-read chapter 9 that the book's chapter list lacks stops the reading with the busy
        // toast and starts no screen.
        Books.store("1002");
        AppUtils.saveLastRead("1002", 9, "", 0);
        BookInfoActivity detail = detail("1002", "星海守望");
        waitFor("the book", () -> detail.bookInfo != null);
        tap(detail.findViewById(R.id.rl_read));
        idle();
        assertEquals("系统繁忙，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void addingToTheShelfOnceAndABookAlreadyThereIsNotAddedAgain() {
        BookInfoActivity detail = detail("2001", "春日花信");
        waitFor("the book", () -> detail.bookInfo != null);
        // Adding shows the success toast, stores the server's name and removes the button's
        // listener, so a second tap cannot add the book again.
        tap(detail.findViewById(R.id.rl_add_shelf));
        idle();
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("春日花信", AppUtils.getShelfBook("2001").mBookName);
        assertFalse(detail.findViewById(R.id.rl_add_shelf).hasOnClickListeners());

        // A new detail screen for a book already on the shelf starts without the listener; calling
        // the add method directly then gives the already-there toast.
        BookInfoActivity again = detail("2001", "春日花信");
        assertFalse(again.findViewById(R.id.rl_add_shelf).hasOnClickListeners());
        assertEquals("书架上已存在本书", addAgain(again));
    }

    private static String addAgain(BookInfoActivity detail) {
        waitFor("the book", () -> detail.bookInfo != null);
        detail.add_booktoshelf(detail.bookInfo);
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFailedRequestDoesNotShowThePreviousBook() {
        BookInfoActivity first = detail("1001", "青山远行");
        waitFor("the book", () -> first.bookInfo != null);
        // The toast count is taken first, so only a toast from the failing request ends the wait.
        int toasts = ShadowToast.shownToastCount();
        BookInfoActivity unknown = detail("9999", "");
        waitFor("the answer", () -> unknown.bookInfo != null || ShadowToast.shownToastCount() > toasts);
        // Neither the book object nor the name field carries over from the earlier screen.
        assertEquals(null, unknown.bookInfo);
        assertEquals("", text(unknown, R.id.tv_bookname));
    }
}
