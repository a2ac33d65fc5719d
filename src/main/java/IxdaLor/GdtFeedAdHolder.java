/*
 * Binds one feed row for the ad held in AdData2.gdtAd. It uses an AdDisplay.NativeViewHolder that
 * caches the ad container, cover image, media view, image container, three small images and the
 * usual title, source, action and close views. setUpView casts the item and calls bindGdtAd, which
 * hands the ad binding to GdtAdHelper.bindNativeAd. The title typeface is applied on each bind,
 * whether or not an ad was bound.
 */
package IxdaLor;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.views.customviews.ProportionImageView;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Objects;

/**
 * 广点通多图holder
 */
public class GdtFeedAdHolder extends BaseViewHolder {

    private AdDisplay.NativeViewHolder holder;

    public GdtFeedAdHolder(View itemView) {
        super(itemView);
        holder = new AdDisplay.NativeViewHolder();
        holder.titleText = (TextView) itemView.findViewById(R.id.title);
        holder.sourceText = (TextView) itemView.findViewById(R.id.from_text);
        holder.adContainer = (NativeAdContainer) itemView.findViewById(R.id.native_ad_container);
        holder.coverImage = (ProportionImageView) itemView.findViewById(R.id.image);
        holder.mediaView = (MediaView) itemView.findViewById(R.id.video);
        holder.videoView = itemView.findViewById(R.id.img_container);
        holder.imageOne = (ProportionImageView) itemView.findViewById(R.id.image1);
        holder.imageTwo = (ProportionImageView) itemView.findViewById(R.id.image2);
        holder.imageThree = (ProportionImageView) itemView.findViewById(R.id.image3);
        holder.actionText = (TextView) itemView.findViewById(R.id.action);
        holder.closeImage = (ImageView) itemView.findViewById(R.id.img_del);
    }

    @Override
    public void setUpView(Object itemBean, final int position, final RecyclerView.Adapter rAdapter) {
        final AdData2 data = (AdData2) itemBean;
        bindGdtAd(data, position, rAdapter);
    }

    public void bindGdtAd(final AdData2 adData, final int position, RecyclerView.Adapter rAdapter) {
        // Without a gdtAd, nothing is bound and the close listener from an earlier bind stays in
        // place.
        if (adData != null && adData.gdtAd != null) {
            GdtAdHelper.bindNativeAd(itemView, holder, adData);
            //不喜欢按钮
            holder.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickHandler.handleClick(v, position, adData);
                }
            });
        }

        if (holder.titleText != null) {
            // Bold only when titleFontStyle is exactly "A"; null or any other value gives the
            // normal typeface.
            if (Objects.equals(AppConstants.titleFontStyle, "A")) {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
