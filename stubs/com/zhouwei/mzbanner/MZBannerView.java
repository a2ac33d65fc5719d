// Stand-in for MZBannerView (the MZBanner carousel library).
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MZBannerView (the MZBanner carousel library, not available here): a pager of image
 * pages that turns by itself every few seconds once started (ʻ()), and reports page taps to its
 * click listener. Images are placeholders coloured by page; the URL of each page is its tag.
 */
public class MZBannerView extends FrameLayout {

    /** Tap on a page. */
    public interface do_ {
        void ʻ(View view, int position);
    }

    /** Tap on a page, under its other name. */
    public abstract static class BannerPageClickListener implements do_ {
        public abstract void onPageClick(View view, int position);

        @Override
        public void ʻ(View view, int position) {
            onPageClick(view, position);
        }
    }

    private final ViewPager pager;
    private final List<String> pages = new ArrayList<>();
    private do_ listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (running && pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                // The 3000 ms gap is fixed here, whereas MZBannerView lets callers change it with
                // setDelayedTime.
                handler.postDelayed(this, 3000);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setBackgroundColor(position % 2 == 0 ? 0xFF7363FF : 0xFFF2465D);
                image.setTag(pages.get(position));
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.ʻ(v, position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /**
     * MZBannerView's setPages also takes a holder creator that builds each page's view; this one
     * takes the URLs alone and has no say in how a page looks.
     */
    public void setPages(List<String> urls) {
        pages.clear();
        if (urls != null) {
            pages.addAll(urls);
        }
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setBannerPageClickListener(do_ listener) {
        this.listener = listener;
    }

    /** Starts turning the pages. */
    public void ʻ() {
        handler.removeCallbacks(turn);
        running = true;
        handler.postDelayed(turn, 3000);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(turn);
    }
}
