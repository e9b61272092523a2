/*
 * Keeps the reader's chosen font face and background index as strings in the settings. It also
 * holds the current and next page bitmaps in static fields, which ReaderPageView reads through
 * curPage() and nextPage(). The bitmap getters reuse a bitmap that already has the asked size and
 * otherwise replace it.
 */
package com.bj.soft.hreader.reader;

import android.graphics.Bitmap;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderApplication;

/** The reader's font face and background, kept in the settings, and the two page bitmaps. */
final class ReaderStyles {
    static final String FONT_DEFAULT = "font_default";
    private static Bitmap curPage;
    private static Bitmap nextPage;

    private ReaderStyles() {
    }

    /** Where a downloaded font file lies; the default font has none. */
    static String getFontStylePath(String fontName) {
        if (FONT_DEFAULT.equals(fontName)) {
            return "";
        }
        return QReaderApplication.appContext.getFilesDir() + "/fonts/" + fontName;
    }

    static String getFontStyle() {
        return AppUtils.getString("font_style", FONT_DEFAULT);
    }

    static void setFontStyle(String fontName) {
        AppUtils.putString("font_style", fontName);
    }

    /** The background, 0..4. */
    static int getBgIndex() {
        // Stored as text and parsed on each call; drawPage clamps it to 0..4.
        return Integer.parseInt(AppUtils.getString("bg_index", "0"));
    }

    static void setBgIndex(int index) {
        AppUtils.putString("bg_index", String.valueOf(index));
    }

    static Bitmap getCurPageBitmap(int width, int height) {
        curPage = bitmap(curPage, width, height);
        return curPage;
    }

    static Bitmap getNextPageBitmap(int width, int height) {
        nextPage = bitmap(nextPage, width, height);
        return nextPage;
    }

    static Bitmap curPage() {
        return curPage;
    }

    static Bitmap nextPage() {
        return nextPage;
    }

    private static Bitmap bitmap(Bitmap old, int width, int height) {
        if (old != null && old.getWidth() == width && old.getHeight() == height) {
            return old;
        }
        // Each side is at least 1 px, since Bitmap.createBitmap rejects a size of zero. The old
        // bitmap is dropped, not reused.
        return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }
}
