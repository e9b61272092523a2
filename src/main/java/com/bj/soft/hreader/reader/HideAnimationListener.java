/*
 * Sets the given view to GONE when its animation ends, so after sliding out it takes no layout
 * space and gets no touches. Start and repeat do nothing.
 */
package com.bj.soft.hreader.reader;

import android.view.View;
import android.view.animation.Animation;

import com.bj.soft.hreader.widget.FontView;

/** Hides the view when its slide-out ends. */
final class HideAnimationListener implements Animation.AnimationListener {
    private final FontView view;

    HideAnimationListener(HReaderBookActivity activity, FontView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
