// Stand-in for the TT ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): a TTNativeAd whose video
// reports load and start to its video listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, AdSlot slot, int index, int imageMode) {
        super(context, slot, index, imageMode);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public TTImage getVideoCoverImage() {
        return getImageList().get(0);
    }

    /**
     * Always reports load and start at once and never progress or completion, unlike the SDK,
     * whose player reports these as the video plays.
     */
    public void setVideoAdListener(final VideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoLoad(TTFeedAd.this);
                listener.onVideoAdStartPlay(TTFeedAd.this);
            }
        });
    }
}
