/*
 * Binds a VideoListBean to a card showing title, first picture and a corner label, and opens the
 * video when the card is tapped. The adapter calls setUpView with the item object, which must be a
 * VideoListBean, and bindData fills the views.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.gson.VideoListBean;

/**
 * 视频卡片item
 */
public class VideoCardHolder extends BaseViewHolder {
    TextView titleView;
    ImageView imageView;
    TextView rightBottomTextView;
    TextView subDescView;
    private String tag = "";
    private String fromId = null;

    public VideoCardHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        rightBottomTextView = (TextView) itemView.findViewById(R.id.right_bottom_text);
        subDescView = (TextView) itemView.findViewById(R.id.sub_desc);
        RippleHelper.setRippleBackground(itemView, R.drawable.ripple_bg);
    }

    /**
     * Stores from in the inherited mFrom, which bindData passes on when opening the video.
     */
    public VideoCardHolder(View itemView, String from, String fromId) {
        this(itemView);
        this.mFrom = from;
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
        subDescView.setVisibility(View.GONE);
        String imgUrl = "";
        // Without pictures the empty URL is passed, leaving feed_default_bg as the placeholder.
        if (bean.getMulti_pics() != null && bean.getMulti_pics().size() > 0) {
            imgUrl = bean.getMulti_pics().get(0).getImg();
        }
        ImageLoader.loadImage(imageView, imgUrl, R.drawable.feed_default_bg);
        // Duration wins over score; a score of 8.5 with no duration shows 8.5分, and with neither
        // the text is cleared so a recycled holder does not keep the previous card's label.
        if (!TextUtils.isEmpty(bean.getDuration())) {
            rightBottomTextView.setText(bean.getDuration());
        } else if (!TextUtils.isEmpty(bean.getScore())) {
            rightBottomTextView.setText(bean.getScore() + "分");
        } else {
            rightBottomTextView.setText("");
        }
        // Set again on every bind so the click opens the bean now shown, not the one this holder
        // was bound to before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionRouter.openVideo(itemView.getContext(), bean, mFrom, null, fromId);
            }
        });

    }
}
