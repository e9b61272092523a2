/*
 * Passes each scroll change of the view to one listener: first the new top offset, then whether
 * the content moved down (offset grew) or up (offset shrank). An unchanged vertical offset, as in
 * a pure horizontal change, reports only the offset.
 */
package com.bj.soft.hreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view that reports its scroll position and direction. */
public class CustomScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScrollDown();

        void onScrollUp();

        void scrollHeight(int h);
    }

    private OnScrollListener listener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes reach only the base class.
        if (listener != null) {
            listener.scrollHeight(t);
            if (t > oldt) {
                listener.onScrollDown();
            } else if (t < oldt) {
                listener.onScrollUp();
            }
        }
    }
}
