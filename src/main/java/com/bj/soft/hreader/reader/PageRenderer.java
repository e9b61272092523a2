/*
 * Splits a chapter's text into screen pages and draws one page at a time, with a title line above
 * and a progress line below. Loading text or changing the font only records the wanted character
 * offset and marks the layout dirty. The next page move or draw then repaginates the whole text
 * and picks the page that holds that offset. Line breaking treats each newline as a paragraph end
 * and wraps lines by the text paint's measured widths inside the margins.
 */
package com.bj.soft.hreader.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.bean.QReaderChapListInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays a chapter's text out into pages for the screen, the font size and the font face, and draws
 * the current page with its chapter name and progress. Offsets count characters of the text.
 */
public class PageRenderer {
    /**
     * Day backgrounds chosen by the stored background index, which drawPage clamps to 0..4.
     */
    private static final int[] BACKGROUNDS = {0xFFF5F1E8, 0xFFE8F0E0, 0xFFDDE8F0, 0xFFF0E0E0, 0xFFE0E0E0};
    private static final int NIGHT_BACKGROUND = 0xFF1E1E1E;
    private final Context context;
    private final int width;
    private final int height;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int margin;
    private String text = "";
    /** Where each page starts. */
    private List<Integer> pageStarts = new ArrayList<Integer>();
    private int page;
    /**
     * Set after a load or a font change; while it is set, pageStarts and page are stale until
     * layout() runs.
     */
    private boolean layoutDirty = true;
    /**
     * The offset to land on at the next layout; getOffset returns it while the layout is dirty.
     */
    private int pendingOffset;
    private boolean atStart;
    private boolean atEnd;
    private String chapterName = "";
    private int chapterId;
    private QReaderChapListInfo chapterList;

    public PageRenderer(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.margin = AppUtils.dpToPx(context, 16f);
        reset();
    }

