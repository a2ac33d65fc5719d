/*
 * A landing screen for the current native video ad: it shows a video player, a web page loaded
 * from the ad's link URL, and, for one action type, an app download bar. Video loading goes
 * through an AdLoader created in onCreate. Loading starts when the play button is tapped while a
 * network is available, or when the player reports a change to Wi-Fi. A media error closes the
 * screen, and onDestroy releases the loader. Every asset lookup uses the first asset of the ad.
 */
package c.l.a.ad.video;

import IxdaLor.AdBindInfo;
import IxdaLor.AdLoadListener2;
import IxdaLor.AdLoadResult;
import IxdaLor.AdLoader;
import IxdaLor.AdLoaderImpl;
import IxdaLor.AdUtils;
import IxdaLor.AdxManager;
import IxdaLor.ImageLoader;
import IxdaLor.NetworkUtils;
import IxdaLor.ToastUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.ad.video.ui.MediaPlayerWrapper;
import c.l.a.ad.video.ui.VideoPlayerView;
import c.l.a.model.NativeAdItem;
import c.l.a.views.AppBoxBaseActivity;
import c.l.a.views.customviews.ProportionImageView;

public class VideoLandingActivity extends AppBoxBaseActivity {
    VideoPlayerView videoPlayerView;
    NativeAdItem nativeAdItem;
    private int adSlotId;
    private WebView webView;
    private View bottomBar;
    /**
     * Shared by all instances; each onCreate overwrites it with that activity's loader, the same
     * object held in the instance field.
     */
    static AdLoader<AdLoadResult> adLoader;
    private AdLoader<AdLoadResult> loader;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video_landing);
        setShowReadFloatWindow(false);

        adSlotId = this.getIntent().getIntExtra("ad_slot_id",0);
        nativeAdItem = AdxManager.getCurrentAd();
        final ImageView view = (ImageView) findViewById(R.id.ad_video_landing_play);
        view.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(VideoLandingActivity.this)) {
                    // This runs only on a click, which comes after onCreate has assigned the
                    // loader further down, so the loader is already set. The loader gets the
                    // player view and the first asset's video URL.
                    loader.load(null,videoPlayerView, nativeAdItem.getAdmnative().getAssets().get(0).getVideoUrl());
                } else {
                    ToastUtils.show(AppBoxApplication.getAppContext(), getText(R.string.create_shortcut_tips_not_network).toString(), Toast.LENGTH_SHORT);
                }
            }
        });
        videoPlayerView = (VideoPlayerView) findViewById(R.id.ad_video_landing_texture);
        videoPlayerView.setPlayerListener(new MediaPlayerWrapper.MediaPlayerListener() {
            @Override
            public void onProgress(int currentSec, int totalSec) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onError(int what, int extra) {
                Log.d("VideoLandingActivity", "## media player error " + what + " : " + extra);
                // Any player error ends the activity instead of retrying.
                finish();
            }

            @Override
            public void onBuffering(int percent) {
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onWifiStateChanged(boolean isWifi) {
                if (isWifi) {
                    // The listener's flag is checked against the current network: on Wi-Fi the
                    // play button is hidden and loading starts; otherwise the button stays visible
                    // for a manual start.
                    if (NetworkUtils.isWifi(VideoLandingActivity.this)) {
                        view.setVisibility(View.GONE);
                        loader.load(null,videoPlayerView, nativeAdItem.getAdmnative().getAssets().get(0).getVideoUrl());
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        // The result callback is empty, so loading outcomes are not acted on here; the player
        // listener above handles errors.
        adLoader = loader = new AdLoaderImpl<>(new AdLoadListener2() {
            @Override
            public void onResult(AdLoadResult result) {
            }
        });

        backButton = (ImageView)findViewById(R.id.ad_video_landing_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.ad_video_landing_webview);
        // Loads the ad's link URL into the embedded page at once, regardless of whether the video
        // has started.
        webView.loadUrl(nativeAdItem.getAdmnative().getLink().getUrl());

        int actionType = nativeAdItem.getAdmnative().getLink().getAction();
        bottomBar = findViewById(R.id.ad_video_landing_bottom_bar);
        // Only action type 5 fills and shows the bottom bar with the first asset's icon, title,
        // rating, comment count and a download button; any other type hides it.
        if (actionType == 5) {
            ProportionImageView icon = (ProportionImageView)bottomBar.findViewById(R.id.ad_video_landing_bottom_bar_app_icon);
            ImageLoader.loadImage(icon,nativeAdItem.getAdmnative().getAssets().get(0).getIconUrl(), R.drawable.feed_default_bg);
            TextView name = (TextView) bottomBar.findViewById(R.id.ad_video_landing_bottom_bar_app_name);
            name.setText(nativeAdItem.getAdmnative().getAssets().get(0).getTitle());
            ImageView score = (ImageView) findViewById(R.id.ad_video_landing_bottom_bar_app_score);
            // The score is cast to int, so it is truncated: 4.7 becomes 4 before the star drawable
            // is chosen.
            score.setImageResource(AdUtils.getStarDrawableRes((int) nativeAdItem.getAdmnative().getAssets().get(0).getScore()));
            TextView comments = (TextView) bottomBar.findViewById(R.id.ad_video_landing_bottom_bar_app_comment);
            comments.setText(String.format(getString(R.string.ad_comment_number), nativeAdItem.getAdmnative().getAssets().get(0).getCommentNum()));
            TextView action = (TextView) bottomBar.findViewById(R.id.ad_video_landing_bottom_bar_action);
            action.setText(R.string.free_download);

            // Binds the action button to this ad and the slot id from the intent, which defaults
            // to 0 when the extra is absent.
            AdBindInfo.renderAd(action,new AdBindInfo(nativeAdItem,adSlotId));
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            Log.d("VideoLandingActivity", "## media player released");
            // Releases the loader only after the base onDestroy has run.
            loader.release();
        }
    }

    @Override
    protected String getPageId() {
        return "p_ad_video_landing";
    }
}
