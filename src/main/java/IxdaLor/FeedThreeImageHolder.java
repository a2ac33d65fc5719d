/*
 * Binds one news row from AdData2.feedItem: a title, up to three pictures, a source line and an
 * optional delete button. setUpView casts the item and calls bindNews. When the item or its
 * feedItem is missing, a statistics event is sent and nothing is bound. The title color shows
 * whether the item has been read.
 */
package IxdaLor;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.R;

import java.util.HashMap;
import java.util.Objects;

public class FeedThreeImageHolder extends BaseViewHolder {

    TextView title;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    TextView fromText;
    RelativeLayout delLayout;

    public FeedThreeImageHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        image1 = (ImageView) itemView.findViewById(R.id.image1);
        image2 = (ImageView) itemView.findViewById(R.id.image2);
        image3 = (ImageView) itemView.findViewById(R.id.image3);
        fromText = (TextView) itemView.findViewById(R.id.from_text);
        delLayout = (RelativeLayout) itemView.findViewById(R.id.img_del);
        // The ripple background is applied once per holder, not on each bind.
        RippleHelper.setRippleBackground(itemView, R.drawable.ripple_bg);
    }

    @Override
    public void setUpView(Object itemBean, final int position, final RecyclerView.Adapter rAdapter) {
        final AdData2 data = (AdData2) itemBean;
        bindNews(data, position, rAdapter);
    }

    public void bindNews(final AdData2 data, final int position, RecyclerView.Adapter rAdapter) {
        // The "error" label is "null" when data itself is null, and otherwise data.describe(), so
        // the event tells a null item apart from an item without a feedItem.
        if (data == null || data.feedItem == null) {
            HashMap<String, String> map = new HashMap<>();
            String val = data == null ? "null" : data.describe();
            map.put("error", val);

            AppBoxStatistics.onLabelEvent("feed_show_view_erro_m", "", map);
            return;
        }


        title.setText(data.feedItem.title);

        // The picture count decides how many of the three image slots get a real URL below.
        int num = data.feedItem.pics.size();
        // The delete button shows only when the view exists, the item is a recommendation, and
        // showRecommendDelete is "1". For example, with isRecommend true but the setting "0", it
        // is hidden. It is hidden explicitly so a recycled row does not keep it.
        if (delLayout != null && data.feedItem.isRecommend && AppConstants.showRecommendDelete.equals("1")) {
            delLayout.setVisibility(View.VISIBLE);
            delLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes delLayout, the view the listener is attached to, together with the
                    // position and item captured at this bind.
                    AdClickHandler.handleClick(delLayout, position, data);
                }
            });
        } else if (delLayout != null) {
            delLayout.setVisibility(View.GONE);
        }

        if (title != null) {
            if (Objects.equals(AppConstants.titleFontStyle, "A")) {
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // The first image loads whatever the count. The second and third load only with at least 2
        // and 3 pictures, and otherwise show the default picture.
        ImageLoader.loadImage(image1, data.feedItem.getImgUrl(0), R.drawable.feed_default_bg);

        if (num > 1) {
            ImageLoader.loadImage(image2, data.feedItem.getImgUrl(1), R.drawable.feed_default_bg);
        } else {
            ImageLoader.loadImage(image2, R.drawable.feed_default_bg);
        }

        if (num > 2) {
            ImageLoader.loadImage(image3, data.feedItem.getImgUrl(2), R.drawable.feed_default_bg);
        } else {
            ImageLoader.loadImage(image3, R.drawable.feed_default_bg);
        }

        // The source line is apkName followed directly by the text from buildSubtitle.
        fromText.setText(data.feedItem.apkName + AdData2.buildSubtitle(data.feedItem));
        // Read items get the feed_read color and unread ones feed_unread. The color is set on each
        // bind, so recycled rows don't keep the old state.
        title.setTextColor(data.feedItem.isReade ? itemView.getResources().getColor(R.color.feed_read) : itemView.getResources().getColor(R.color.feed_unread));
    }

}
