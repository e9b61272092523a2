package com.bj.soft.hreader.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the page bitmaps: after a forward turn the next page, after a backward turn the current
 * one; while a finger drags, the page being left slides with it over the page it uncovers.
 */
public class ReaderPageView extends View {
    private final int width;
    private boolean showNext;
    private boolean scroll;
    private float dragX;

    public ReaderPageView(Context context, int width, int height) {
        super(context);
        this.width = width;
    }

    /** A positive x shows the current page, a negative one the next. */
    public void setTouchX(float x) {
        showNext = x < 0;
        dragX = 0;
    }

    public void startFlip(boolean forward) {
        showNext = forward;
        dragX = 0;
    }

    public void prepareFlip() {
        dragX = 0;
    }

    public void setFlipDirection(boolean forward) {
        showNext = forward;
        postInvalidate();
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public boolean getIsScroll() {
        return scroll;
    }

    /** Follows the drag from the first touch to the latest. */
    public void flipByScroll(MotionEvent from, MotionEvent to) {
        dragX = to.getX() - from.getX();
        showNext = dragX < 0;
        invalidate();
    }

    /** Ends a drag on the page it was turning to. */
    public void finishFlip() {
        dragX = 0;
        scroll = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = showNext ? ReaderStyles.nextPage() : ReaderStyles.curPage();
        Bitmap leaving = showNext ? ReaderStyles.curPage() : ReaderStyles.nextPage();
        if (shown == null) {
            return;
        }
        if (dragX == 0 || leaving == null) {
            canvas.drawBitmap(shown, 0, 0, null);
        } else if (showNext) {
            canvas.drawBitmap(shown, 0, 0, null);
            canvas.drawBitmap(leaving, Math.max(dragX, -width), 0, null);
        } else {
            canvas.drawBitmap(leaving, 0, 0, null);
            canvas.drawBitmap(shown, Math.min(dragX, width) - width, 0, null);
        }
    }
}
