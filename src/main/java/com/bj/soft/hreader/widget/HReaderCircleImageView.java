/*
 * Draws the image as usual, then strokes a circle centred in the view while the border width is
 * above zero. Setting the width repaints at once, and a width of zero shows no ring.
 */
package com.bj.soft.hreader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round swatch with a border whose width marks the chosen one. */
public class HReaderCircleImageView extends ImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public HReaderCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.parseColor("#f56234"));
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        border.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            // The stroke straddles the radius, so the width is taken off before halving to keep
            // the ring inside the smaller side; e.g. an 80 by 100 view with width 4 gets radius
            // (80 - 4) / 2 = 38.
            float radius = (Math.min(getWidth(), getHeight()) - borderWidth) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, border);
        }
    }
}
