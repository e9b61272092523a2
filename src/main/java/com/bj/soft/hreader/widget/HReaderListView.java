package com.bj.soft.hreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that shows all its rows, for a list inside a scrolling screen. */
public class HReaderListView extends ListView {
    public HReaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
