package com.bj.soft.hreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view that shows the icon words of the app's icon strings. */
public class FontView extends TextView {
    public FontView(Context context) {
        super(context);
    }

    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
