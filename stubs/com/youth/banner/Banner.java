// Stand-in for Banner (com.youth.banner), which is not served here: shows its images one at a time,
// turns the page on a timer when autoplay is on, and reports taps on the shown page. Member names
// are the obfuscated ones the app calls.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * A single ImageView shows every page, so pages cannot be swiped; Banner itself pages through
     * a ViewPager that the user can drag.
     */
    private ImageView page;
    private boolean autoPlay = true;
    private int delay = 2000;
    /**
     * The gravity is only stored, because this stub draws no indicator, while Banner places its
     * page indicator by this gravity.
     */
    private int indicatorGravity;
    private int current;
    private dkv listener;
    private OnBannerClickListener oldListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                show((current + 1) % images.size());
                postDelayed(this, delay);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.isEmpty()) return;
                if (listener != null) listener.OnBannerClick(current);
                if (oldListener != null) oldListener.OnBannerClick(current + 1);
            }
        });
    }

    public Banner setImageLoader(ImageLoader loader) { imageLoader = loader; return this; }

    /** Sets the images. */
    public Banner ʻ(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    /** Turns autoplay on or off. */
    public Banner ʻ(boolean autoPlay) { this.autoPlay = autoPlay; return this; }

    /** Sets the time between pages in ms. */
    public Banner ʻ(int delayTime) { delay = delayTime; return this; }

    /** Sets the indicator gravity. */
    public Banner ʼ(int gravity) { indicatorGravity = gravity; return this; }

    /** Sets the tap listener (0-based index). */
    public Banner ʻ(dkv l) { listener = l; return this; }

    /** Sets the older tap listener (1-based page number). */
    public Banner setOnBannerClickListener(OnBannerClickListener l) { oldListener = l; return this; }

    /** Starts: shows the first page and, with autoplay, the timer. */
    public Banner ʻ() {
        if (page == null) {
            page = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        removeCallbacks(turn);
        current = 0;
        if (!images.isEmpty()) show(0);
        if (autoPlay) postDelayed(turn, delay);
        return this;
    }

    private void show(int index) {
        current = index;
        if (imageLoader != null && page != null) imageLoader.displayImage(getContext(), images.get(index), page);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turn);
    }
}
