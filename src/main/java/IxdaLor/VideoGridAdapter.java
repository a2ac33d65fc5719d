/*
 * Binds the fragment's mixed list of videos and draw ads into a two-column staggered grid.
 * getItemViewType returns each entry's type, so onCreateViewHolder builds an ad holder for
 * SHORT_VIDEO_AD_TYPE and a video holder otherwise, and onBindViewHolder fills whichever holder it
 * gets. Every cell is sized to half the layout width at a 5:8 ratio. Ad cells register their views
 * with the ad SDK, which reports clicks and shows through AdInteractionCallback. Video cells pass
 * taps to the listener the fragment sets. The list is held by reference, so callers change it and
 * then notify.
 */
package IxdaLor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.views.customviews.CircleImageView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.yilan.sdk.entity.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Not copied; the fragment adds to and clears this same list.
     */
    private List<VideoAdEntity> entities;
    /**
     * When set, cell width comes from its width; otherwise from the screen width.
     */
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Called only from video cells; ad cells never attach this listener.
     */
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int pos);
    }

    public VideoGridAdapter(Context context, List<VideoAdEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Returns the live list, which ItemClickListener reads to build the player window.
     */
    public List<VideoAdEntity> getEntities() {
        return entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The video layout is inflated first and replaced for ad cells.
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_list_item_layout, parent, false);
        if (viewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
            view = LayoutInflater.from(context).inflate(R.layout.small_video_list_ad_item_layout, parent , false);
            holder = new AdViewHolder(view);
        } else {
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (this.entities == null || this.entities.size() == 0) {
                return;
            }
            if (this.entities.get(position).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                // The cast relies on getItemViewType having returned this entry's type when the
                // holder was created.
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                TTDrawFeedAd ad = this.entities.get(position).ads.getDrawFeedAd();
                if (ad != null) {
                    ViewGroup.LayoutParams thumbImgParams = adViewHolder.thumbImage.getLayoutParams();
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Example: a layout 1080 px wide gives cells 540 px wide and 864 px tall.
                    thumbImgParams.width = (layoutManager != null ? layoutManager.getWidth() : dm.widthPixels) / 2;
                    thumbImgParams.height = thumbImgParams.width * 8 / 5;
                    adViewHolder.thumbImage.setLayoutParams(thumbImgParams);
                    // The cell and the thumbnail share one params object, so both take the same
                    // size.
                    adViewHolder.itemView.setLayoutParams(thumbImgParams);

                    if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
                        ImageLoader.loadCircleImage(adViewHolder.avatar, ad.getIcon().getImageUrl(), R.drawable.avatar_default_icon);
                    } else {
                        // Without an icon URL, the ad's logo bitmap is shown as the avatar.
                        adViewHolder.avatar.setImageBitmap(ad.getAdLogo());
                    }
                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        ImageLoader.loadImage(adViewHolder.thumbImage, ad.getVideoCoverImage().getImageUrl());
                    }
                    // setText runs before append, so rebinding a recycled holder does not stack ad
                    // marks.
                    adViewHolder.nickName.setText(ad.getTitle());
                    adViewHolder.descText.setText(ad.getDescription());
                    TextView nickname = adViewHolder.nickName;
                    Drawable d= context.getResources().getDrawable(R.drawable.video_list_ad_icon);
                    d.setBounds(0, 0, dpToPx(context, 28f), dpToPx(context, 16f));
                    ImageSpan imageSpan = new ImageSpan(d);
                    SpannableString spannableString = new SpannableString(" ad");
                    // The image span covers the characters "ad" (indices 1 to 3), so the leading
                    // space stays as a gap and the icon, sized 28 by 16 dp, takes their place.
                    spannableString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    nickname.append(spannableString);
                    // A " >" is added only when the button text equals the view_detail string.
                    if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                        adViewHolder.actionButton.setText(ad.getButtonText() + " >");
                    } else {
                        adViewHolder.actionButton.setText(ad.getButtonText());
                    }

                    // The whole container counts as a click view and the action button as a
                    // creative view; only creative clicks are reported by the callback.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(adViewHolder.adContainer);
                    ArrayList<View> creativeViewList = new ArrayList<>();
                    creativeViewList.add(adViewHolder.actionButton);
                    ad.registerViewForInteraction(adViewHolder.adContainer, clickViewList, creativeViewList, new AdInteractionCallback(this));
                }
            } else {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                ViewGroup.LayoutParams thumbImageParams = videoViewHolder.coverImage.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                thumbImageParams.width = (layoutManager != null ? layoutManager.getWidth() : dm.widthPixels) / 2;
                thumbImageParams.height = thumbImageParams.width * 8 / 5;
                videoViewHolder.coverImage.setLayoutParams(thumbImageParams);
                videoViewHolder.itemView.setLayoutParams(thumbImageParams);
                // Video entries need at least one video URL before their cover and text are bound;
                // other non-ad entries are read from mediaInfo.
                if (this.entities.get(position).type == VideoAdEntity.SHORT_VIDEO_TYPE) {
                    SmallVideoEntity smallVideoEntity = this.entities.get(position).smallVideoEntity;
                    if (smallVideoEntity != null && smallVideoEntity.getVideo_url() != null && smallVideoEntity.getVideo_url().size() > 0) {
                        ImageLoader.loadImage(videoViewHolder.coverImage, smallVideoEntity.getCover_img());
                        // load avatar,name,desc
                        ImageLoader.loadCircleImage(videoViewHolder.avatar, smallVideoEntity.getHead(), R.drawable.avatar_default_icon);
                        videoViewHolder.nickName.setText(smallVideoEntity.getNick());
                        videoViewHolder.descText.setText(smallVideoEntity.getTitle());
                    }
                } else {
                    MediaInfo mediaInfo = this.entities.get(position).mediaInfo;
                    if (mediaInfo != null) {
                        ImageLoader.loadImage(videoViewHolder.coverImage, mediaInfo.getImage());
                        // load avatar,name,desc
                        ImageLoader.loadCircleImage(videoViewHolder.avatar, mediaInfo.getProvider().getAvatar(), R.drawable.avatar_default_icon);
                        videoViewHolder.nickName.setText(mediaInfo.getProvider().getName());
                        videoViewHolder.descText.setText(mediaInfo.getTitle());
                    }
                }
                // The position is captured at bind time and passed on as the tapped index.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, holder, position);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    public void setLayoutManager(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
    @Override
    public int getItemCount() {
        return this.entities == null ? 0 : this.entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        //根据position返回对应的type
        Log.d("VideoGridAdapter", "getItemViewType--" + position);
        // A null list reports type 0 for every position.
        return entities == null ? 0 : entities.get(position).type;
    }

    /**
     * Views of the video cell layout, looked up once per holder.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public CircleImageView avatar;
        public TextView nickName;
        public TextView descText;
        public LinearLayout finishLayout;

        public VideoViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            avatar = (CircleImageView) view.findViewById(R.id.iv_head_icon);
            nickName = (TextView) view.findViewById(R.id.user_nick_name);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            finishLayout = (LinearLayout) view.findViewById(R.id.icon_finish_layout);
        }
    }

    /**
     * Views of the ad cell layout; adContainer is the view registered with the ad SDK.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        public CircleImageView avatar;
        public TextView nickName;
        public TextView descText;
        public TextView actionButton;
        public RelativeLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.img_thumb);
            avatar = (CircleImageView) view.findViewById(R.id.iv_head_icon);
            nickName = (TextView) view.findViewById(R.id.user_nick_name);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            actionButton = (TextView) view.findViewById(R.id.btn_video_ad_action);
            adContainer = (RelativeLayout) view.findViewById(R.id.layout_container_ad);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; 28 dp at density 1.33 gives
     * 37.24 + 0.5, which truncates to 37.
     */
    public static int dpToPx(Context context, float dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dpValue * dm.density + 0.5f);
    }

}