    /** Takes up the current font size, font face and colours; the page stays where it is. */
    public void reset() {
        int size = AppUtils.getFontSize();
        textPaint.setTextSize(AppUtils.dpToPx(context, size));
        infoPaint.setTextSize(AppUtils.dpToPx(context, 12f));
        String fontPath = ReaderStyles.getFontStylePath(ReaderStyles.getFontStyle());
        Typeface typeface = Typeface.DEFAULT;
        // A missing, empty or failing font file leaves the default face, and a failure is logged.
        if (AppUtils.isNonEmptyFile(fontPath)) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                AppUtils.log("ReaderTest", "font " + fontPath + " " + e);
            }
        }
        textPaint.setTypeface(typeface);
        boolean night = AppUtils.contentColorIndex() == 1;
        textPaint.setColor(night ? Color.rgb(0x88, 0x88, 0x88) : Color.rgb(0x33, 0x33, 0x33));
        infoPaint.setColor(AppUtils.barColorIndex() == 1 ? Color.rgb(0x66, 0x66, 0x66) : Color.rgb(0x88, 0x88, 0x88));
        // Must read the current page start before the layout is marked dirty, because getOffset
        // returns pageStarts only while the layout is clean. In the reverse order the page would
        // jump back to the last pending offset.
        pendingOffset = getOffset();
        layoutDirty = true;
        atStart = false;
        atEnd = false;
    }

    /** Reads the chapter file and shows the page that holds the offset; false when it can't be read. */
    public boolean loadChapter(String path, int offset, boolean fromStart) {
        try {
            text = read(path);
        } catch (IOException e) {
            return false;
        }
        // The page is chosen later: layout() maps this offset to the last page that starts at or
        // before it.
        pendingOffset = offset;
        layoutDirty = true;
        return true;
    }

    private static String read(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no chapter file " + path);
        }
        try {
            // Windows line ends become single newlines, so each paragraph break is one character.
            return new String(AppUtils.readAll(new FileInputStream(file)), StandardCharsets.UTF_8).replace("\r\n", "\n");
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private float lineHeight() {
        return textPaint.getFontSpacing() * 1.3f;
    }

    private int linesPerPage() {
        // Top and bottom each reserve the margin plus two info lines. Height 1920, margin 48 and
        // info spacing 40 leave 1664 px, which at a line height of 78 gives 21 lines. The result
        // is never below 1.
        float top = margin + infoPaint.getFontSpacing() * 2;
        float bottom = margin + infoPaint.getFontSpacing() * 2;
        return Math.max(1, (int) ((height - top - bottom) / lineHeight()));
    }

    /** The page's lines: each the [start, end) of its characters. */
    private List<int[]> layoutLines(String content, int from, int maxLines) {
        List<int[]> lines = new ArrayList<int[]>();
        int pos = from;
        float lineWidth = width - 2 * margin;
        // For the text a, b, newline, newline, c, d from 0 this gives [0,2], the empty line [3,3]
        // and then [4,6]. Each newline is consumed but never included in a line.
        while (pos < content.length() && lines.size() < maxLines) {
            int newline = content.indexOf('\n', pos);
            int paragraphEnd = newline < 0 ? content.length() : newline;
            if (paragraphEnd == pos) {
                lines.add(new int[]{pos, pos});
                pos++;
                continue;
            }
            // At least one character, so the loop always advances even when nothing fits the
            // width, and never past the paragraph end.
            int count = Math.max(1, Math.min(paragraphEnd - pos,
                    textPaint.breakText(content, pos, paragraphEnd, true, lineWidth, null)));
            lines.add(new int[]{pos, pos + count});
            pos += count;
            if (pos == paragraphEnd && newline >= 0) {
                pos++;
            }
        }
        return lines;
    }

    private List<Integer> paginate(String content) {
        List<Integer> starts = new ArrayList<Integer>();
        int pos = 0;
        int perPage = linesPerPage();
        // A do-while, so even empty text gets one page starting at 0.
        do {
            starts.add(pos);
            List<int[]> lines = layoutLines(content, pos, perPage);
            // The next page starts where the last laid-out line ends, and at least one character
            // on, so pagination always advances.
            int next = lines.isEmpty() ? content.length() : Math.max(lines.get(lines.size() - 1)[1], pos + 1);
            // A newline at the page boundary belongs to neither page, so the next page starts just
            // past it.
            if (next < content.length() && content.charAt(next) == '\n') {
                next++;
            }
            pos = next;
        } while (pos < content.length());
        return starts;
    }

    private void layout() {
        if (!layoutDirty) {
            return;
        }
        pageStarts = paginate(text);
        page = pageOf(pageStarts, pendingOffset);
        layoutDirty = false;
    }

    /**
     * The last start at or before the offset: starts 0, 500 and 1000 with offset 700 give page 1.
     * An offset past the end gives the last page, and a negative one gives page 0.
     */
    private static int pageOf(List<Integer> starts, int offset) {
        int index = 0;
        for (int i = 0; i < starts.size(); i++) {
            if (starts.get(i) <= offset) {
                index = i;
            }
        }
        return index;
    }

    /** Where the current page starts. */
    public int getOffset() {
        if (layoutDirty) {
            return pendingOffset;
        }
        return pageStarts.get(page);
    }

    /** Where the last page of the chapter file starts, for opening it from its end. */
    public int lastPageOffset(String path) {
        // Paginates the file with the current paint settings without touching the loaded text, and
        // gives 0 when the file can't be read.
        try {
            List<Integer> starts = paginate(read(path));
            return starts.get(starts.size() - 1);
        } catch (IOException e) {
            return 0;
        }
    }

    public void moveToNextPage() throws IOException {
        layout();
        // Both flags are reset on every move, so they describe only the latest one. On the last
        // page the page stays where it is.
        atStart = false;
        atEnd = page >= pageStarts.size() - 1;
        if (!atEnd) {
            page++;
        }
    }

    public void moveToPrevPage() throws IOException {
        layout();
        atEnd = false;
        atStart = page <= 0;
        if (!atStart) {
            page--;
        }
    }

    /** Whether the last move found no later page. */
    public boolean isPageAtEnd() {
        return atEnd;
    }

    /** Whether the last move found no earlier page. */
    public boolean isPageAtStart() {
        return atStart;
    }

    public void setChapterName(String name) {
        chapterName = name == null ? "" : name;
    }

    public void setChapterId(int id) {
        chapterId = id;
    }

    public void setChapterList(QReaderChapListInfo list) {
        chapterList = list;
    }

    /** Draws the current page: background, chapter name, text, and the chapter's progress. */
    public void drawPage(Canvas canvas, boolean current) {
        layout();
        int bg = ReaderStyles.getBgIndex();
        // Night colour index 1 overrides the stored background.
        canvas.drawColor(AppUtils.contentColorIndex() == 1 ? NIGHT_BACKGROUND : BACKGROUNDS[Math.max(0, Math.min(bg, 4))]);
        float y = margin + infoPaint.getFontSpacing();
        canvas.drawText(chapterName, margin, y, infoPaint);
        // Each line adds its height before it is drawn, so y is that line's baseline, starting
        // below the two-line title area.
        y = margin + infoPaint.getFontSpacing() * 2;
        for (int[] line : layoutLines(text, pageStarts.get(page), linesPerPage())) {
            y += lineHeight();
            canvas.drawText(text, line[0], line[1], margin, y, textPaint);
        }
        String progress = (page + 1) + "/" + pageStarts.size();
        if (chapterList != null && chapterList.getChapterinfos() != null) {
            // With a chapter list, the chapter id and count come first: page 2 of 15 in chapter 3
            // of 120 reads 3/120  2/15.
            progress = chapterId + "/" + chapterList.getChapterinfos().size() + "  " + progress;
        }
        canvas.drawText(progress, margin, height - margin, infoPaint);
    }
}
