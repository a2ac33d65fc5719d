/*
 * Binds a list of short videos and video ads into a RecyclerView, choosing an ad holder or a video
 * holder from each entry's type. Ad rows take one of two paths: entries whose ad wrapper reports
 * position 1 play a native ad item's first asset in the app's own ad player, while the others
 * embed the feed-ad SDK's draw ad view and register click and show reporting on it. Video rows
 * bind the like and follow buttons, prepare the player on a proxied URL, size the cover to the
 * screen and may show a timed reward banner. One-shot flags set through requestLikeRefresh,
 * setFollowRefresh and setAutoPlay change what the next video-row bind does. The two listener
 * interfaces carry row taps back to the caller.
 */
package IxdaLor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.ad.video.SmallVideoAdPlayer;
import c.l.a.model.NativeAdItem;
import c.l.a.video.smallvideo.SmallVideoPlayer;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.views.customviews.CircleImageView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference as passed in and returned as is by getEntities. AdVideoListener writes
     * adStartPlayTime into its entries, and the ad interaction callbacks re-read it by index when
     * their events arrive.
     */
    List<VideoAdEntity> entities;
    /**
     * Adapter position that starts playback when it is bound, but only while the app has no
     * separate video page.
     */
    private int initPosition;
    /**
     * One-shot flag: the next video-row bind rebinds only the like button and clears it. It
     * belongs to the whole adapter, not to a position, so whichever video row binds next consumes
     * it. Ad rows return before reading it.
     */
    private boolean likeRefreshPending = false;
    /**
     * Works like likeRefreshPending for the follow button. It is checked only when no like refresh
     * is pending, so with both set the first video bind handles like and the second handles
     * follow.
     */
    private boolean followRefreshPending;
    /**
     * Consumed by the next video row that reaches the playback check, which then starts playing
     * whatever initPosition is.
     */
    private boolean autoPlayPending;
    ItemActionListener itemListener;
    /**
     * Set to the adapter position of the most recent ad-row bind.
     */
    int position;

    /**
     * Called when the finish layout is tapped on either row type. While it is null, the tap does
     * nothing.
     */
    AdCloseListener adCloseListener;

    /**
     * Keeps the list reference as given. A null list is accepted and yields zero items.
     */
    public VideoListAdapter(Context context, List<VideoAdEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public void setAdCloseListener(AdCloseListener adCloseListener) {
        this.adCloseListener = adCloseListener;
    }

    public void setItemActionListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Bounds-checked lookup. It returns null for a null list or for an index outside 0..size-1;
     * for example, position 5 in a five-entry list gives null.
     */
    public VideoAdEntity getEntity(int position) {
        return entities != null && position >= 0 && position < entities.size() ? entities.get(position) : null;
    }

    public List<VideoAdEntity> getEntities() {
        return entities;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    /**
     * Only sets the flag. Nothing is redrawn until a video row is bound again.
     */
    public void requestLikeRefresh() {
        likeRefreshPending = true;
    }

    /**
     * Passing false cancels a follow refresh that has not yet been consumed.
     */
    public void setFollowRefresh(boolean refresh) {
        followRefreshPending = refresh;
    }

    public void setAutoPlay(boolean autoPlay) {
        autoPlayPending = autoPlay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_item_layout, parent, false);
        RecyclerView.ViewHolder holder;
        if (viewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
            View adView = LayoutInflater.from(context).inflate(R.layout.small_video_ad_item_layout, parent, false);
            holder = new AdViewHolder(adView);
        } else {
            holder = new VideoViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder (final RecyclerView.ViewHolder holder, final int pos){
        try {
            SmallVideoEntity smallVideoEntity = null;
            if (entities != null && entities.size() != 0) {
                if (entities.get(pos).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                    final AdViewHolder adHolder = (AdViewHolder) holder;
                    position = pos;
                    DrawAdWrapper adinfo = entities.get(pos).ads;
                    if (adinfo != null) {
                        // Wrapper position 1 selects the app's own player for a native ad item,
                        // and any other value takes the SDK draw-ad path. Only the first asset
                        // (index 0) of the native item is read.
                        if (adinfo.getPosition() == 1) {
                            NativeAdItem nativeAdItem = adinfo.getNativeAdItem();
                            if (nativeAdItem != null) {
                                // The row is full height. The SDK container and the cover
                                // thumbnail are hidden so only adPlayer shows.
                                adHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                adHolder.videoLayout.setVisibility(View.GONE);
                                adHolder.adPlayer.setVisibility(View.VISIBLE);
                                adHolder.thumb.setVisibility(View.GONE);
                                // Static field on SmallVideoAdPlayer, so the value applies to
                                // every instance. It is set before play is called.
                                SmallVideoAdPlayer.VIDEO_IMAGE_DISPLAY_TYPE = 1;
                                // Prepares the ad player on the asset URL, loads a frame from the
                                // same URL as the cover, then starts playback at once. A native ad
                                // row therefore begins playing on every bind.
                                adHolder.adPlayer.play(nativeAdItem.getAdmnative().getAssets().get(0).getVideoUrl(), 0, "");
                                ImageLoader.loadVideoFrame(adHolder.adPlayer.coverImage.getContext(), nativeAdItem.getAdmnative().getAssets().get(0).getVideoUrl(),
                                        adHolder.adPlayer.coverImage, 1L);
                                adHolder.adPlayer.startPlay();

                                // The link's action code picks the icon, the names and the button
                                // label. Codes 5, 9 and 10 have their own branches, and any other
                                // value falls back to the title and data with an ad label.
                                int action = nativeAdItem.getAdmnative().getLink().getAction();
                                // Code 5: the asset icon URL feeds both avatar views, with a
                                // default drawable, and the link's app name fills both name
                                // fields.
                                if (action == 5) {
                                    String url = nativeAdItem.getAdmnative().getAssets().get(0).getIconUrl();
                                    ImageLoader.loadCircleImage(adHolder.headIcon, url, R.drawable.ad_video_h5_logo_blue);
                                    ImageLoader.loadCircleImage(adHolder.appIcon, url, R.drawable.ad_video_h5_logo_blue);
                                    adHolder.nickName.setText(nativeAdItem.getAdmnative().getLink().getAppName());
                                    adHolder.appName.setText(nativeAdItem.getAdmnative().getLink().getAppName());

                                    adHolder.descText.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());
                                    adHolder.appDesc.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());

                                    adHolder.actionButton.setText(R.string.free_download);
                                    adHolder.videoActionButton.setText(R.string.free_download);
                                } else if (action == 9) {
                                    ImageLoader.loadCircleImage(adHolder.headIcon, "", R.drawable.ad_video_wx_app_icon);
                                    ImageLoader.loadCircleImage(adHolder.appIcon, "", R.drawable.ad_video_wx_app_icon);

                                    StringBuilder sb = new StringBuilder();
                                    sb.append("微信号 : ");
                                    sb.append(nativeAdItem.getAdmnative().getAssets().get(0).getWechat());
                                    adHolder.nickName.setText(sb.toString());
                                    adHolder.appName.setText(sb.toString());

                                    adHolder.descText.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());
                                    adHolder.appDesc.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());

                                    adHolder.actionButton.setText(R.string.add_now);
                                    adHolder.videoActionButton.setText(R.string.add_now);
                                } else if (action == 10) {
                                    ImageLoader.loadCircleImage(adHolder.headIcon, "", R.drawable.ad_video_alipay_app_icon);
                                    ImageLoader.loadCircleImage(adHolder.appIcon, "", R.drawable.ad_video_alipay_app_icon);

                                    StringBuilder sb = new StringBuilder();
                                    sb.append("账号 : ");
                                    sb.append(nativeAdItem.getAdmnative().getAssets().get(0).getWechat());
                                    adHolder.nickName.setText(sb.toString());
                                    adHolder.appName.setText(sb.toString());

                                    adHolder.descText.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());
                                    adHolder.appDesc.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());

                                    adHolder.actionButton.setText(R.string.add_now);
                                    adHolder.videoActionButton.setText(R.string.add_now);
                                } else {
                                    ImageLoader.loadCircleImage(adHolder.headIcon, "", R.drawable.ad_video_h5_logo_blue);
                                    ImageLoader.loadCircleImage(adHolder.appIcon, "", R.drawable.ad_video_h5_logo_blue);
                                    if (StringUtils.isNotEmpty(nativeAdItem.getAdmnative().getAssets().get(0).getTitle())) {
                                        adHolder.nickName.setText("("+adHolder.descText.getContext().getString(R.string.ad_text)+")" + nativeAdItem.getAdmnative().getAssets().get(0).getTitle());
                                        adHolder.appName.setText("("+adHolder.descText.getContext().getString(R.string.ad_text)+")" + nativeAdItem.getAdmnative().getAssets().get(0).getTitle());
                                    } else {
                                        adHolder.nickName.setText("("+adHolder.descText.getContext().getString(R.string.ad_text)+")");
                                        adHolder.appName.setText("("+adHolder.descText.getContext().getString(R.string.ad_text)+")");
                                    }
                                    if (StringUtils.isNotEmpty(nativeAdItem.getAdmnative().getAssets().get(0).getData())) {
                                        adHolder.descText.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());
                                        adHolder.appDesc.setText(nativeAdItem.getAdmnative().getAssets().get(0).getData());
                                    } else {
                                        adHolder.descText.setText("("+adHolder.descText.getContext().getString(R.string.ad_text)+")");
                                        adHolder.appDesc.setText("("+adHolder.descText.getContext().getString(R.string.ad_text)+")");
                                    }
                                    adHolder.actionButton.setText(R.string.view_detail);
                                    adHolder.videoActionButton.setText(R.string.view_detail);

                                }
                                // The asset duration times 1000, truncated to int, becomes the
                                // progress maximum; 15.5 gives 15500. Values later passed to
                                // setAdProgress are measured against this maximum.
                                int duration = (int) (nativeAdItem.getAdmnative().getAssets().get(0).getDuration() * 1000.0);
                                adHolder.progressBar.setMax(duration);

                                bindAdRewardHint(adHolder);

                                // Runs after descText has been set, so the logo follows the
                                // description. setText in each branch above replaces any logo from
                                // an earlier bind, so each bind ends with exactly one.
                                appendAdLogo(adHolder.descText);
                                adHolder.videoActionButton.setSelected(true);
                            }
                        } else {
                            // Non-1 wrappers: the SDK draw ad supplies its own view, which goes
                            // into videoLayout while adPlayer is hidden.
                            final TTDrawFeedAd ad = adinfo.getDrawFeedAd();
                            if (ad != null) {
                                adHolder.videoLayout.setVisibility(View.VISIBLE);
                                adHolder.adPlayer.setVisibility(View.GONE);
                                View view = ad.getAdView();

                                // Lets the viewer pause the SDK video, with the decoded play
                                // selector as the pause icon and 60 passed as its size argument.
                                ad.setCanInterruptVideoPlay(true);
                                Bitmap pauseIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.jz_click_play_selector);
                                ad.setPauseIcon(pauseIcon, 60);
                                //加载图标
                                if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
                                    ImageLoader.loadCircleImage(adHolder.headIcon, ad.getIcon().getImageUrl(), R.drawable.avatar_default_icon);
                                    ImageLoader.loadCircleImage(adHolder.appIcon, ad.getIcon().getImageUrl(), R.drawable.avatar_default_icon);
                                } else {
                                    // When there is no icon URL, the ad's logo bitmap fills both
                                    // avatar views.
                                    adHolder.headIcon.setImageBitmap(ad.getAdLogo());
                                    adHolder.appIcon.setImageBitmap(ad.getAdLogo());
                                }
                                if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                                    ImageLoader.loadImage(adHolder.thumb, ad.getVideoCoverImage().getImageUrl());
                                }
                                adHolder.nickName.setText(ad.getTitle());
                                adHolder.appName.setText(ad.getTitle());
                                adHolder.descText.setText(ad.getDescription());
                                adHolder.appDesc.setText(ad.getDescription());

                                appendAdLogo(adHolder.descText);

                                // Clears the previous ad's view from a recycled row before this
                                // ad's view is added, so the two don't stack in the FrameLayout.
                                adHolder.videoLayout.removeAllViews();;
                                adHolder.videoLayout.addView(view);

                                // Here the progress maximum is the wrapper price times 1000,
                                // truncated; 15 gives 15000. No duration is read from the ad.
                                int duration = (int) (adinfo.getPrice() * 1000.0);
                                adHolder.progressBar.setMax(duration);

                                bindAdRewardHint(adHolder);

                                adHolder.videoActionButton.setSelected(true);

                                final RelativeLayout adContainer = adHolder.adContainer;
                                final TextView actionButton = adHolder.actionButton;
                                final TextView videoActionButton = adHolder.videoActionButton;
                                // When the button text equals the view_detail string, both buttons
                                // get a " >" suffix. Any other text is shown as given.
                                if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                                    actionButton.setText(ad.getButtonText()+" >");
                                    videoActionButton.setText(ad.getButtonText()+" >");
                                } else {
                                    actionButton.setText(ad.getButtonText());
                                    videoActionButton.setText(ad.getButtonText());
                                }
                                //可以被点击的view, 也可以把convertView放进来意味item可被点击
                                List<View> clickViews = new ArrayList<>();
                                clickViews.add(adContainer);
                                //触发创意广告的view（点击下载或拨打电话）
                                List<View> creativeViews = new ArrayList<>();
                                clickViews.add(actionButton);
                                clickViews.add(videoActionButton);
                                //上报点
                                ad.registerViewForInteraction(adContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                                    private String requestId = UUID.randomUUID().toString();
                                    private String slotCodeId = AdDisplay.getCodeId(AdManager.getChannelSlot());
                                    @Override
                                    public void onAdClicked(View view, TTNativeAd ad) {
                                        // Plain clicks are reported the same way as creative
                                        // clicks.
                                        onAdCreativeClick(view, ad);
                                    }

                                    @Override
                                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                                        // Events are reported only when the entry at this item's
                                        // position holds ads whose position is not 1.
                                        DrawAdWrapper ads = entities.get(pos).ads;
                                        if (ads != null && ads.getPosition() != 1) {
                                            String log = "触发广告点击事件,当前广告位:" + AdManager.getChannelSlot();
                                            AdEventReporter.reportTtAdBasic(AdManager.getChannelSlot(), "ad_click_", ad, requestId, slotCodeId);
                                        }
                                    }

                                    @Override
                                    public void onAdShow(TTNativeAd ad) {
                                        // The position check and the price come from whatever
                                        // entry sits at pos when the event fires, which is not
                                        // necessarily the entry bound if the list has changed
                                        // since.
                                        DrawAdWrapper ads = entities.get(pos).ads;
                                        if (ads != null && ads.getPosition() != 1) {
                                            String log = "触发广告展示事件,当前广告位:" + AdManager.getChannelSlot();
                                            AdEventReporter.reportTtAdBasic(AdManager.getChannelSlot(), "ad_show_", ad, requestId, slotCodeId);

                                            // Sends the wrapper price, concatenated into a string,
                                            // under the ad_duration key.
                                            Map<String, String> props = new HashMap<>();
                                            props.put("ad_duration", ads.getPrice()+"");
                                            Analytics.onEvent("ad_small_video_duration", props);
                                        }
                                    }
                                });
                                // The SDK video listener gets the bind position and the holder,
                                // and holds the adapter only weakly.
                                ad.setVideoAdListener(new AdVideoListener(VideoListAdapter.this, pos, adHolder));
                            }
                        }

                        // Set for every ad row that has a wrapper, whichever branch ran. The tap
                        // forwards to adCloseListener when one is set.
                        adHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (adCloseListener != null) {
                                    adCloseListener.onAdCloseClick();
                                }
                            }
                        });
                    }
                    // Ad rows stop here, leaving the pending like, follow and autoplay flags for
                    // the next video row.
                    return;
                } else {
                    smallVideoEntity = entities.get(pos).smallVideoEntity;
                }
                final SmallVideoEntity finalSmallVideoEntity = smallVideoEntity;

                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // Partial rebinds: a pending like or follow refresh rebinds only that button and
                // skips the player, text and cover, so play is not called again on the current
                // video.
                if (likeRefreshPending) {
                    likeRefreshPending = false;
                    bindLikeButton(pos, finalSmallVideoEntity, videoHolder);
                } else if (followRefreshPending) {
                    followRefreshPending = false;
                    bindFollowButton(pos, finalSmallVideoEntity, videoHolder);
                } else {
                    bindLikeButton(pos, finalSmallVideoEntity, videoHolder);
                    bindFollowButton(pos, finalSmallVideoEntity, videoHolder);

                    videoHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // An entity with no video URL list returns after the like and follow binding
                    // and the height reset, before any player or text setup.
                    if (smallVideoEntity == null || smallVideoEntity.getVideo_url() == null || smallVideoEntity.getVideo_url().size() <= 0) {
                        return;
                    }

                    // The finish button shows only when the app has no separate video page. Its
                    // tap forwards to adCloseListener.
                    if (MainTabConfig.hasVideoPage()) {
                        videoHolder.finishLayout.setVisibility(View.GONE);
                    } else {
                        videoHolder.finishLayout.setVisibility(View.VISIBLE);
                        videoHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (adCloseListener != null) {
                                    adCloseListener.onAdCloseClick();
                                }
                            }
                        });
                    }
                    videoHolder.videoPlayer.setDataSourceEntity(finalSmallVideoEntity);
                    // Only the first URL is played, routed through the image cache's proxy URL.
                    String url = AppBoxApplication.getImageCache().getProxyUrl(smallVideoEntity.getVideo_url().get(0));
                    String s = "playUrl:" + url + "mInitPosition=" + initPosition;
                    videoHolder.videoPlayer.play(url, 0);
                    // Playback starts on the initial position when there is no video page, or on
                    // any row while autoPlayPending is set, and the flag is cleared either way.
                    // With initPosition 3 and no video page, row 3 starts on bind and row 4 is
                    // only prepared.
                    if ((pos == initPosition && !MainTabConfig.hasVideoPage()) || autoPlayPending) {
                        autoPlayPending = false;
                        // Starts when the network is available or AppState.isPlaying is set.
                        // Otherwise the player is paused.
                        if (NetworkUtils.isNetworkAvailable(context) || AppState.isPlaying) {
                            videoHolder.videoPlayer.startPlay();
                            SmallVideoReporter.reportPlay(finalSmallVideoEntity, true);
                        } else {
                            videoHolder.videoPlayer.pauseVideo();
                        }
                    }
                    // With no video info, or with a zero width or height, the cover is a frame
                    // loaded from the video URL. The zero check also keeps the divisions below
                    // from dividing by zero.
                    if (smallVideoEntity.getVideo_info() == null) {
                        ImageLoader.loadVideoFrame(videoHolder.videoPlayer.coverImage.getContext(), smallVideoEntity.getVideo_url().get(0),
                                videoHolder.videoPlayer.coverImage, 1L);
                    } else {
                        int width = smallVideoEntity.getVideo_info().getWidth();
                        int height = smallVideoEntity.getVideo_info().getHeight();
                        if (height == 0 || width == 0) {
                            ImageLoader.loadVideoFrame(videoHolder.videoPlayer.coverImage.getContext(), smallVideoEntity.getVideo_url().get(0),
                                    videoHolder.videoPlayer.coverImage, 1L);
                        } else {
                            // Sizes the cover from the screen metrics. Videos at least as wide as
                            // the screen fit its width, videos at least as tall fit its height,
                            // and the rest scale to screen width. On a 1080x1920 screen, 1280x720
                            // gives 1080x607, 720x1280 gives 1080x1920, and 540x2400 keeps the
                            // height 1920 with width 540*1920/2400 = 432. Integer division
                            // truncates.
                            ImageView image = videoHolder.videoPlayer.coverImage;
                            if (smallVideoEntity != null) {
                                int videoWidth = smallVideoEntity.getVideo_info().getWidth();
                                int videoHeight = smallVideoEntity.getVideo_info().getHeight();
                                int screenHeight = 0;
                                // Both WindowManager lookups read the same default display, one
                                // for its height and one for its width.
                                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                DisplayMetrics outMetrics = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(outMetrics);
                                screenHeight = outMetrics.heightPixels;
                                int screenWidth = 0;
                                WindowManager wm2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                DisplayMetrics outMetrics2 = new DisplayMetrics();
                                wm2.getDefaultDisplay().getMetrics(outMetrics2);
                                screenWidth = outMetrics2.widthPixels;
                                if (videoWidth >= screenWidth) {
                                    screenHeight = screenWidth * videoHeight / videoWidth;
                                } else if (videoHeight >= screenHeight) {
                                    screenWidth = videoWidth * screenHeight / videoHeight;
                                } else {
                                    screenHeight = screenWidth * videoHeight / videoWidth;
                                }
                                // Centers the cover in its RelativeLayout parent at the computed
                                // size, then loads the entity's cover image into it.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                image.setLayoutParams(layoutParams);
                                ImageLoader.loadImage(image, smallVideoEntity.getCover_img());
                            }
                        }
                    }
                    // No avatar load is issued for an empty head URL.
                    if (!TextUtils.isEmpty(smallVideoEntity.getHead())) {
                        ImageLoader.loadCircleImage(videoHolder.headIcon, smallVideoEntity.getHead(), R.drawable.avatar_default_icon);
                    }
                    videoHolder.nickName.setText(smallVideoEntity.getNick());
                    videoHolder.descText.setText(smallVideoEntity.getTitle());
                    // The admire icon shows only for entities that allow it. Its tap passes the
                    // bind position and the entity to itemListener.
                    if (smallVideoEntity.isCan_admire()) {
                        videoHolder.rewardIcon.setVisibility(View.VISIBLE);
                        videoHolder.rewardIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemListener != null) {
                                    itemListener.onAdmireClick(pos, finalSmallVideoEntity);
                                }
                            }
                        });
                    } else {
                        videoHolder.rewardIcon.setVisibility(View.GONE);
                    }

                    // The reward banner is considered only for logged-in users in timer group "D".
                    // The timer request's callback decides whether it shows.
                    if (UserManager.getInstance().isLoggedIn() && "D".equalsIgnoreCase(AdSettings.getInstance().getTimerGroup())) {
                        AdReporter.getInstance().requestAdTimer(new AdReporter.AdTimerCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // Result "0" together with enough time since
                                // AdReporter.lastShowTime shows the banner, while any other result
                                // or an error hides it. When the result is "0" but the interval
                                // has not passed, visibility is left unchanged.
                                if (StringUtils.isEqual("0", result)) {
                                    // The setting holds minutes as text: "5" gives 5*60*1000 =
                                    // 300000 ms. Non-numeric text makes parseInt throw
                                    // NumberFormatException.
                                    int interval = Integer.parseInt(AdSettings.getInstance().getRewardIntervalMinutes()) * 60 * 1000;
                                    if (System.currentTimeMillis() - AdReporter.lastShowTime > interval) {
                                        videoHolder.rewardLayout.setVisibility(View.VISIBLE);
                                        videoHolder.rewardTitle.setText("红包视频");
                                        // Spans: characters 0 to 4 are white, 4 to 8 (the digits
                                        // 1000) are yellow, and from 8 to the end, the coin
                                        // resource string, white again. The indices depend on the
                                        // fixed prefix staying exactly eight characters.
                                        SpannableStringBuilder builder = new SpannableStringBuilder("看视频得1000"+AppBoxApplication.getAppContext().getString(R.string.coin));
                                        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE669")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 8, ("看视频得1000"+AppBoxApplication.getAppContext().getString(R.string.coin)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        videoHolder.rewardDesc.setText(builder);
                                        Analytics.onEvent("ad_reward_small_video_show", new HashMap<String, String>());

                                        videoHolder.rewardClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                videoHolder.rewardLayout.setVisibility(View.GONE);
                                            }
                                        });
                                        videoHolder.rewardLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Analytics.onEvent("ad_reward_small_video_click", new HashMap<String, String>());

                                                // Reward type 141 and amount 1 are passed to
                                                // showRewardVideo, along with the current top
                                                // activity, an empty JSON object as text and
                                                // "video".
                                                final int SMALL_VIDEO_REWARD_TYPE = 141;
                                                final int SMALL_VIDEO_REWARD_AMOUNT = 1;
                                                AdManager.getInstance().showRewardVideo(SMALL_VIDEO_REWARD_TYPE, SMALL_VIDEO_REWARD_AMOUNT,
                                                        new AdManager.RewardVideoListener() {
                                                            @Override
                                                            public void pullupRewardedVideoSuccessed(String msg) {

                                                            }

                                                            @Override
                                                            public void onError(String msg) {
                                                                ToastUtils.show(AppBoxApplication.getAppContext(), "获取视频失败，请重试", Toast.LENGTH_LONG);
                                                            }

                                                            @Override
                                                            public void onClose(String msg, String transId) {
                                                                // Closing the reward video resumes this row's
                                                                // player, reports the close with its transaction id
                                                                // and hides the banner.
                                                                videoHolder.videoPlayer.startPlay();
                                                                AdReporter.getInstance().reportAdClose(transId, "small_video_adv");
                                                                videoHolder.rewardLayout.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onReward(String msg) {

                                                            }
                                                        }, ActivityStack.getInstance().getTopActivity(), new JSONObject().toString(), "video");
                                            }
                                        });
                                        // lastShowTime is static on AdReporter, so showing one
                                        // banner restarts the interval for every row, not just
                                        // this one.
                                        AdReporter.lastShowTime = System.currentTimeMillis();
                                    }
                                } else {
                                    videoHolder.rewardLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                videoHolder.rewardLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            String log = "ListVideoAdapter error:" + ex.getMessage();
        }
    }

    /**
     * Picks the reward text and color from the timer group. "B" raises the amount; "C" keeps the
     * default amount but turns the hint yellow, shows the coin and swaps the background; "A", "D"
     * and any other group keep the defaults. timerCoin is hidden first so a recycled row starts
     * without it.
     */
    private void bindAdRewardHint(AdViewHolder adHolder) {
        String revenue = "+500欢乐币";
        String revenueColor = "#F4472F";
        adHolder.timerCoin.setVisibility(View.GONE);
        if ("A".equalsIgnoreCase(AdSettings.getInstance().getTimerGroup())) {
            revenue = "+500欢乐币";
        } else if ("B".equalsIgnoreCase(AdSettings.getInstance().getTimerGroup())) {
            revenue = "+1000欢乐币";
        } else if ("C".equalsIgnoreCase(AdSettings.getInstance().getTimerGroup())) {
            revenueColor = "#FFE669";
            adHolder.timerCoin.setVisibility(View.VISIBLE);
            adHolder.timerHintRoot.setBackgroundResource(R.drawable.small_video_ad_timer_hint_bg_re);
        } else if ("D".equalsIgnoreCase(AdSettings.getInstance().getTimerGroup())) {
        }

        adHolder.timerHint.setTextColor(Color.parseColor(revenueColor));

        // adLabel gets the plain text. timerHint gets the same text with the prefix forced white
        // and the amount in revenueColor.
        adHolder.adLabel.setText("看完视频即可领" + revenue);
        SpannableStringBuilder ssb = new SpannableStringBuilder("看完视频即可领");
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, "看完视频即可领".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(revenue);
        adHolder.timerHint.setText(ssb);
    }

    /**
     * Appends " ad" with the two letters (indices 1 to 3) drawn as the logo drawable at 28x16 dp.
     * The leading space stays as plain text and separates the logo from the description. Because
     * it appends rather than replaces, the caller sets the text first.
     */
    private void appendAdLogo(TextView descText) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.video_ad_logo_icon);
        drawable.setBounds(0, 0, dp2px(context, 28), dp2px(context, 16));
        ImageSpan span = new ImageSpan(drawable);
        SpannableString str = new SpannableString(" ad");
        str.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        descText.append(str);
    }

    /**
     * Shows the follow text only when the follow switch setting is "1" and the author is not yet
     * followed. A tap passes the bind position and the entity to itemListener.
     */
    private void bindFollowButton(final int position, final SmallVideoEntity entity, VideoViewHolder holder) {
        if ("1".equalsIgnoreCase(AdSettings.getInstance().getFollowSwitch()) && !entity.isIs_follow()) {
            holder.followText.setVisibility(View.VISIBLE);
            // A recycled row may still show the followed look of another author.
            holder.followText.setText("关注");
            holder.followText.setBackgroundResource(R.drawable.small_video_attention_bg);
            holder.followText.setAlpha(1f);
            holder.followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onFollowClick(position, entity);
                    }
                }
            });
        } else {
            holder.followText.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden unless the entity allows likes and the like switch setting is "1". Otherwise the icon
     * reflects is_like, a tap passes the position and the entity to itemListener, and the count is
     * formatted.
     */
    public void bindLikeButton(final int position, final SmallVideoEntity entity, VideoViewHolder holder) {
        String log = "smallVideoEntity.isCan_like() = " + entity.isCan_like();
        String log2 = "smallVideoEntity.isIs_like() = " + entity.isIs_like();
        if (!entity.isCan_like() || !"1".equalsIgnoreCase(AdSettings.getInstance().getLikeSwitch())) {
            holder.likeLayout.setVisibility(View.GONE);
            return;
        }
        holder.likeLayout.setVisibility(View.VISIBLE);
        if (entity.isIs_like()) {
            holder.likeIcon.setBackgroundResource(R.drawable.ic_like);
        } else {
            holder.likeIcon.setBackgroundResource(R.drawable.ic_like_not);
        }
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onLikeClick(position, entity);
                }
            }
        });

        String log1 = "smallVideoEntity.getLike_count() = " + entity.getLike_count();
        int likeCount = entity.getLike_count();
        StringBuilder builder = new StringBuilder();
        // Below 10000 the count prints as is. From 10000 up it shows ten-thousands with one
        // truncated decimal and a W suffix: 12345 gives 1.2W, 19999 gives 1.9W and 250000 gives
        // 25.0W.
        if (likeCount < 10000) {
            builder.append(likeCount);
        }  else {
            builder.append(likeCount / 10000);
            builder.append(".");
            builder.append(likeCount % 10000 / 1000);
            builder.append("W");
        }
        holder.likeCount.setText(builder.toString());
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Logs each call at debug level. A null entry maps to type 0 and so gets a video holder.
        Log.d("ListVideoAdapter", "getItemViewType--"+position);

        return entities != null && entities.get(position) != null ? entities.get(position).type : 0;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel. 28 dp at density 2.75 is 77.0 + 0.5 = 77.5, giving 77; at
     * density 1.5 it is 42.5, giving 42.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Handles SDK video events for one ad row. It holds the adapter through a WeakReference, so
     * the ad keeping this listener does not by itself keep the adapter reachable. The start
     * callback checks that reference and the list before touching any entry.
     */
    public static class AdVideoListener implements TTFeedAd.VideoAdListener {
        private WeakReference<VideoListAdapter> adapterRef;
        private int position;
        private AdViewHolder holder;

        public AdVideoListener(VideoListAdapter adapter, int position, AdViewHolder holder) {
            super();
            adapterRef = new WeakReference(adapter);
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onVideoLoad(TTFeedAd ad) {
        }

        @Override
        public void onVideoError(int i, int i1) {
            String log = "onVideoError i = " + i + " i1 = " + i1;
            // Errors and pauses only log through AdLogger; the error codes go into a local string.
            AdLogger.logVideoEvent();
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ad) {
            if (adapterRef == null || adapterRef.get() == null) {
                return;
            }
            if (adapterRef.get().entities == null || adapterRef.get().entities.size() == 0) {
                return;
            }
            // Records the start time only while adStartPlayTime is still 0, so later restarts of
            // the same entry don't log a second start.
            if (adapterRef.get().entities.get(position).adStartPlayTime == 0) {
                adapterRef.get().entities.get(position).adStartPlayTime = System.currentTimeMillis();
                AdLogger.logVideoStart();
            }
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ad) {
            AdLogger.logVideoEvent();
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ad) {
        }

        @Override
        public void onProgressUpdate(long l, long l1) {
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ad) {
        }
    }

    /**
     * The value is measured against the maximum set at bind time, which is the asset duration or
     * the price, times 1000.
     */
    public void setAdProgress(int progress, AdViewHolder holder) {
        holder.progressBar.setProgress(progress);
    }

    /**
     * No formatting is applied: 5 becomes "5", with no unit or padding.
     */
    public void setAdCountdown(int progress, AdViewHolder holder) {
        holder.timerText.setText(String.valueOf(progress));
    }

    /**
     * Receives taps from video rows with the position captured at bind time, which can differ from
     * the row's current position after the list changes.
     */
    public interface ItemActionListener {
        void onLikeClick(int position, SmallVideoEntity entity);
        void onFollowClick(int position, SmallVideoEntity entity);
        void onAdmireClick(int position, SmallVideoEntity entity);
    }

    public interface AdCloseListener {
        void onAdCloseClick();
    }

    /**
     * Looks up every view once, when the row is inflated. The fields stay public so the binding
     * code writes to them directly.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public SmallVideoPlayer videoPlayer;
        public CircleImageView headIcon;
        public TextView nickName;
        public TextView descText;
        public LinearLayout finishLayout;
        public ImageView likeIcon;
        public ImageView rewardIcon;
        public ImageView addIcon;
        public ImageView rewardAnimation;
        public TextView likeCount;
        public TextView followText;
        public LinearLayout likeLayout;
        public RelativeLayout rewardLayout;
        public TextView rewardTitle;
        public TextView rewardDesc;
        public ImageView rewardClose;

        public VideoViewHolder(View view) {
            super(view);
            videoPlayer = (SmallVideoPlayer) view.findViewById(R.id.small_video);
            headIcon = (CircleImageView) view.findViewById(R.id.iv_head_icon);
            nickName = (TextView) view.findViewById(R.id.user_nick_name);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            finishLayout = (LinearLayout) view.findViewById(R.id.icon_finish_layout);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
            likeCount = (TextView) view.findViewById(R.id.tv_like_count);
            likeLayout = (LinearLayout) view.findViewById(R.id.layout_like);
            followText = (TextView) view.findViewById(R.id.tv_attention);

            rewardIcon = (ImageView) view.findViewById(R.id.iv_reward);

            addIcon = (ImageView) view.findViewById(R.id.iv_add);
            rewardAnimation = (ImageView) view.findViewById(R.id.iv_reward_animation);

            rewardLayout = (RelativeLayout) view.findViewById(R.id.rl_reward_small);
            rewardTitle = (TextView) view.findViewById(R.id.tv_reward_title);
            rewardDesc = (TextView) view.findViewById(R.id.tv_reward_desc);
            rewardClose = (ImageView) view.findViewById(R.id.iv_reward_close);
        }
    }

    /**
     * Holds two parallel sets of views: the main overlay (headIcon, nickName, descText,
     * actionButton) and the detail card (appIcon, appName, appDesc, videoActionButton). Binding
     * writes the same values into both. videoLayout hosts the SDK ad view and adPlayer the app's
     * own player, and each bind hides one of them.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;
        public CircleImageView headIcon;
        public ImageView appIcon;
        public TextView nickName;
        public TextView appName;
        public TextView descText;
        public TextView appDesc;
        public TextView actionButton;
        public TextView videoActionButton;
        public LinearLayout finishLayout;
        public LinearLayout timerRoot;
        public TextView timerText;
        public TextView timerHint;

        public FrameLayout videoLayout;
        public SmallVideoAdPlayer adPlayer;
        public ImageView thumb;
        public RelativeLayout adRoot;
        public ProgressBar progressBar;

        public TextView adLabel;
        public LinearLayout adDetail;

        public RelativeLayout detailCard;
        public ImageView closeButton;

        public ImageView timerCoin;
        public LinearLayout timerHintRoot;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (RelativeLayout) view.findViewById(R.id.layout_container_ad);

            videoLayout = (FrameLayout) view.findViewById(R.id.video_layout);
            adPlayer = (SmallVideoAdPlayer) view.findViewById(R.id.draw_ad_video);
            thumb = (ImageView) view.findViewById(R.id.img_thumb);

            headIcon = (CircleImageView) view.findViewById(R.id.iv_head_icon);
            nickName = (TextView) view.findViewById(R.id.user_nick_name);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            finishLayout = (LinearLayout) view.findViewById(R.id.icon_finish_layout);
            actionButton = (TextView) view.findViewById(R.id.btn_video_ad_action);

            adRoot = (RelativeLayout) view.findViewById(R.id.rl_ad_root);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_ad);
            adLabel = (TextView) view.findViewById(R.id.tv_ad);
            adDetail = (LinearLayout) view.findViewById(R.id.ll_ad_detail);

            detailCard = (RelativeLayout) view.findViewById(R.id.rl_ad_detail_card);
            appIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
            appName = (TextView) view.findViewById(R.id.tv_app_name);
            appDesc = (TextView) view.findViewById(R.id.tv_app_desc);
            videoActionButton = (TextView) view.findViewById(R.id.tv_video_ad_action);
            closeButton = (ImageView) view.findViewById(R.id.iv_close);

            timerRoot = (LinearLayout) view.findViewById(R.id.ll_ad_timer_root);
            timerText = (TextView) view.findViewById(R.id.tv_timer);

            timerHint = (TextView) view.findViewById(R.id.tv_timer_hint);

            timerCoin = (ImageView) view.findViewById(R.id.iv_timer_coin);
            timerHintRoot = (LinearLayout) view.findViewById(R.id.ll_timer_root);
        }
    }

}
