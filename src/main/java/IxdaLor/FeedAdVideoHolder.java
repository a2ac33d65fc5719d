/*
 * Binds one feed row whose ad content is a view placed inside a FrameLayout container. The view
 * comes from the TTFeedAd when one is present, and otherwise from a view AdxManager builds for the
 * adxItem. setUpView casts the item and calls bindVideoAd, which calls AdDisplay.bindFeedAdView
 * before looking at the source. It then swaps the container's content and picks a logo. The close
 * listener and title typeface are set afterwards on every bind.
 */
package IxdaLor;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.Objects;

/**
 * 视频广告holder
 */
public class FeedAdVideoHolder extends BaseViewHolder {

    private AdDisplay.FrameViewHolder holder;

    public FeedAdVideoHolder(View itemView) {
        super(itemView);
        holder = new AdDisplay.FrameViewHolder();
        holder.titleText = (TextView) itemView.findViewById(R.id.title);
        holder.logoImage = (ImageView) itemView.findViewById(R.id.logo);
        holder.sourceText = (TextView) itemView.findViewById(R.id.from_text);
        holder.container = (FrameLayout) itemView.findViewById(R.id.video);
        holder.actionText = (TextView) itemView.findViewById(R.id.action);
        holder.closeImage = (ImageView) itemView.findViewById(R.id.img_del);
    }

    @Override
    public void setUpView(Object itemBean, final int position, final RecyclerView.Adapter rAdapter) {
        final AdData2 data = (AdData2) itemBean;
        bindVideoAd(data, position, rAdapter);
    }

    public void bindVideoAd(final AdData2 adData, final int position, RecyclerView.Adapter rAdapter) {
        TTFeedAd ad = adData.ttAd;

        // Runs before the source check, so it is called even when adData holds neither ttAd nor
        // adxItem.
        AdDisplay.bindFeedAdView(itemView, holder, adData, adData.slotId);

        // Both branches require the container. Without it, neither the content view nor the logo
        // is set.
        if (ad != null && holder.container != null) {
            View contentView = ad.getAdView();

            // A view that already has a parent cannot be added again, because addView throws
            // IllegalStateException, so it is added only when detached. Clearing first keeps one
            // child. If the view is still attached elsewhere, the container keeps its old content.
            if (contentView != null && contentView.getParent() == null) {
                holder.container.removeAllViews();
                holder.container.addView(contentView);
            }
            if (AdManager.shouldShowTtLogo()) {
                holder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                holder.logoImage.setVisibility(View.VISIBLE);
            }
        } else if (adData.adxItem != null && holder.container != null) {
            // The view is created before bindAdView runs and goes through the same detached-parent
            // check before it replaces the container's content.
            View contentView = AdxManager.createAdView(adData.slotId, adData);
            AdxManager.bindAdView(itemView, holder, adData);
            if (contentView != null && contentView.getParent() == null) {
                holder.container.removeAllViews();
                holder.container.addView(contentView);
            }
            // "jiguang" and "huzhong" pick their own logos. Other systems show the jiguang logo
            // only when shouldShowJiguangLogo is true, and hide it otherwise.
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
        }

        //不喜欢按钮
        if (holder.closeImage != null) {
            holder.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position and adData captured at this bind, so a recycled row
                    // reports its current item.
                    AdClickHandler.handleClick(v, position, adData);
                }
            });
        }


        if (holder.titleText != null) {
            // Bold only when titleFontStyle equals "A", with null treated as not equal.
            if (Objects.equals(AppConstants.titleFontStyle, "A")) {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
