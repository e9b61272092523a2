package com.bj.soft.hreader.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The reader's chapter drawer; while it is open it keeps the touches from the page. */
public class HReaderCustomDrawerLayout extends DrawerLayout {
    private boolean intercept;

    public HReaderCustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept && super.onInterceptTouchEvent(ev);
    }
}
