/*
 * Fetches up to three ads of slot 150 through AdxManager and turns each one that has native
 * content into an AdxItem for the callback. Every item is also remembered by id in a process-wide
 * map, so openAdx can later open its url with an ACTION_VIEW intent. Entries stay for the life of
 * the process, and a later fetch with the same id replaces the entry.
 */
package IxdaLor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import c.l.a.AppBoxApplication;
import c.l.a.model.NativeAdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The list of ads the Yomob page opens at random: ads of the own exchange's Yomob slot, as
 * (id, url, text); openAdx opens one by id.
 */
public class AdxApi {
    static final int SLOT = 150;
    private static final Map<String, AdxItem> items = new ConcurrentHashMap<>();

    public static void fetchAdxList(String userId, final AdxCallback callback) {
        // A failed request reaches this receiver as an empty list from AdxManager.fetch, so it
        // also ends in onRequestFailed.
        AdxManager.fetch(SLOT, 3, ads -> {
            if (ads.isEmpty()) {
                callback.onRequestFailed("no adx ads");
                return;
            }
            List<AdxItem> list = new ArrayList<>();
            for (NativeAdItem ad : ads) {
                if (ad.getAdmnative() == null) {
                    continue;
                }
                // The text is the first asset's data, or empty when there are no assets. Ads
                // without native content are skipped, so a success can still carry an empty list.
                String desc = ad.getAdmnative().getAssets().isEmpty() ? "" : ad.getAdmnative().getAssets().get(0).getData();
                AdxItem item = new AdxItem(ad.getAdmnative().getAdId(), ad.getAdmnative().getLink().getUrl(), desc);
                items.put(item.getId(), item);
                list.add(item);
            }
            callback.onRequestSuccess(list);
        });
    }

    public static void openAdx(String id) {
        AdxItem item = items.get(id);
        if (item == null || item.getUrl() == null || item.getUrl().isEmpty()) {
            return;
        }
        Context context = AppBoxApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
        // NEW_TASK is needed because the application context, not an activity, starts the intent.
        // A missing handler or any other failure is only printed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
