// Stand-in for the app's servers: the ad endpoints.
package boxserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad endpoints: the app config's ad section ("as") and A/B settings ("ab", catalogue
 * "ads.ab"), the own ad exchange (adx: ads built for the slot and count asked, with trackers that
 * come back here), and the ad rewards: slide-to-claim (small_ad_drag), a small-video ad watched
 * (small_ad_reward), whether to force a reward video (excite_video_pop) and its reward
 * (excite_video_extract). Rewards add coins to the user; each has a daily limit (catalogue
 * "ads.rewards"), past which a claim is refused (code 0).
 */
public final class AdRoutes {
    /** Claims made: user id + reward name to count. */
    private static final Map<String, Integer> claims = new HashMap<>();
    /** Tracker hits: event + slot to count. */
    static final Map<String, Integer> tracks = new HashMap<>();
    private static int nextAd = 1;

    private AdRoutes() {
    }

    /** How often a tracker of the event ("imp", "click", "complete") came back for the slot. */
    public static int tracked(String event, int slot) {
        synchronized (tracks) {
            return tracks.getOrDefault(event + "_" + slot, 0);
        }
    }

    static void register(BoxServer server) {
        JSONObject ads = server.catalogue.optJSONObject("ads");
        server.route("/boxupdate", call -> BoxServer.ok(new JSONObject().put("as", ads.getJSONObject("config"))
                .put("ab", ads.optJSONObject("ab"))));
        server.route("/adx/native", call -> BoxServer.ok(adxAds(ads.getJSONObject("adx"),
                Integer.parseInt(call.param("slot_id", "0")), Integer.parseInt(call.param("count", "1")))));
        server.route("/adx/track", call -> {
            synchronized (tracks) {
                tracks.merge(call.param("e", "") + "_" + call.param("slot", ""), 1, Integer::sum);
            }
            return BoxServer.ok(null);
        });
        server.route("/user/red_envelope/small_ad_drag", call -> reward(server, call, ads, "small_ad_drag"));
        server.route("/user/behaviors/small_ad_reward", call -> reward(server, call, ads, "small_ad_reward"));
        server.route("/user/red_envelope/excite_video_extract", call -> reward(server, call, ads, "excite_video"));
        server.route("/user/behaviors/excite_video_pop", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            int limit = ads.getJSONObject("rewards").getJSONObject("excite_video").getInt("limit");
            return BoxServer.ok(new JSONObject().put("status", claimed(user, "excite_video") < limit ? 1 : 0));
        });
    }

    static synchronized int claimed(Users.User user, String name) {
        return claims.getOrDefault(user.id + "/" + name, 0);
    }

    private static Object reward(BoxServer server, BoxServer.Call call, JSONObject ads, String name) throws Exception {
        Users.User user = server.users.of(call);
        if (user == null) {
            return BoxServer.fail(-1, "请先登录");
        }
        JSONObject rule = ads.getJSONObject("rewards").getJSONObject(name);
        int coins = rule.getInt("coins");
        synchronized (AdRoutes.class) {
            int count = claimed(user, name);
            if (count >= rule.getInt("limit")) {
                return BoxServer.fail(0, "今日奖励已领完");
            }
            claims.put(user.id + "/" + name, count + 1);
            user.coins += coins;
        }
        if ("excite_video".equals(name)) {
            return BoxServer.ok(coins);
        }
        return BoxServer.ok(new JSONObject().put("desc", "+" + coins + "金币").put("toast", "广告奖励")
                .put("reward_flash", coins).put("balance", user.coins));
    }

    /** count ads for the slot, each new (id), styled and sized as the catalogue says for it. */
    private static JSONArray adxAds(JSONObject adx, int slot, int count) throws Exception {
        JSONArray list = new JSONArray();
        String self = System.getProperty(BoxServer.PROPERTY, "");
        boolean video = contains(adx.getJSONArray("video_slots"), slot);
        for (int i = 0; i < Math.min(count, 10); i++) {
            int n;
            synchronized (AdRoutes.class) {
                n = nextAd++;
            }
            String id = "adx-" + slot + "-" + n;
            JSONObject asset = new JSONObject().put("title", "推广 " + slot + "-" + n)
                    .put("data", "自有广告 " + id).put("img", adx.getString("image_base") + id + ".jpg")
                    .put("img2", adx.getString("image_base") + id + "-2.jpg")
                    .put("img3", adx.getString("image_base") + id + "-3.jpg")
                    .put("img4", adx.getString("image_base") + id + "-4.jpg")
                    .put("ctatext", "查看详情").put("score", 4).put("comment_num", String.valueOf(100 + n));
            if (video) {
                asset.put("video_url", adx.getString("video_base") + id + ".mp4").put("duration", adx.getDouble("video_seconds"));
            }
            String track = self + "/adx/track?slot=__SLOT_ID__&ad=" + id + "&e=";
            JSONObject link = new JSONObject().put("action", 0).put("url", adx.getString("landing_base") + id)
                    .put("clicktrackers", new JSONArray().put(track + "click"))
                    .put("finishplaytrackers", new JSONArray().put(track + "complete"));
            JSONObject style = adx.getJSONObject("styles");
            list.put(new JSONObject().put("slot_id", slot).put("ad_system", "boxadx").put("click_id", id)
                    .put("style", style.optInt(String.valueOf(slot), 101))
                    .put("admnative", new JSONObject().put("ad_id", id)
                            .put("imptrackers", new JSONArray().put(track + "imp"))
                            .put("assets", new JSONArray().put(asset)).put("link", link)));
        }
        return list;
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }
}
