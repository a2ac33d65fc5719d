/*
 * Binds one three-image ad cell in a RecyclerView feed from an AdData2 that can carry one of three
 * kinds of ad object. bindFeed uses the first non-null of data.ttAd, data.adxItem and
 * data.baiduAd. It hands text and click binding to that source's helper (AdDisplay, AdxManager or
 * SspAdManager), then loads up to three images into the view set gathered once in the constructor.
 * After the source branch, it wires the close button to AdClickHandler and sets the title weight
 * from AppConstants.feedTitleStyle, whether or not any branch ran.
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

public class FeedAdHolder extends BaseViewHolder {
    /**
     * View references are filled once in the constructor and reused on every bind of this holder.
     */
    private AdDisplay.ThreeImageViewHolder adViews = new AdDisplay.ThreeImageViewHolder();
    @Override
    public void setUpView(Object data, int position, RecyclerView.Adapter adapter) {
        // The adapter passes an untyped item. The cast throws ClassCastException for anything that
        // is not an AdData2, while null passes through to bindFeed's own check.
        bindFeed((AdData2) data,position,adapter);
    }

    /**
     * Ids missing from the layout leave their field null. bindFeed null-checks only closeImage and
     * titleText and uses logoImage and the three image views directly, so the layout must contain
     * those.
     */
    public FeedAdHolder(View itemView) {
        super(itemView);
        adViews.titleText=(TextView)itemView.findViewById(R.id.title);
        adViews.logoImage=(ImageView)itemView.findViewById(R.id.logo);
        adViews.sourceText=(TextView)itemView.findViewById(R.id.from_text);
        adViews.imageOne=(ProportionImageView)itemView.findViewById(R.id.image1);
        adViews.imageTwo=(ProportionImageView)itemView.findViewById(R.id.image2);
        adViews.imageThree=(ProportionImageView)itemView.findViewById(R.id.image3);
        adViews.actionText=(TextView)itemView.findViewById(R.id.action);
        adViews.closeImage=(ImageView)itemView.findViewById(R.id.img_del);
    }

    public void bindFeed(final AdData2 data,final int position, RecyclerView.Adapter adapter)
    {
        // A null item returns before any view is touched, so a recycled holder keeps what its
        // previous bind showed.
        if(data==null) return;
        // Sources are tried in a fixed order. If an item carries more than one ad object, only the
        // first non-null one is bound.
        if(data.ttAd!=null)
        {
            TTFeedAd ad=data.ttAd;
            AdDisplay.bindFeedAdView(itemView, adViews, data, data.slotId);
            // Images load only when the list has at least three entries; with fewer, all three
            // views keep their earlier content. Each entry is also skipped when null or not
            // isValid(), so a list of [valid, invalid, valid] loads images one and three and
            // leaves view two unchanged.
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                TTImage img1 = ad.getImageList().get(0);
                TTImage img2 = ad.getImageList().get(1);
                TTImage img3 = ad.getImageList().get(2);
                if (img1 != null && img1.isValid()) {
                    ImageLoader.loadImage(adViews.imageOne,img1.getImageUrl(),R.drawable.feed_default_bg);
                }
                if (img2 != null && img2.isValid()) {
                    ImageLoader.loadImage(adViews.imageTwo,img2.getImageUrl(),R.drawable.feed_default_bg);
                }
                if (img3 != null && img3.isValid()) {
                   ImageLoader.loadImage(adViews.imageThree,img3.getImageUrl(),R.drawable.feed_default_bg);
                }
            }
            // This branch only turns the logo on. When the check is false, the logo keeps whatever
            // visibility it had before.
            if(AdManager.shouldShowTtLogo()) {
                adViews.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                adViews.logoImage.setVisibility(View.VISIBLE);
            }
        }
        else if(data.adxItem!=null)
        {
            NativeAdItem nativeAdItem=data.adxItem;
            AdxManager.bindAdView(itemView,adViews,data);
            // Scale type and images come from the first asset only. The guard covers a null native
            // part, a null asset list and an empty list.
            if(nativeAdItem.getAdmnative()!=null && nativeAdItem.getAdmnative().getAssets()!=null && nativeAdItem.getAdmnative().getAssets().size()>0){
                // Scale code 3 crops to fill, 2 stretches to the view bounds, and any other value
                // fits the whole image centred. All three views get the same mode.
                switch (nativeAdItem.getAdmnative().getAssets().get(0).getScaleType()){
                    case 3:
                        adViews.imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        adViews.imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        adViews.imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    case 2:
                        adViews.imageOne.setScaleType(ImageView.ScaleType.FIT_XY);
                        adViews.imageTwo.setScaleType(ImageView.ScaleType.FIT_XY);
                        adViews.imageThree.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    default:
                        adViews.imageOne.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        adViews.imageTwo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        adViews.imageThree.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                }
                // The asset's img2, img3 and img4 fill image views one to three in that order.
                // Each missing image leaves its view unchanged.
                NativeAdItem.AdImage adImg2=nativeAdItem.getAdmnative().getAssets().get(0).getImg2();
                if(adImg2!=null){
                    ImageLoader.loadImage(adViews.imageOne,adImg2.getUrl(),R.drawable.feed_default_bg);
                }
                NativeAdItem.AdImage adImg3=nativeAdItem.getAdmnative().getAssets().get(0).getImg3();
                if(adImg3!=null){
                    ImageLoader.loadImage(adViews.imageTwo,adImg3.getUrl(),R.drawable.feed_default_bg);
                }
                NativeAdItem.AdImage adImg4=nativeAdItem.getAdmnative().getAssets().get(0).getImg4();
                if(adImg4!=null){
                    ImageLoader.loadImage(adViews.imageThree,adImg4.getUrl(),R.drawable.feed_default_bg);
                }
            }
            // With alternate logos on, each of two ad-system values picks its own logo. Any other
            // value shows the first of those logos only when shouldShowJiguangLogo() allows it,
            // and hides the logo otherwise. With alternate logos off, the logo is left untouched.
            if (AdManager.shouldShowAltLogos()) {
                if (StringUtils.isEqual("jiguang", data.adxItem.getAdSystem())) {
                    adViews.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                    adViews.logoImage.setVisibility(View.VISIBLE);
                } else if (StringUtils.isEqual("huzhong", data.adxItem.getAdSystem())) {
                    adViews.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                    adViews.logoImage.setVisibility(View.VISIBLE);
                } else {
                    if (AdManager.shouldShowJiguangLogo()) {
                        adViews.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        adViews.logoImage.setVisibility(View.VISIBLE);
                    } else {
                        adViews.logoImage.setVisibility(View.GONE);
                    }
                }
            }

        }else if(data.baiduAd!=null) {
            NativeResponse nrAd=data.baiduAd;
            SspAdManager.bindAd(itemView,adViews,data);
            // Uses the same three-or-more rule as the first branch, taking URL strings from
            // nrAd.ˈ(). A null URL skips only its own view.
            if (nrAd.ˈ() != null && nrAd.ˈ().size() >= 3) {
                String imgUrl1 = nrAd.ˈ().get(0);
                String imgUrl2 = nrAd.ˈ().get(1);
                String imgUrl3 = nrAd.ˈ().get(2);
                if(imgUrl1 != null){
                    ImageLoader.loadImage(adViews.imageOne,imgUrl1,R.drawable.feed_default_bg);
                }
                if(imgUrl2 != null){
                    ImageLoader.loadImage(adViews.imageTwo,imgUrl2,R.drawable.feed_default_bg);
                }
                if(imgUrl3 != null){
                    ImageLoader.loadImage(adViews.imageThree,imgUrl3,R.drawable.feed_default_bg);
                }
            }
            // The drawable is specific to this source, but visibility is gated by the same
            // shouldShowTtLogo() check as the first branch.
            if(AdManager.shouldShowTtLogo()) {
                adViews.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                adViews.logoImage.setVisibility(View.VISIBLE);
            }
        }
        // The listener captures this bind's position and data. Each rebind replaces it, so a click
        // reports the item currently bound.
        if (adViews.closeImage != null) {
            adViews.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickHandler.handleClick(v,position,data);
                }
            });
        }

        if(adViews.titleText != null) {
            // Only the exact value "A" gives a bold title; any other value, null included, gives
            // normal weight. Both cases set the typeface, so a recycled view does not keep the
            // previous weight.
            if(Objects.equals(AppConstants.feedTitleStyle,"A")) {
                adViews.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                adViews.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

    }
}
