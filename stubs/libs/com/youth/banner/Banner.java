/*
 * Stand-in for the youth Banner 1.4 API (not served by any registry): shows its images one at a
 * time through the image loader, advances every delay and reports a tap with the 0-based position.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<Object>();
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private int current;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (!pages.isEmpty()) {
                show((current + 1) % pages.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener bannerListener) {
        listener = bannerListener;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    public Banner start() {
        removeCallbacks(advance);
        removeAllViews();
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), page);
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
        if (pages.size() > 1) {
            postDelayed(advance, delayTime);
        }
        return this;
    }

    /**
     * Pages are switched by visibility alone, with no swipe, page animation or indicator. The
     * library keeps its pages in a ViewPager that the user can drag.
     */
    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
