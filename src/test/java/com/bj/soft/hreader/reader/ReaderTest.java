/*
 * Exercises the reader activity end to end under Robolectric. openReader builds the launch intent
 * with the book info, chapter id, chapter name and saved offset. Each test then calls the
 * activity's own touch, key and menu handlers and checks the chapter, the offset, toasts, stored
 * preferences and started activities. Taps go through onSingleTapUp at a fraction of the screen
 * width, so 0.1 hits the left edge, 0.5 the middle and 0.9 the right. pages counts a chapter's
 * pages by walking the renderer to its end. draws tests for a colour by rendering a view into a
 * bitmap. @Before saves a user with the help marked as shown, and @After empties the static
 * active-download set.
 */
package com.bj.soft.hreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.Books;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.setting.ReaderSettingActivity;
import com.bj.soft.hreader.widget.HReaderCircleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class ReaderTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10079";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
        AppUtils.setHelpShown(true);
    }

    @After
    public void freeDownloads() {
        ActiveDownloads.activeBookIds.clear();
    }

    static HReaderBookActivity openReader(String bookId, int chapId, int offset) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HReaderBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookinfo", Books.info(bookId));
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterid", chapId);
        // readChapList is null when the book has no stored list. The name is then left empty
        // rather than looked up, so readers can still open books whose list was deleted.
        bundle.putString("chaptername", AppUtils.readChapList(bookId) == null ? "" : AppUtils.readChapList(bookId).getByChapterId(chapId).getChapName());
        bundle.putInt("lastOffset", offset);
        intent.putExtras(bundle);
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, intent).setup().get();
        idle();
        return reader;
    }

    /**
     * Builds an ACTION_UP at x = screenWidth * fraction and a fixed y of 200. For example, on a
     * 1080-pixel-wide screen, 0.9 gives x = 972 and 0.5 gives x = 540.
     */
    private static MotionEvent tapAt(HReaderBookActivity reader, float fraction) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, reader.screenWidth * fraction, 200, 0);
    }

    private static void tap(HReaderBookActivity reader, float fraction) {
        reader.onSingleTapUp(tapAt(reader, fraction));
        idle();
    }

    private static void key(HReaderBookActivity reader, int code) {
        reader.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    /** The colour that marks the chosen font and background. */
    private static final int CHOSEN = Color.parseColor("#f56234");

    /** Whether the view, drawn as the screen draws it, shows the colour (give or take its edges). */
    private static boolean draws(View view, int colour) {
        idle();
        // Draws the view offscreen at its laid-out size. A view with zero width or height would
        // make createBitmap throw, so the view must be laid out first.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                int pixel = shot.getPixel(x, y);
                // A pixel matches when its summed red, green and blue differences stay under 30,
                // and alpha is ignored. For example, (240, 100, 50) against #f56234 (245, 98, 52)
                // differs by 5 + 2 + 2 = 9 and matches.
                if (Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                        + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 30) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts a chapter's pages by stepping the renderer forward until isPageAtEnd, so a one-page
     * chapter returns 1 after a single step. It leaves the renderer at the chapter's end, so
     * callers must reposition it before turning pages themselves.
     */
    private static int pages(HReaderBookActivity reader) throws Exception {
        int count = 1;
        while (true) {
            reader.pageRenderer.moveToNextPage();
            if (reader.pageRenderer.isPageAtEnd()) {
                return count;
            }
            count++;
        }
    }

    @Test
    public void aBookOpensAtItsOffsetAndSavesWhereItWasOnPause() throws Exception {
        Books.store("1001", 1, 2);
        AppUtils.addShelfBook(Books.info("1001"));
        HReaderBookActivity reader = openReader("1001", 1, 0);
        assertEquals(1, reader.chapId);
        assertEquals("第一章 出山", reader.chapName);
        // Opening a shelf book stamps its last-open time on the shelf entry.
        assertTrue(AppUtils.getShelfBook("1001").mLastOpenTime > 0);
        tap(reader, 0.9f);
        int second = reader.pageRenderer.getOffset();
        assertTrue(second > 0);
        // onPause writes the current chapter and offset into the book's last-read record.
        reader.onPause();
        assertEquals(second, AppUtils.getLastRead("1001").mLastOffSet);
        assertEquals(1, AppUtils.getLastRead("1001").mChapId);

        // An offset 3 past the second page's start reopens at exactly that start, so saved offsets
        // snap back to a page boundary.
        HReaderBookActivity again = openReader("1001", 1, second + 3);
        assertEquals(second, again.pageRenderer.getOffset());
    }

    @Test
    public void pagesTurnByTapDragAndVolumeIntoTheNextAndPreviousChapter() throws Exception {
        Books.store("1001", 1, 2);
        HReaderBookActivity reader = openReader("1001", 1, 0);
        // A left tap on the first page of chapter 1 does not move and shows the first-page toast
        // instead.
        tap(reader, 0.1f);
        assertEquals("当前为第一页", ShadowToast.getTextOfLatestToast());

        int pages = pages(reader);
        assertTrue(pages > 1);
        // pages() left the renderer at the chapter's end. stepChapter(1, 0, …) puts the reader
        // back in chapter 1 so the turns below start from its first page.
        reader.stepChapter(1, 0, false, true);
        // pages - 1 presses reach the last page of chapter 1, and one more press enters chapter 2
        // at offset 0. For example, with 4 pages, 3 presses stay in chapter 1 and the 4th moves
        // on.
        for (int i = 1; i < pages; i++) {
            key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        assertEquals(1, reader.chapId);
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(2, reader.chapId);
        assertEquals(0, reader.pageRenderer.getOffset());

        long now = SystemClock.uptimeMillis();
        // A rightward drag from x 100 to 250 over 60 ms turns back from the start of chapter 2
        // into chapter 1. It lands on that chapter's last page, whose offset is above 0 because
        // the chapter has several pages.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 250, 200, 0);
        reader.onTouch(reader.pageView, down);
        reader.onTouch(reader.pageView, move);
        reader.onTouch(reader.pageView, MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 250, 200, 0));
        idle();
        assertEquals(1, reader.chapId);
        assertEquals(reader.pageRenderer.lastPageOffset(AppUtils.getChapterFile("1001", "1")), reader.pageRenderer.getOffset());
        assertTrue(reader.pageRenderer.getOffset() > 0);
    }

    @Test
    public void theLastPageOfTheBookGivesTheEndNotice() throws Exception {
        Books.store("1002", 1, 2);
        HReaderBookActivity reader = openReader("1002", 2, 0);
        int pages = pages(reader);
        // Chapter 2 is the last chapter of book 1002. Turning pages times from its first page runs
        // past the final page, which gives the end toast and leaves the chapter unchanged.
        reader.stepChapter(2, 0, false, true);
        for (int i = 0; i < pages; i++) {
            tap(reader, 0.9f);
        }
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertEquals(2, reader.chapId);
    }

    @Test
    public void withoutAChapterListTheNextChapterOnDiskStillOpens() throws Exception {
        Books.store("1001", 1, 2);
        // With the chapter list deleted, the reader can find chapter 2 only through its file on
        // disk.
        AppUtils.deleteChapList("1001");
        // The page counts come from separate readers, so the reader that turns pages below starts
        // at offset 0 untouched.
        int pages = pages(openReader("1001", 1, 0));
        int next = pages(openReader("1001", 2, 0));
        HReaderBookActivity reader = openReader("1001", 1, 0);
        for (int i = 0; i < pages; i++) {
            tap(reader, 0.9f);
        }
        assertEquals(2, reader.chapId);
        // Without a list, chapter 2 has no name to show.
        assertEquals("", reader.chapName);
        // Turning past chapter 2's end needs chapter 3, which is neither listed nor on disk. The
        // download-error toast appears and the reader stays on chapter 2.
        for (int i = 0; i < next; i++) {
            tap(reader, 0.9f);
        }
        assertEquals("下载章节出错,请您手动选择下载目录章节文件", ShadowToast.getTextOfLatestToast());
        assertEquals(2, reader.chapId);
    }

    @Test
    public void aChapterNotOnDiskIsCheckedDownloadedAndTheNextFetchedAhead() throws Exception {
        // Only chapter 1 of book 2001 is local, so goToNextChapter must download chapter 2 before
        // it opens it.
        Books.store("2001", 1);
        HReaderBookActivity reader = openReader("2001", 1, 0);
        reader.goToNextChapter();
        waitFor("chapter 2", () -> reader.chapId == 2);
        assertTrue(new File(AppUtils.getChapterFile("2001", "2")).length() > 0);
        // The fetch-ahead is tracked as bookId + "_downloadChap_advance" in activeBookIds, and the
        // test waits until that key leaves the set.
        waitFor("chapter 1 fetched ahead", () -> !ActiveDownloads.activeBookIds.contains("2001_downloadChap_advance"));

        // Chapter 3 of book 2001 needs the order check. The order page for 2001 and 3 is started,
        // and the reader stays on chapter 2.
        reader.goToNextChapter();
        waitFor("the check of chapter 3", () -> shadowOf(reader).peekNextStartedActivity() != null);
        assertEquals(BookStoreUrls.buildBookOrderUrl("2001", "3"), started(reader).getStringExtra("url"));
        assertEquals(2, reader.chapId);
    }

    @Test
    public void aMiddleTapShowsTheMenusAndBackClosesOneLayerAtATime() throws Exception {
        Books.store("1001", 1);
        HReaderBookActivity reader = openReader("1001", 1, 0);
        // A middle tap shows the menu popup, and its operation entry swaps that menu for the theme
        // popup.
        tap(reader, 0.5f);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.hreader_menu_operation_text));
        assertTrue(reader.themePopup.isShowing());
        assertFalse(menu.isShowing());
        // Back closes one layer at a time: the first press hides the theme popup and keeps the
        // activity, and the second press finishes it.
        key(reader, KeyEvent.KEYCODE_BACK);
        assertFalse(reader.themePopup.isShowing());
        assertFalse(reader.isFinishing());
        key(reader, KeyEvent.KEYCODE_BACK);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theDrawerListsTheChaptersJumpsAndSorts() throws Exception {
        Books.store("1001", 1, 2);
        HReaderBookActivity reader = openReader("1001", 2, 0);
        tap(reader, 0.5f);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.hreader_menu_operation_menu));
        // Draws the whole window 30 times, 20 ms apart, 600 ms in all, so the drawer's opening
        // runs through before the list is read.
        Bitmap screen = Bitmap.createBitmap(reader.screenWidth, reader.screenHeight, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            reader.getWindow().getDecorView().draw(new Canvas(screen));
        }
        ListView list = reader.chapListView;
        assertEquals(3, list.getAdapter().getCount());
        // The catalog header takes the book name from the stored book info.
        assertEquals("青山远行", ((TextView) reader.findViewById(R.id.catalog_name_tv)).getText().toString());

        assertEquals("正序", reader.sortIcon.getText().toString());
        // The sort toggle alternates. Descending puts chapter 3 first under 倒序, and a second tap
        // restores ascending with chapter 1 first under 正序.
        tap(reader.sortIcon);
        assertEquals(3, ((com.bj.soft.hreader.bean.QReaderChapInfo) list.getAdapter().getItem(0)).getChapId());
        assertEquals("倒序", reader.sortIcon.getText().toString());
        tap(reader.sortIcon);
        assertEquals(1, ((com.bj.soft.hreader.bean.QReaderChapInfo) list.getAdapter().getItem(0)).getChapId());
        assertEquals("正序", reader.sortIcon.getText().toString());

        // Tapping chapter 1 in the drawer starts a reader intent that carries the chapter id and
        // the book info.
        tapItem(list, 0);
        idle();
        Intent jump = started(reader);
        assertEquals(1, jump.getIntExtra("chapterid", 0));
        assertEquals("青山远行", ((com.bj.soft.hreader.bean.QReaderBookInfo) jump.getSerializableExtra("bookinfo")).mBookName);
    }

    @Test
    public void theSliderAndTheChapterButtonsMoveBetweenChapters() throws Exception {
        Books.store("1001", 1, 2);
        HReaderBookActivity reader = openReader("1001", 2, 0);
        tap(reader, 0.5f);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SeekBar slider = (SeekBar) menu.getContentView().findViewById(R.id.sb_progress);
        // The slider works in units of 10000 over the chapters, so chapter 2 of 3 gives 2 * 10000
        // / 3 = 6666 in integer division.
        assertEquals(2 * 10000 / 3, slider.getProgress());
        // The previous and next buttons move one chapter each way, from 2 to 1 and back to 2.
        tap(menu.getContentView().findViewById(R.id.tv_pre));
        idle();
        assertEquals(1, reader.chapId);
        tap(menu.getContentView().findViewById(R.id.tv_next));
        idle();
        assertEquals(2, reader.chapId);

        // The stored chapter list is reordered to 3, 2, 1 before the slider is released at 0, and
        // the started reader must still target chapter 1.
        reader.chapListInfo.getChapterinfos().sort((x, y) -> y.getChapId() - x.getChapId());
        slider.setProgress(0);
        // setProgress from code does not call onStopTrackingTouch, so the listener is called
        // directly to make the release take effect.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        idle();
        assertEquals(1, started(reader).getIntExtra("chapterid", 0));
    }

    @Test
    public void theFontSizeStepsWithinItsBoundsAndKeepsThePlace() throws Exception {
        Books.store("1001", 1);
        HReaderBookActivity reader = openReader("1001", 1, 0);
        tap(reader, 0.9f);
        // Records the second page's offset so it can be compared after the font grows.
        int offset = reader.pageRenderer.getOffset();
        HReaderBookActivity.showThemePopup(reader);
        TextView size = (TextView) reader.themePopup.getContentView().findViewById(R.id.hreader_tv_font_size);
        assertEquals(String.valueOf(AppUtils.getDefaultFontSize()), size.getText().toString());
        tap(reader.themePopup.getContentView().findViewById(R.id.ivb_hreader_font_jia));
        assertEquals(AppUtils.getDefaultFontSize() + 2, AppUtils.getFontSize());
        // A larger font fits less text per page, so the page holding the old place must start at
        // or before it.
        assertTrue(reader.pageRenderer.getOffset() <= offset);
        // Twenty presses are more than the steps between the bounds, so the size must stop at the
        // maximum. The same holds downward for the minimum, and the label follows.
        for (int i = 0; i < 20; i++) {
            tap(reader.themePopup.getContentView().findViewById(R.id.ivb_hreader_font_jia));
        }
        assertEquals(AppUtils.getMaxFontSize(), AppUtils.getFontSize());
        for (int i = 0; i < 20; i++) {
            tap(reader.themePopup.getContentView().findViewById(R.id.ivb_hreader_font_jian));
        }
        assertEquals(AppUtils.getMinFontSize(), AppUtils.getFontSize());
        assertEquals(String.valueOf(AppUtils.getMinFontSize()), size.getText().toString());
    }

    @Test
    public void aFontIsDownloadedWithProgressThenUsedAndTheDefaultRestored() throws Exception {
        Books.store("1001", 1);
        HReaderBookActivity reader = openReader("1001", 1, 0);
        reader.showFontStyleDialog();
        PopupWindow fonts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.bj.soft.hreader.widget.HReaderProgress arial =
                (com.bj.soft.hreader.widget.HReaderProgress) fonts.getContentView().findViewById(R.id.pb_arial);
        assertFalse(draws(arial, CHOSEN));
        // The first tap on a font not yet downloaded starts its download. The wait ends when the
        // font file is non-empty and the downloader no longer reports the URL as in progress.
        tap(arial);
        waitFor("the font", () -> AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath("fz_arial.ttf"))
                && !FontDownloader.isDownloading("http://downloads.example/app/ydzt002.apk"));
        // The saved font must have the same length as the file the test server serves for it.
        assertEquals(new File("stubs/server/data/fonts/ydzt002.apk").length(),
                new File(ReaderStyles.getFontStylePath("fz_arial.ttf")).length());
        // A second tap on the font that is now local selects it and marks it with the CHOSEN
        // colour.
        tap(arial);
        assertEquals("fz_arial.ttf", ReaderStyles.getFontStyle());
        assertTrue(draws(arial, CHOSEN));
        // The default entry switches the style back to font_default.
        tap(fonts.getContentView().findViewById(R.id.pb_default));
        assertEquals("font_default", ReaderStyles.getFontStyle());
    }

    @Test
    public void backgroundsNightAndBrightness() throws Exception {
        Books.store("1001", 1);
        HReaderBookActivity reader = openReader("1001", 1, 0);
        HReaderBookActivity.showThemePopup(reader);
        HReaderCircleImageView third = (HReaderCircleImageView) reader.themePopup.getContentView().findViewById(R.id.iv_bg_3);
        // Choosing background 3 stores index 3 and moves the CHOSEN marker from the default swatch
        // to swatch 3.
        tap(third);
        assertEquals(3, ReaderStyles.getBgIndex());
        assertTrue(draws(third, CHOSEN));
        assertFalse(draws(reader.themePopup.getContentView().findViewById(R.id.iv_bg_default), CHOSEN));
        // A corner pixel of the current page bitmap records the day colour, so the night toggle
        // can be checked against it.
        int day = ReaderStyles.curPage().getPixel(2, 2);

        // All popups are dismissed first so the middle tap opens the main menu afresh.
        reader.dismissAllPopups();
        tap(reader, 0.5f);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu.getContentView().findViewById(R.id.hreader_menu_operation_night));
        tap(menu.getContentView().findViewById(R.id.hreader_menu_operation_night));
        assertTrue(AppUtils.isNightMode());
        assertNotEquals(day, ReaderStyles.curPage().getPixel(2, 2));
        // In night mode the toggle offers 日间. Toggling back must restore the exact day pixel.
        assertEquals("日间", ((TextView) menu.getContentView().findViewById(R.id.hreader_menu_operation_night)).getText().toString());
        tap(menu.getContentView().findViewById(R.id.hreader_menu_operation_night));
        assertFalse(AppUtils.isNightMode());
        assertEquals(day, ReaderStyles.curPage().getPixel(2, 2));

        HReaderBookActivity.showSettingPopup(reader);
        SeekBar light = (SeekBar) reader.settingPopup.getContentView().findViewById(R.id.seekbar_screen_light);
        Switch follow = (Switch) reader.settingPopup.getContentView().findViewById(R.id.switch_follow_setting_light);
        // Begins the drag through the listener, then sets 51. The window brightness becomes 0.2,
        // which is 51 / 255.
        shadowOf(light).getOnSeekBarChangeListener().onStartTrackingTouch(light);
        light.setProgress(51);
        assertEquals(51, AppUtils.getLight(reader));
        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
        assertFalse(follow.isChecked());
        // Following the system setting puts the window back to -1, the no-override brightness
        // value.
        follow.setChecked(true);
        assertEquals(-1f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void theHelpShowsOnceAndTheTitleBarOpensTheVipPageAndMoreTheSettings() throws Exception {
        // With the help not yet marked as shown, opening the reader shows the help dialog, and
        // tapping its image dismisses it and records it as shown.
        AppUtils.setHelpShown(false);
        Books.store("1001", 1);
        HReaderBookActivity reader = openReader("1001", 1, 0);
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        tap(help.findViewById(R.id.iv_help_img));
        assertFalse(help.isShowing());
        assertTrue(AppUtils.isHelpShown());
        // A second reader opened after that shows no new dialog, so the latest dialog is still the
        // old help.
        openReader("1001", 1, 0);
        assertEquals(help, ShadowDialog.getLatestDialog());

        tap(reader, 0.5f);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's more entry starts the reader settings activity.
        tap(menu.getContentView().findViewById(R.id.hreader_menu_operation_more));
        assertEquals(ReaderSettingActivity.class.getName(), started(reader).getComponent().getClassName());
        tap(reader, 0.5f);
        // The title popup's left icon starts the web activity with vipOrderUrl.
        reader.showTitlePopup();
        PopupWindow title = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(title.getContentView().findViewById(R.id.hreader_title_left_icon));
        Intent vip = started(reader);
        assertEquals(QReaderWebActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(BookStoreUrls.vipOrderUrl, vip.getStringExtra("url"));
    }
}
