/*
 * Receives the draw ads requested for one page, splices them into the fragment's pending page,
 * then hands that page to handleDataList. On failure or an empty result the page is shown with no
 * ads. Ads are spaced slot-limit plus one apart, shifted back by lastInsertOffset so the spacing
 * continues from the previous page.
 */
package IxdaLor;

import c.l.a.video.smallvideo.bean.VideoAdEntity;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;
import java.util.UUID;

class AdLoadCallback implements AdLoadListener {
    final SmallVideoListFragment owner;
    final boolean loadMore;
    String requestId;
    String codeId;

    AdLoadCallback(SmallVideoListFragment owner, boolean loadMore) {
        this.owner = owner;
        this.loadMore = loadMore;
        this.requestId = UUID.randomUUID().toString();
        this.codeId = AdDisplay.getCodeId(1071);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        owner.setLoading(false);
        owner.handleDataList(loadMore);
    }

    @Override
    public void onLoadSuccess(List<DrawAdWrapper> items) {
        owner.setLoading(false);
        if (items == null || items.isEmpty()) {
            owner.handleDataList(loadMore);
            return;
        }
        int limit = AdManager.getSlotLimit(1071);
        int insertPosition;
        for (DrawAdWrapper ads : items) {
            TTDrawFeedAd adsItem = ads.getDrawFeedAd();
            int adSize = items.size();
            if (owner.pendingEntities != null) {
                // Example with a limit of 5 and 2 videos left over from the last page: the first
                // ad goes at index 3, and the next at 9 once limit grows by 6.
                if ((limit - owner.lastInsertOffset) < 0) {
                    insertPosition = limit;
                } else {
                    insertPosition = limit - owner.lastInsertOffset;
                }
                // An ad is inserted only when its position fits within the page as it stands,
                // including ads already inserted from this batch.
                if (insertPosition <= owner.pendingEntities.size()) {
                    VideoAdEntity videoAdEntity = new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE,ads);
                    videoAdEntity.poistion = insertPosition;
                    owner.pendingEntities.add(insertPosition, videoAdEntity);
                    AdEventReporter.reportTtAdBasic(1071, "ad_fill_", adsItem, requestId, codeId);
                }
            }
            limit += AdManager.getSlotLimit(1071) + 1;
        }
        owner.handleDataList(loadMore);
        // Set after insertion, so this page's leftover shifts only the next page's ads.
        owner.lastInsertOffset = owner.leftoverCount;
    }
}
