/*
 * Binds one feed row for a single-image ad using an AdDisplay.LargeImageViewHolder, reading the ad
 * source from AdData2 in the order ttAd, adxItem, baiduAd. The constructor caches the row's views,
 * and setUpView casts the item and calls bindAd. bindAd lets a source-specific helper fill the
 * holder, then loads the picture and chooses a logo. When none of the three sources is set, bindAd
 * returns before the close listener and title typeface are applied. Those two steps therefore run
 * only for rows that bound an ad.
 */
package IxdaLor;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.model.NativeAdItem;
import c.l.a.views.customviews.ProportionImageView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.Objects;

public class FeedAdHolderGuarded extends BaseViewHolder {

    private AdDisplay.LargeImageViewHolder holder;
    private int index = 0;

    public FeedAdHolderGuarded(View itemView) {
        super(itemView);
        holder = new AdDisplay.LargeImageViewHolder();
        holder.titleText = (TextView) itemView.findViewById(R.id.title);
        holder.logoImage = (ImageView) itemView.findViewById(R.id.logo);
        holder.sourceText = (TextView) itemView.findViewById(R.id.from_text);
        holder.image = (ProportionImageView) itemView.findViewById(R.id.image);
        holder.actionText = (TextView) itemView.findViewById(R.id.action);
        holder.closeImage = (ImageView) itemView.findViewById(R.id.img_del);
    }

    @Override
    public void setUpView(Object itemBean, final int position, final RecyclerView.Adapter rAdapter) {
        final AdData2 data = (AdData2) itemBean;
        bindAd(data, position, rAdapter);
    }

    /**
     * A null adData, or one with no ad source, leaves every view as the last bind set it.
     */
    public void bindAd(final AdData2 adData, final int position, RecyclerView.Adapter rAdapter) {
        if (adData == null) {
            return;
        }
        if (adData.ttAd != null) {
            TTFeedAd ad = adData.ttAd;
            AdDisplay.bindFeedAdView(itemView, holder, adData, adData.slotId);
            // Only the first image is loaded, and only if it is non-null and passes isValid.
            // Otherwise holder.image keeps its previous picture.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageLoader.loadImage(holder.image, image.getImageUrl(), R.drawable.feed_default_bg);
                }
            }
            // With the flag off, the logo is not touched here and keeps whatever state it had.
            if (AdManager.shouldShowTtLogo()) {
                holder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                holder.logoImage.setVisibility(View.VISIBLE);
            }
        } else if (adData.adxItem != null) {
            NativeAdItem ad = adData.adxItem;
            AdxManager.bindAdView(itemView, holder, adData);
            if (ad.getAdmnative() != null && ad.getAdmnative().getAssets() != null && ad.getAdmnative().getAssets().size() > 0) {
                NativeAdItem.AdImage image = ad.getAdmnative().getAssets().get(0).getImg();
                if (image != null) {
                    // Fit is chosen from the first asset: a scale type of 3 gives CENTER_CROP, 2
                    // gives FIT_XY, and anything else, for example 0, gives FIT_CENTER. The fit is
                    // set before loading so the new picture uses it.
                    switch (ad.getAdmnative().getAssets().get(0).getScaleType()) {
                        case 2:
                            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case 3:
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        default:
                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            break;
                    }

                    ImageLoader.loadImage(holder.image, image.getUrl(), R.drawable.feed_default_bg);
                }
            }
            // A "jiguang" or "huzhong" ad system gets its own logo. Any other system shows the
            // jiguang logo only if shouldShowJiguangLogo allows it, and the logo is hidden
            // otherwise.
            if (AdManager.shouldShowAltLogos()) {
                if (StringUtils.isEqual("jiguang", adData.adxItem.getAdSystem())) {
                    holder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                    holder.logoImage.setVisibility(View.VISIBLE);
                } else if (StringUtils.isEqual("huzhong", adData.adxItem.getAdSystem())) {
                    holder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                    holder.logoImage.setVisibility(View.VISIBLE);
                } else {
                    if (AdManager.shouldShowJiguangLogo()) {
                        holder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        holder.logoImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.logoImage.setVisibility(View.GONE);
                    }
                }
            }
        } else if (adData.baiduAd != null) {
            NativeResponse ad = adData.baiduAd;
            SspAdManager.bindAd(itemView, holder, adData);
            String url;
            // The string from ʾ() wins when it is non-empty; otherwise the value of ʽ() is used. A
            // null result skips the image load.
            if (StringUtils.isNotEmpty(ad.ʾ())) {
                url = ad.ʾ();
            } else {
                url = ad.ʽ();
            }

            if (url != null) {
                ImageLoader.loadImage(holder.image, url, R.drawable.feed_default_bg);
            }
            // This branch shares the shouldShowTtLogo flag but sets the ad_source_logo_bd
            // drawable.
            if (AdManager.shouldShowTtLogo()) {
                holder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                holder.logoImage.setVisibility(View.VISIBLE);
            }
        } else {
            // This early return is what keeps the close listener and typeface from being applied
            // when AdData2 holds no recognised ad.
            return;
        }


        //不喜欢按钮
        if (holder.closeImage != null) {
            // Captures this bind's position and adData, and is replaced on each bind so clicks
            // match the current item.
            holder.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickHandler.handleClick(v, position, adData);
                }
            });
        }

        if (holder.titleText != null) {
            // Bold only when titleFontStyle is exactly "A". Null or any other value yields the
            // normal typeface.
            if (Objects.equals(AppConstants.titleFontStyle, "A")) {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
