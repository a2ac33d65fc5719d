/*
 * Binds one feed row that shows a single-image ad from whichever source an AdData2 carries,
 * checked in the order ttAd, adxItem, baiduAd, so the first non-null one wins. The constructor
 * caches the row's views in an AdDisplay.ImageViewHolder, and setUpView casts the item and hands
 * it to bindAd. bindAd lets a source-specific helper fill the holder, then loads the picture and
 * picks a source logo. After the source branch, the close listener and title typeface are set for
 * every non-null AdData2, even one with no source set.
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

public class FeedAdHolder2 extends BaseViewHolder {

    private AdDisplay.ImageViewHolder holder;

    public FeedAdHolder2(View itemView) {
        super(itemView);
        holder = new AdDisplay.ImageViewHolder();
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

    public void bindAd(final AdData2 adData, final int position, RecyclerView.Adapter rAdapter) {
        if (adData == null) {
            return;
        }
        if (adData.ttAd != null) {
            TTFeedAd ad = adData.ttAd;
            AdDisplay.bindFeedAdView(itemView, holder, adData, adData.slotId);
            // Only the first entry of the image list is shown. A null or empty list, or a first
            // image that is null or fails isValid, leaves holder.image as it was.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageLoader.loadImage(holder.image, image.getImageUrl(), R.drawable.feed_default_bg);
                }
            }
            // When this flag is false, the logo's image and visibility are left as the helper or
            // an earlier bind set them.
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
                    // The first asset's scale type decides how the picture fits: 2 gives FIT_XY, 3
                    // gives CENTER_CROP, and any other value, such as 0 or 1, gives FIT_CENTER. It
                    // is set before the load, so the loaded picture uses it.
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
            if (AdManager.shouldShowAltLogos()) {
                // The ad system name picks the logo. "jiguang" and "huzhong" get their own
                // drawables. Any other name shows the jiguang logo only when shouldShowJiguangLogo
                // is true, and hides the logo otherwise.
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
            // Uses the string from ʾ() when it is not empty and falls back to ʽ() otherwise. If
            // the fallback is null, no picture is loaded.
            if (StringUtils.isNotEmpty(ad.ʾ())) {
                url = ad.ʾ();
            } else {
                url = ad.ʽ();
            }
            if (url != null) {
                ImageLoader.loadImage(holder.image, url, R.drawable.feed_default_bg);
            }
            // This branch uses the same shouldShowTtLogo flag as the TTFeedAd branch, but sets
            // ad_source_logo_bd.
            if (AdManager.shouldShowTtLogo()) {
                holder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                holder.logoImage.setVisibility(View.VISIBLE);
            }
        }


        //不喜欢按钮
        if (holder.closeImage != null) {
            // The listener captures this bind's position and adData. It is set again on each bind,
            // so a recycled row reports its current item.
            holder.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickHandler.handleClick(v, position, adData);
                }
            });
        }
        if (holder.titleText != null) {
            // The title is bold only when titleFontStyle equals "A". Any other value, including
            // null, gives the normal typeface, because Objects.equals accepts null.
            if (Objects.equals(AppConstants.titleFontStyle, "A")) {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
