/*
 * Static helpers for MZBannerView carousels. setBannerData stores the image URLs and hands them to
 * the view, and getBannerUrls returns a fresh copy. onBannerClick opens the link at the tapped
 * position.
 */
package IxdaLor;

import android.app.Activity;

import c.l.a.views.x5webkit.X5WebViewActivity;

import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

/**
 * The banner carousels: the image URLs of the last banner config, and a tap on a page, which opens
 * that page's link in the web view.
 */
public class BannerHelper {
    private static final ArrayList<String> bannerUrls = new ArrayList<>();
    private static final ArrayList<String> bannerLinks = new ArrayList<>();

    public static ArrayList<String> getBannerUrls() {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(bannerUrls);
    }

    public static void setupBanner(MZBannerView banner, ArrayList<String> urls, int normalDot, int selectedDot, int dotSize, int margin) {
        banner.setPages(urls);
    }

    public static void setBannerData(MZBannerView banner, ArrayList<String> urls) {
        bannerUrls.clear();
        bannerUrls.addAll(urls);
        banner.setPages(urls);
    }

    public static void onBannerClick(Activity activity, String from, int position) {
        // A position outside the link list, or an empty link, does nothing.
        if (position >= 0 && position < bannerLinks.size() && StringUtils.isNotEmpty(bannerLinks.get(position))) {
            X5WebViewActivity.startWebViewActivity(activity, bannerLinks.get(position));
        }
    }
}
