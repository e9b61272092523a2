/*
 * Robolectric tests of the bookshelf fragment on the home screen. Each test seeds storage through
 * AppUtils with a user and with shelf books, chapter lists or a last-read record. It then builds
 * the home activity, waits until the fragment's adapter holds the expected books, taps or
 * long-presses cells, and checks storage, started intents and toasts. Storage is written before
 * home() builds the screen, because the shelf reads it while loading. Chapter lists, VIP chapters
 * and recommendations come from the test server held by AppTestBase.
 */
package com.bj.soft.hreader.app.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.reader.HReaderBookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShelfTest extends AppTestBase {
    /**
     * Saves the same user and sex code CM before each test, so every shelf and server call starts
     * from the same stored identity.
     */
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10078";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
    }

    /**
     * ActiveDownloads.activeBookIds is static, so ids left by one test, such as the ten fillers
     * below, would otherwise still be there in the next one.
     */
    @After
    public void freeDownloads() {
        ActiveDownloads.activeBookIds.clear();
    }

    /**
     * Books are stamped with the current time as their last-open time; tests that need a fixed
     * order overwrite mLastOpenTime afterwards.
     */
    static QReaderBookInfo book(String id, String name) {
        QReaderBookInfo book = new QReaderBookInfo();
        book.mBookId = id;
        book.mBookName = name;
        book.mLastOpenTime = System.currentTimeMillis();
        return book;
    }

    /**
     * Builds the home activity through its whole setup, then runs pending main-looper work so its
     * first fragment and first load exist.
     */
    private static QReaderHomeActivity home() {
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * The bookshelf is taken as the first fragment the home activity holds.
     */
    private static FmBookshelf shelf(QReaderHomeActivity home) {
        return (FmBookshelf) home.getSupportFragmentManager().getFragments().get(0);
    }

    /** The cell of the book at this index on the shelf, three to a row. */
    private static View cell(FmBookshelf shelf, int index) {
        ListView list = (ListView) shelf.getView().findViewById(R.id.listView1);
        idle();
        // Example: index 3 gives row 3 / 3 = 1 and cell 3 % 3 = 0, the first cell of the second
        // row; rows are ListView children, so the index must fall within the rows on screen.
        View row = list.getChildAt(index / 3);
        int[] cells = {R.id.shelf_book_1, R.id.shelf_book_2, R.id.shelf_book_3};
        return row.findViewById(cells[index % 3]);
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.shelf_book_name)).getText().toString();
    }

    @Test
    public void theShelfListsItsBooksThreeToARowAndAnEmptyShelfOffersTheStore() {
        // Marking the recommended books as added keeps the first-run books off the shelf, so it
        // holds only these four.
        AppUtils.setBooksAdded("add");
        for (int i = 1; i <= 4; i++) {
            QReaderBookInfo book = book("100" + i, "书" + i);
            // Open times 1 to 4 fix the order: the newest, 书4, takes the first cell and 书1 the
            // fourth.
            book.mLastOpenTime = i;
            AppUtils.addShelfBook(book);
        }
        QReaderHomeActivity home = home();
        FmBookshelf shelf = shelf(home);
        waitFor("the books", () -> shelf.adapter.books != null && shelf.adapter.books.size() == 4);
        // Four books at three a row make two rows, and the adapter counts rows, not books.
        assertEquals(2, shelf.adapter.getCount());
        assertEquals("书4", name(cell(shelf, 0)));
        assertEquals("书1", name(cell(shelf, 3)));
        assertEquals(View.GONE, shelf.emptyView.getVisibility());

        AppUtils.deleteShelfBook("1001");
        AppUtils.deleteShelfBook("1002");
        AppUtils.deleteShelfBook("1003");
        AppUtils.deleteShelfBook("1004");
        // Deleting from storage does not change the list on screen until loadBooks runs again.
        shelf.loadBooks();
        waitFor("the empty shelf", () -> shelf.emptyView.getVisibility() == View.VISIBLE);
        // The empty shelf's open button switches the home screen to the store tab, whose title is
        // checked.
        tap(shelf.getView().findViewById(R.id.open_button));
        idle();
        assertEquals("书城", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void theFirstRunPutsTheRecommendedBooksOnTheShelfOnce() {
        QReaderHomeActivity home = home();
        // Without the added flag, the home screen fetches the recommendation and sets the flag to
        // add once it is done.
        waitFor("the recommended books", () -> "add".equals(AppUtils.getBooksAdded()));
        FmBookshelf shelf = shelf(home);
        // The recommendation puts three books on the shelf; 1001 and 1003 are among them and 2001
        // is not.
        waitFor("the shelf", () -> shelf.adapter.books != null && shelf.adapter.books.size() == 3);
        assertNotNull(AppUtils.getShelfBook("1001"));
        assertNotNull(AppUtils.getShelfBook("1003"));
        assertNull(AppUtils.getShelfBook("2001"));

        // A second home screen, with the flag now set, must not ask for the recommendation again,
        // so the request count stays the same.
        int recommended = server.requests("/ucenter/api/recommend");
        home();
        idle();
        assertEquals(recommended, server.requests("/ucenter/api/recommend"));
    }

    @Test
    public void aBookWithNewChaptersShowsItsBadgeUntilItIsOpened() throws Exception {
        AppUtils.setBooksAdded("add");
        AppUtils.addShelfBook(book("1001", "青山远行"));
        // A stored list of two chapters against the server's three makes the update check flag the
        // book.
        QReaderChapListInfo twoOfThree = new QReaderChapListInfo();
        List<QReaderChapInfo> chapters = new ArrayList<QReaderChapInfo>();
        for (int i = 1; i <= 2; i++) {
            QReaderChapInfo chapter = new QReaderChapInfo();
            chapter.setChapId(i);
            chapter.setChapName("第" + i + "章");
            chapter.setIsVIP(0);
            chapters.add(chapter);
        }
        twoOfThree.setChapterinfos(chapters);
        AppUtils.saveChapList("1001", twoOfThree);
        QReaderHomeActivity home = home();
        // The flag is written to storage first; the adapter picks it up on its reload, and only
        // then does the badge show.
        waitFor("the update check", () -> AppUtils.getShelfBook("1001").mHasUpdate == 1);
        FmBookshelf shelf = shelf(home);
        waitFor("the badge", () -> shelf.adapter.books != null && shelf.adapter.books.get(0).mHasUpdate == 1);
        assertEquals(View.VISIBLE, cell(shelf, 0).findViewById(R.id.shelf_book_update).getVisibility());

        // Opening the book clears the flag in storage and saves the server's three-chapter list.
        tap(cell(shelf, 0));
        idle();
        assertEquals(0, AppUtils.getShelfBook("1001").mHasUpdate);
        waitFor("the new chapter list", () -> AppUtils.readChapList("1001") != null && AppUtils.readChapList("1001").getChapterinfos().size() == 3);
    }

    @Test
    public void aLongPressAsksAndDeletesTheBook() {
        AppUtils.setBooksAdded("add");
        AppUtils.addShelfBook(book("1001", "青山远行"));
        AppUtils.addShelfBook(book("1002", "星海守望"));
        QReaderHomeActivity home = home();
        FmBookshelf shelf = shelf(home);
        waitFor("the books", () -> shelf.adapter.books != null && shelf.adapter.books.size() == 2);
        // Both books get nearly the same open time, so the first cell's id is read rather than
        // assumed.
        String first = shelf.adapter.books.get(0).mBookId;
        cell(shelf, 0).performLongClick();
        idle();
        // The long press only opens a confirm dialog; the book leaves storage and the list after
        // its confirm button is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.hreader_btn_confirm));
        waitFor("the shelf without it", () -> shelf.adapter.books.size() == 1);
        assertNull(AppUtils.getShelfBook(first));
    }

    @Test
    public void openingABookDownloadsItsListAndFirstChapterAndOpensTheReader() {
        AppUtils.setBooksAdded("add");
        AppUtils.addShelfBook(book("2001", "春日花信"));
        QReaderHomeActivity home = home();
        FmBookshelf shelf = shelf(home);
        waitFor("the book", () -> shelf.adapter.books != null && shelf.adapter.books.size() == 1);
        // With no last-read record, opening starts at chapter 1, named by the server, after that
        // chapter's file has been downloaded.
        tap(cell(shelf, 0));
        waitFor("the reader", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent reader = started(home);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("chapterid", 0));
        assertEquals("第一章 花店", reader.getStringExtra("chaptername"));
        assertTrue(new File(AppUtils.getChapterFile("2001", "1")).length() > 0);
        // The book's id leaves the active set once its download finishes.
        assertTrue(ActiveDownloads.activeBookIds.isEmpty());
    }

    @Test
    public void aVipChapterNotBoughtOpensThePurchasePage() {
        AppUtils.setBooksAdded("add");
        AppUtils.addShelfBook(book("2001", "春日花信"));
        // The last-read chapter 3 is a VIP chapter not bought, so nothing is downloaded; the
        // purchase page opens at that chapter's order address and a toast explains why.
        AppUtils.saveLastRead("2001", 3, "第三章 回信", 0);
        QReaderHomeActivity home = home();
        FmBookshelf shelf = shelf(home);
        waitFor("the book", () -> shelf.adapter.books != null && shelf.adapter.books.size() == 1);
        tap(cell(shelf, 0));
        waitFor("the purchase page", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent purchase = started(home);
        assertEquals(QRPurchaseWebActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(BookStoreUrls.buildBookOrderUrl("2001", "3"), purchase.getStringExtra("url"));
        assertEquals("本章为VIP章节，购买后即可阅读", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(AppUtils.getChapterFile("2001", "3")).exists());
    }

    @Test
    public void withoutNetworkOrWithTenDownloadsTheBookWaits() {
        AppUtils.setBooksAdded("add");
        AppUtils.addShelfBook(book("2002", "宫墙月色"));
        QReaderHomeActivity home = home();
        FmBookshelf shelf = shelf(home);
        waitFor("the book", () -> shelf.adapter.books != null && shelf.adapter.books.size() == 1);
        // Ten other active downloads make this book wait with the downloading toast instead of
        // starting.
        for (int i = 0; i < 10; i++) {
            ActiveDownloads.activeBookIds.add("other" + i);
        }
        tap(cell(shelf, 0));
        idle();
        assertEquals("下载中，请等待...", ShadowToast.getTextOfLatestToast());
        // Emptying the set and then removing the network gives the network toast instead, and no
        // screen is started.
        ActiveDownloads.activeBookIds.clear();

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        tap(cell(shelf, 0));
        idle();
        assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }
}
