/*
 * Binds a VideoListBean to a detail card with title, actors, a year or authors line, a picture and
 * a colored channel tag, and opens the video on tap. setUpView casts the adapter's item to
 * VideoListBean and hands it to bindData, which must run on each rebind since a recycled holder
 * keeps the last card's state.
 */
package IxdaLor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.gson.VideoListBean;

/**
 * 视频详情卡片item
 */
public class VideoDetailCardHolder extends BaseViewHolder {
    TextView titleView;
    TextView yearView;
    ImageView imageView;
    TextView subDescView;
    TextView tagView;
    private String tag = "";
    private String from;
    private String fromId;

    public VideoDetailCardHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        yearView = (TextView) itemView.findViewById(R.id.year);
        subDescView = (TextView) itemView.findViewById(R.id.sub_desc);
        tagView = (TextView) itemView.findViewById(R.id.tag);
        RippleHelper.setRippleBackground(itemView, R.drawable.ripple_bg);
    }

    /**
     * The names shift here: from is stored in tag, and origin becomes the from passed on when
     * opening the video.
     */
    public VideoDetailCardHolder(View itemView, String from, String origin, String fromId) {
        this(itemView);
        this.tag = from;
        this.from = origin;
        this.fromId = fromId;
    }


    @Override
    public void setUpView(Object object, int position, RecyclerView.Adapter adapter) {
        VideoListBean info = (VideoListBean) object;
        bindData(info, position, adapter);
    }

    public void bindData(final VideoListBean bean, int position, RecyclerView.Adapter adapter) {
        if (bean == null)
            return;
        titleView.setText(bean.getTitle());
        subDescView.setText(bean.getActors());
        // Year is shown when present; otherwise authors take its place, and with neither the line
        // is hidden.
        if (TextUtils.isEmpty(bean.getYear())) {
            yearView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getAuthors())) {
                yearView.setVisibility(View.VISIBLE);
                yearView.setText(bean.getAuthors());
            }
        } else {
            yearView.setVisibility(View.VISIBLE);
            yearView.setText(bean.getYear());
        }
        String imgUrl = "";
        // Only the first picture is used; with none, the empty URL leaves the default background
        // as the placeholder.
        if (bean.getMulti_pics() != null && bean.getMulti_pics().size() > 0) {
            imgUrl = bean.getMulti_pics().get(0).getImg();
        }
        ImageLoader.loadImage(imageView, imgUrl, R.drawable.feed_default_bg);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionRouter.openVideo(itemView.getContext(), bean, from, null, fromId);
            }
        });

        // 标签
        if (tagView != null) {
            // The name is set before parsing the color so it still shows when the color is missing
            // or malformed; in that case parseColor throws and the stroke and text color keep
            // their earlier values.
            try {
                tagView.setText(bean.getVideo_channel_name());
                int tagColor = Color.parseColor(bean.getVideo_channel_color());
                // The tag's background must be a GradientDrawable for its stroke to change; any
                // other drawable throws here and is caught below.
                GradientDrawable tagDrawable = (GradientDrawable) tagView.getBackground();
                tagDrawable.setStroke(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.search_tag_stroke_w), tagColor);
                tagView.setTextColor(tagColor);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
