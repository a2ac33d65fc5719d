/*
 * Feeds a RecyclerView whose rows are either draw-feed ads or short videos, picking the holder
 * from each entry's type field. Ad rows place the ad SDK's own view into the holder, fill in the
 * texts, time the call-to-action button and report shows and creative clicks. Video rows request a
 * play URL asynchronously and, when it arrives, hand it to the YLSmallVideoPlayer and may start
 * playback. Hosts set currentPosition and pendingAutoPlay before binding so that the URL callback
 * can decide whether to start playing. Taps on the finish area of either row kind go to the
 * OnAdActionListener.
 */
package IxdaLor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.video.ylsdkvideo.YLSmallVideoPlayer;
import c.l.a.views.customviews.CircleImageView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yilan.sdk.common.util.FFCheck;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.entity.PlayUrlList;
import com.yilan.sdk.net.NSubscriber;
import com.yilan.sdk.net.request.PlayerRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller through the constructor and getVideoList; the adapter
     * holds the same list object, so changes made outside show up on the next bind, and
     * AdVideoListener writes adStartPlayTime back into its entries.
     */
    private List<VideoAdEntity> videoList;
    Context context;
    /**
     * Index of the row the host treats as on screen; the play-URL callback compares its row's
     * position with this to decide on autoplay.
     */
    int currentPosition;
    /**
     * One-shot request to start playback in the next row whose play URL arrives, whatever its
     * position; the callback sets it back to false once it uses it.
     */
    boolean pendingAutoPlay;
    OnAdActionListener actionListener;

    public void setActionListener(OnAdActionListener listener) {
        actionListener = listener;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setPendingAutoPlay(boolean pendingAutoPlay) {
        this.pendingAutoPlay = pendingAutoPlay;
    }

    public ListVideoAdapter(Context context, List<VideoAdEntity> list) {
        super();
        this.context = context;
        this.videoList = list;
    }

    /**
     * Bounds-checked lookup that returns null for a null list or a pos outside 0..size-1; with 5
     * entries, pos 5 or -1 both give null.
     */
    public VideoAdEntity getItem(int pos) {

        List<VideoAdEntity> data = videoList;
        if (data == null || pos < 0 || pos >= data.size()) {
            return null;
        } else {
            return data.get(pos);
        }
    }


    public List<VideoAdEntity> getVideoList() {
        return videoList;
    }


    /**
     * The returned value becomes viewType in onCreateViewHolder; a null list or null entry maps to
     * 0, which is treated as a video row there.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d("ListVideoAdapter", "getItemViewType--" + position);
        return videoList == null || videoList.get(position) == null
                ? 0 : videoList.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.
                from(context).
                inflate(R.layout.small_yl_video_item_layout, parent, false);
        RecyclerView.ViewHolder viewHolder;
        // Only SHORT_VIDEO_AD_TYPE gets the ad layout and AdViewHolder; every other type,
        // including 0, gets the video layout and VideoViewHolder.
        if (viewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
            View view = LayoutInflater.
                    from(context).
                    inflate(R.layout.small_video_ad_item_layout, parent, false);

            viewHolder = new AdViewHolder(view);
        } else {
            viewHolder = new VideoViewHolder(item);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failing cast, a null entry or an SDK exception while binding ends this row's binding
        // instead of propagating; callbacks that fire later are not covered by this catch.
        try {
            if (videoList == null || videoList.size() == 0) {
                return;
            }
            // The cast below holds because getItemViewType and onCreateViewHolder chose the holder
            // kind from this same type field.
            if (videoList.get(position).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                final AdViewHolder adHolder = (AdViewHolder) holder;
                final TTDrawFeedAd ad = videoList.get(position).ads.getDrawFeedAd();
                // With no ad object the holder keeps whatever it showed when it was last bound.
                if (ad == null)
                    return;
                View videoView = ad.getAdView();
                // Lets the user pause the ad video, with a pause icon decoded from resources and
                // passed to the SDK with the size argument 60.
                ad.setCanInterruptVideoPlay(true);
                ad.setPauseIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.jz_click_play_selector), 60);
                // Avatar prefers the ad's icon URL, loaded as a circle with a default placeholder;
                // without one it falls back to the ad logo bitmap.
                if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
                    ImageLoader.loadCircleImage(adHolder.avatarView, ad.getIcon().getImageUrl(), R.drawable.avatar_default_icon);
                } else {
                    adHolder.avatarView.setImageBitmap(ad.getAdLogo());
                }
                if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null)
                    ImageLoader.loadImage(adHolder.thumbImage, ad.getVideoCoverImage().getImageUrl());

                adHolder.nickNameView.setText(ad.getTitle());

                // The description is set first so that the ad badge appended below always ends up
                // after the text.
                adHolder.descView.setText(ad.getDescription());
                TextView descTextView = adHolder.descView;
                Drawable drawable = context.getResources().getDrawable(R.drawable.video_ad_logo_icon);
                // Badge size is 28 by 16 dp; at density 3.0 that is 84 by 48 pixels.
                int descWidth = dp2px(context, 28);
                int descHeight = dp2px(context, 16);
                drawable.setBounds(0, 0, descWidth, descHeight);
                ImageSpan imageSpan = new ImageSpan(drawable);
                // The span covers characters 1 to 3, the letters "ad", which the drawable
                // replaces; the leading space keeps the badge apart from the description.
                SpannableString descString = new SpannableString(" ad");
                descString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                descTextView.append(descString);
                // A recycled holder may still contain an earlier ad's view, so clearing first
                // keeps a single ad view in the container.
                adHolder.videoLayout.removeAllViews();
                adHolder.videoLayout.addView(videoView);
                // In test group "B" the button starts hidden, becomes visible after 8 seconds and
                // is selected 3 seconds later, 11 seconds after binding; other groups show it
                // selected at once.
                if ("B".equalsIgnoreCase(AdSettings.getInstance().getAbTestGroup())) {
                    adHolder.actionButton.setVisibility(View.GONE);
                    adHolder.actionButton.setSelected(false);
                    adHolder.actionButton.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    adHolder.actionButton.setVisibility(View.VISIBLE);
                                    adHolder.actionButton.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    adHolder.actionButton.setSelected(true);
                                                }
                                            }
                                            , 1000 * 3);

                                }
                            },
                            1000 * 8);
                } else {
                    adHolder.actionButton.setVisibility(View.VISIBLE);
                    adHolder.actionButton.setSelected(true);
                }

                adHolder.actionButton.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                adHolder.actionButton.setVisibility(View.VISIBLE);
                                adHolder.actionButton.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                adHolder.actionButton.setSelected(true);
                                            }
                                        }
                                        , 1000 * 3);

                            }
                        },
                        1000 * 8);
                RelativeLayout click_view = adHolder.adContainer;
                TextView creative_btn = adHolder.actionButton;
                // When the button text equals the view_detail string, " >" is appended to it;
                // other texts are shown unchanged.
                if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                    creative_btn.setText(ad.getButtonText() + " >");
                } else {

                    creative_btn.setText(ad.getButtonText());
                }
                // The container is registered as the click view and the button as the creative
                // view, so the SDK decides which listener callback a tap triggers.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(click_view);
                ArrayList<View> creativeViews = new ArrayList<>();
                creativeViews.add(creative_btn);
                ad.registerViewForInteraction(click_view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    // Both values are created once per registration, so the show and click reports
                    // from one bind share the same request id and code id.
                    private final String requestId = UUID.randomUUID().toString();
                    private final String codeId = AdDisplay.getCodeId(1073);

                    // Plain clicks report nothing; only creative clicks and shows are reported.
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdEventReporter.reportTtAdBasic(1073, "ad_click_", ad, requestId, codeId);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        //视频广告展示
                        AdEventReporter.reportTtAdBasic(1073, "ad_show_", ad, requestId, codeId);
                    }
                });
                adHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null)
                            actionListener.onAction();
                    }
                });
                // The listener keeps the position fixed at bind time and reaches the adapter only
                // through a weak reference.
                ad.setVideoAdListener(new AdVideoListener(this, position));
            } else {
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // -1 is MATCH_PARENT, so each video row takes the full height of the RecyclerView.
                videoHolder.itemView.getLayoutParams().height = -1;

                final MediaInfo mediaInfo = videoList.get(position).mediaInfo;
                // Records which media this holder now shows; the asynchronous callback compares
                // against it to drop results that arrive after the holder was rebound to another
                // row.
                videoHolder.boundMedia = mediaInfo;
                if (mediaInfo != null) {
                    // The request is signed from the current time, and that same time is sent
                    // alongside the signature.
                    long time = System.currentTimeMillis();
                    String sign = FFCheck.ss(time);
                    PlayerRequest.instance().getPlayUrl(time, sign, mediaInfo.getVideo_id(),
                            new NSubscriber() {
                                @Override
                                public void onNext(Object result) {
                                    onPlayUrlReady((PlayUrlList) result);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    String logInfo = "getPlayUrl error:" + e.getMessage();
                                }

                                public void onPlayUrlReady(PlayUrlList playUrlList) {
                                    super.onNext(playUrlList);
                                    // Reference comparison: if the holder has been rebound
                                    // meanwhile, boundMedia is another object and this late result
                                    // is ignored.
                                    if (videoHolder.boundMedia != mediaInfo) {
                                        return;
                                    }
                                    // Without any bitrate there is nothing to play, and the player
                                    // keeps its previous state.
                                    if (playUrlList.getBitrates() == null || playUrlList.getBitrates().isEmpty()) {
                                        return;
                                    }
                                    videoHolder.player.setDataSourceEntity(mediaInfo);
                                    String playUrl;
                                    // Plays the first bitrate. This callback runs later, outside
                                    // the try in onBindViewHolder.
                                    playUrl = AppBoxApplication.getImageCache().
                                            getProxyUrl(playUrlList.getBitrates().get(0).getUri());


                                    String logInfo = "playUrl:" + playUrl;

                                    // Loads a frame of the video into the player view as a cover,
                                    // then sets the same URL as the data source.
                                    ImageLoader.loadVideoFrame(videoHolder.player.playerView.getContext(),
                                            playUrl, videoHolder.player.playerView, 1);
                                    videoHolder.player.setDataSource(playUrl, 0, new Object[0]);

                                    // Starts playback for the current row (unless
                                    // isFragmentNoMarket) or when a pending auto-play is set, if
                                    // the row is not playing this URL already. The pending flag is
                                    // consumed by the first row whose URL arrives.
                                    if (((position == currentPosition && !MainTabConfig.isFragmentNoMarket()) || pendingAutoPlay)
                                            && !videoHolder.player.isCurrentPlay()) {
                                        pendingAutoPlay = false;
                                        // Playback starts when the network is available or
                                        // AppState.isPlaying is set; otherwise a network tip is
                                        // shown, and pendingAutoPlay is already false either way.
                                        if (NetworkUtils.isNetworkAvailable(context) || AppState.isPlaying) {
                                            videoHolder.player.startPlay();
                                            VideoEventReporter.reportPlay(mediaInfo, true);
                                        } else {
                                            videoHolder.player.showNetworkTip();
                                        }
                                    }
                                }
                            });

                    // Provider avatar, name and title are filled straight away and do not wait for
                    // the play URL.
                    ImageLoader.loadCircleImage(videoHolder.avatarView, mediaInfo.getProvider().getAvatar(), R.drawable.avatar_default_icon);
                    videoHolder.nickNameView.setText(mediaInfo.getProvider().getName());

                    videoHolder.descView.setText(mediaInfo.getTitle());

                    videoHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (actionListener != null)
                                actionListener.onAction();
                        }
                    });
                }

            }
        } catch (Exception err) {
            String logInfo = "ListVideoAdapter error:" + err.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return (videoList == null ? 0 : videoList.size());
    }

    /**
     * Holder for video rows; its views are looked up once here and reused on every rebind.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nickNameView;
        public TextView descView;
        public LinearLayout finishLayout;
        public YLSmallVideoPlayer player;
        /**
         * Media last bound to this holder, used by the play-URL callback to detect stale results.
         */
        MediaInfo boundMedia;

        public VideoViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.small_video);
            avatarView = itemView.findViewById(R.id.iv_head_icon);
            nickNameView = itemView.findViewById(R.id.user_nick_name);
            descView = itemView.findViewById(R.id.tv_desc);
            finishLayout = itemView.findViewById(R.id.icon_finish_layout);
        }
    }

    /**
     * Holder for ad rows; videoLayout receives the SDK's ad view on each bind.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nickNameView;
        public TextView descView;
        public LinearLayout finishLayout;

        private ImageView thumbImage;
        public FrameLayout videoLayout;
        public TextView actionButton;
        public RelativeLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.layout_container_ad);
            videoLayout = itemView.findViewById(R.id.video_layout);
            thumbImage = itemView.findViewById(R.id.img_thumb);
            avatarView = itemView.findViewById(R.id.iv_head_icon);
            nickNameView = itemView.findViewById(R.id.user_nick_name);
            descView = itemView.findViewById(R.id.tv_desc);
            finishLayout = itemView.findViewById(R.id.icon_finish_layout);
            actionButton = itemView.findViewById(R.id.btn_video_ad_action);

        }
    }

    /**
     * Static, so it holds no implicit adapter reference; the weak reference lets the adapter be
     * collected even while the SDK keeps this listener.
     */
    public static class AdVideoListener implements TTFeedAd.VideoAdListener {
        private WeakReference<ListVideoAdapter> adAdapterRef;
        private int position;

        public AdVideoListener(ListVideoAdapter adapter, int pos) {
            adAdapterRef = new WeakReference<>(adapter);
            position = pos;
        }

        @Override
        public void onVideoLoad(TTFeedAd ttNativeAd) {
            //视频加载完成
        }

        @Override
        public void onVideoError(int i, int i1) {
            String logInfo = "onVideoError i = " + i + " i1 = " + i1;
            AdLogger.logEvent();
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ttNativeAd) {
            // Returns when the adapter has been collected or its list is null or empty.
            if (adAdapterRef == null || adAdapterRef.get() == null || (adAdapterRef.get().videoList == null || adAdapterRef.get().videoList.size() == 0))
                return;
            // A start time of 0 means this entry has not started yet, so only the first start is
            // stamped and logged; later starts of the same entry log nothing.
            if ((adAdapterRef.get().videoList.get(position).adStartPlayTime == 0)) {
                adAdapterRef.get().videoList.get(position).adStartPlayTime = System.currentTimeMillis();
                AdLogger.logPlayStart();

            }
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ttNativeAd) {
            AdLogger.logEvent();
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ttNativeAd) {
            //视频继续播放
        }

        @Override
        public void onProgressUpdate(long l, long l1) {

        }

        @Override
        public void onVideoAdComplete(TTFeedAd ttNativeAd) {
            //视频播放完成
        }
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating to round to the nearest pixel;
     * 28 dp at density 2.625 gives 73.5 + 0.5, so 74.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Callback for taps on the finish area of either row kind; it is only called when a listener
     * has been set.
     */
    public interface OnAdActionListener {
        void onAction();
    }
}
