/*
 * Builds one analytics event per ad step. report gathers the slot, the source label, the ad's
 * identity and positional extras into a string map. It sends the map under the event prefix joined
 * to the slot number, then returns it. The public wrappers differ only in the fixed source label
 * they pass ("adx", "tt", "gdt", "imb", "ssp") and in which extras they hand over.
 */
package IxdaLor;

import c.l.a.model.NativeAdItem;

import java.util.HashMap;

/**
 * The ad events sent to analytics: one event per step of an ad's life (slot, fill, show, impress,
 * click, reward, close...), named event + slot (e.g. "ad_fill_102"), with the source SDK, the ad
 * and the ids the caller passes (uuid, unit id, scene / payload, elapsed time ...).
 */
public class AdEventReporter {

    static HashMap<String, String> report(int slot, String event, String source, Object ad, Object... ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("slot", String.valueOf(slot));
        params.put("source", source);
        // For adx ads with native data it records the ad id and ad system. Any other non-null ad
        // is recorded only by its class name.
        if (ad instanceof NativeAdItem && ((NativeAdItem) ad).getAdmnative() != null) {
            params.put("ad_id", ((NativeAdItem) ad).getAdmnative().getAdId());
            params.put("ad_system", ((NativeAdItem) ad).getAdSystem());
        } else if (ad != null) {
            params.put("ad", ad.getClass().getSimpleName());
        }
        // Extras become keys p0, p1, and so on, by position. A null extra is skipped but still
        // uses up its index, so (elapsed, null, "msg") gives p0 and p2.
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (ids[i] != null) {
                params.put("p" + i, String.valueOf(ids[i]));
            }
        }
        // For example, prefix "ad_nofill_" and slot 102 send the event "ad_nofill_102".
        Analytics.onEvent(event + slot, params);
        return params;
    }

    public static void reportAdSlot(int slot, String source) {
        report(slot, "ad_slot_", source, null);
    }

    public static void reportRealAdSlot(int slot, String source, long elapsed) {
        // The elapsed time goes out as p0.
        report(slot, "ad_real_slot_", source, null, elapsed);
    }

    public static void reportAdNoFill(int slot, String source, long elapsed, int code, String message) {
        // Sends elapsed as p0, the error code as p1 and the message as p2.
        report(slot, "ad_nofill_", source, null, elapsed, code, message);
    }

    public static void reportAdEvent(int slot, String event, NativeAdItem ad, Object... ids) {
        // The caller's array is passed on as the varargs array itself, so its values keep
        // positions p0 onward rather than being nested in p0.
        report(slot, event, "adx", ad, ids);
    }

    public static void reportAdEventWithPayload(int slot, String event, NativeAdItem ad, String payload) {
        // The payload lands as p0.
        report(slot, event, "adx", ad, payload);
    }

    public static void reportNativeAdEvent(int slot, String event, NativeAdItem ad, Object... ids) {
        report(slot, event, "adx", ad, ids);
    }

    public static void reportDrawAdEvent(int slot, String event, Object ad, Object... ids) {
        // All the "tt" wrappers below send identical events, and the different method names do not
        // change the output.
        report(slot, event, "tt", ad, ids);
    }

    public static void reportTtAdBasic(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "tt", ad, ids);
    }

    public static void reportTtAdWithUnit(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "tt", ad, ids);
    }

    public static void reportTtAdWithPayload(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "tt", ad, ids);
    }

    public static void reportTtAdWithScenes(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "tt", ad, ids);
    }

    public static void reportTtAdFull(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "tt", ad, ids);
    }

    public static void reportGdtAd(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "gdt", ad, ids);
    }

    public static void reportGdtAdBasic(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "gdt", ad, ids);
    }

    public static void reportImbAdBasic(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "imb", ad, ids);
    }

    public static void reportImbAdWithScenes(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "imb", ad, ids);
    }

    public static void reportSspAdBasic(int slot, String event, Object ad, Object... ids) {
        report(slot, event, "ssp", ad, ids);
    }
}
