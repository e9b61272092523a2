package com.bj.soft.hreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that shows all its cells, for a grid inside a scrolling screen. */
public class HReaderGridView extends GridView {
    public HReaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
