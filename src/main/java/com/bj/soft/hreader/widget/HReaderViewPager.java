/*
 * Blocks swiping between pages while paging is off: the intercept and the touch handler then
 * return false without passing the event to ViewPager.
 */
package com.bj.soft.hreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A pager whose swiping a page can turn off. */
public class HReaderViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until turned off.
     */
    private boolean pagingEnabled = true;

    public HReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
