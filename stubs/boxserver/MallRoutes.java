// Stand-in for the app's servers: the mall endpoints.
package boxserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The mall's endpoints: the mall home (areas, carousel, categories), the goods feed pages by
 * category, the followed live rooms, the live area's rooms, a room's info, the goods coupons and their claim,
 * the hot search words, the home's navigation grid, the news pages, and the home's small and hourly red
 * packets; a goods item by its id.
 */
final class MallRoutes {
    private static final Map<String, Set<String>> follows = new HashMap<>();
    private static final Map<String, Set<String>> claimedCoupons = new HashMap<>();
    private static final Map<String, Long> hourClaims = new HashMap<>();
    private static final Map<String, List<Long>> smallClaims = new HashMap<>();
    private static int traces = 0;

    private MallRoutes() {
    }

    static void register(BoxServer server) {
        final JSONObject mall = server.catalogue.optJSONObject("mall");
        final int pageSize = mall.optInt("page_size", 10);

        server.route("/v2/goods/header/list", call -> {
            boolean loggedIn = server.users.of(call) != null || !call.param("user_id", "").isEmpty();
            JSONObject data = new JSONObject().put("trace_id", trace());
            data.put("navigationList", withProduct(mall.getJSONArray("areas")));
            data.put("carouselList", withProduct(mall.getJSONArray("carousel")));
            // The categories are the logged-in user's; a visitor gets the recommended feed only.
            data.put("categoryList", loggedIn ? withProduct(mall.getJSONArray("categories")) : new JSONArray());
            return BoxServer.ok(data);
        });

        server.route("/v2/goods/list", call -> {
            int count = Integer.parseInt(call.param("count", "" + pageSize));
            int page = Math.max(1, Integer.parseInt(call.param("page", "1")));
            String cat = call.param("cat_py", "");
            boolean recommend = cat.isEmpty() || "tuijian".equals(cat);
            List<JSONObject> goods = new ArrayList<>();
            JSONArray all = mall.getJSONArray("goods");
            for (int i = 0; i < all.length(); i++) {
                JSONObject g = all.getJSONObject(i);
                if (recommend || cat.equals(g.optString("cat_py"))) {
                    goods.add(g);
                }
            }
            String trace = trace();
            JSONArray list = new JSONArray();
            if (page == 1 && recommend) {
                list.put(row(1001, trace).put("banner_list", mall.getJSONArray("banner_rows")));
                list.put(row(1004, trace).put("classify_list", withProduct(mall.getJSONArray("areas"))));
                list.put(row(1010, trace).put("live", live(mall.getJSONArray("rooms").getJSONObject(0), mall)));
                list.put(row(1011, trace).put("cast_card", withProduct(mall.getJSONArray("cast_cards")).getJSONObject(0)));
            }
            int from = (page - 1) * count;
            for (int i = from; i < Math.min(goods.size(), from + count); i++) {
                list.put(row(1005, trace).put("goods", goods.get(i)));
            }
            return BoxServer.ok(new JSONObject().put("list", list).put("has_more", from + count < goods.size()));
        });

        server.route("/broad_cast/followed_broadcast", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            int page = Math.max(1, Integer.parseInt(call.param("page", "1")));
            int count = Integer.parseInt(call.param("count", "" + pageSize));
            Set<String> mine = followsOf(user, mall);
            List<JSONObject> rooms = new ArrayList<>();
            JSONArray all = mall.getJSONArray("rooms");
            for (int i = 0; i < all.length(); i++) {
                if (mine.contains(all.getJSONObject(i).getString("_id"))) {
                    rooms.add(all.getJSONObject(i));
                }
            }
            String trace = trace();
            JSONArray list = new JSONArray();
            int from = (page - 1) * count;
            for (int i = from; i < Math.min(rooms.size(), from + count); i++) {
                list.put(row(i == rooms.size() - 1 ? 1013 : 1010, trace).put("live", live(rooms.get(i), mall)));
            }
            return BoxServer.ok(new JSONObject().put("list", list).put("has_more", from + count < rooms.size()));
        });

        server.route("/broad_cast/prefecture", call -> {
            // The live area: every room of the catalogue as a live card, the last in the last-card style.
            JSONArray all = mall.getJSONArray("rooms");
            String trace = trace();
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                list.put(row(i == all.length() - 1 ? 1013 : 1010, trace).put("live", live(all.getJSONObject(i), mall)));
            }
            return BoxServer.ok(new JSONObject().put("list", list).put("has_more", false));
        });

        server.route("/broad_cast/follow", call -> setFollow(server, call, mall, true));
        server.route("/broad_cast/unfollow", call -> setFollow(server, call, mall, false));

        server.route("/broad_cast/room_info", call -> {
            JSONObject room = room(mall, call.param("_id", ""));
            if (room == null) {
                return BoxServer.fail(0, "直播间不存在");
            }
            return BoxServer.ok(new JSONObject().put("name", room.getString("name"))
                    .put("online_count", room.getString("online_count")).put("goods_list", room.getJSONArray("goods")));
        });

        server.route("/wx/goods/detail", call -> {
            JSONArray all = mall.getJSONArray("goods");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("id").equals(call.param("id", ""))) {
                    return BoxServer.ok(all.getJSONObject(i));
                }
            }
            return BoxServer.fail(0, "商品不存在");
        });

        server.route("/goods/coupon_list", call -> {
            Users.User user = server.users.of(call);
            Set<String> claimed = user == null ? new HashSet<>() : claimedOf(user);
            JSONArray list = new JSONArray();
            JSONArray all = mall.getJSONArray("coupons");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.getString("goods_id").equals(call.param("goods_id", ""))) {
                    list.put(new JSONObject(c.toString()).put("received", claimed.contains(c.getString("coupon_id")) ? 1 : 0));
                }
            }
            return BoxServer.ok(new JSONObject().put("coupon_list", list));
        });

        server.route("/user/get_coupon", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            String id = call.param("coupon_id", "");
            JSONArray all = mall.getJSONArray("coupons");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("coupon_id").equals(id)) {
                    if (!claimedOf(user).add(id)) {
                        return BoxServer.fail(0, "已经领取过了");
                    }
                    return BoxServer.ok(new JSONObject().put("coupon_id", id));
                }
            }
            return BoxServer.fail(0, "优惠券不存在");
        });

        server.route("/wx/search/index", call -> {
            List<JSONObject> words = new ArrayList<>();
            JSONArray all = mall.getJSONArray("hot_search");
            for (int i = 0; i < all.length(); i++) {
                words.add(all.getJSONObject(i));
            }
            words.sort((a, b) -> b.optInt("hits") - a.optInt("hits"));
            return BoxServer.ok(new JSONObject().put("hotKeywordList", new JSONArray(words)));
        });

        server.route("/v2/get_navigation_list", call -> {
            JSONArray list = new JSONArray();
            JSONArray all = mall.getJSONArray("navigation");
            for (int i = 0; i < all.length(); i++) {
                list.put(new JSONObject(all.getJSONObject(i).toString()).put("position", i));
            }
            return BoxServer.ok(new JSONObject().put("style", mall.optString("navigation_style", "small")).put("navigation_list", list));
        });

        server.route("/new_get_feed_list", call -> {
            String channel = call.param("channel", "toutiao");
            int page = Math.max(1, Integer.parseInt(call.param("page", "1")));
            List<JSONObject> news = new ArrayList<>();
            JSONArray all = mall.getJSONArray("news");
            for (int i = 0; i < all.length(); i++) {
                if (channel.equals(all.getJSONObject(i).getString("channel"))) {
                    news.add(all.getJSONObject(i));
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * pageSize; i < Math.min(news.size(), page * pageSize); i++) {
                list.put(news.get(i));
            }
            return BoxServer.ok(new JSONObject().put("list", list));
        });

        final JSONObject small = mall.optJSONObject("small_packet");
        server.route("/user/red_envelope/small_list", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            long wait = smallWait(user, small.getInt("every_seconds"));
            return BoxServer.ok(new JSONObject().put("status", wait == 0 ? 0 : 1).put("remain_seconds", wait)
                    .put("envelope_id", user.id + "-" + smallCount(user)).put("flash_amount", small.getInt("flash_amount")));
        });
        server.route("/user/red_envelope/small_extract", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            synchronized (smallClaims) {
                String expected = user.id + "-" + smallCount(user);
                if (smallWait(user, small.getInt("every_seconds")) > 0 || !expected.equals(call.param("envelope_id", ""))) {
                    return BoxServer.fail(0, "红包已领取，请等待下一个");
                }
                smallClaims.computeIfAbsent(user.id, k -> new ArrayList<>()).add(System.currentTimeMillis());
            }
            user.coins += small.getInt("flash_amount");
            return BoxServer.ok(new JSONObject().put("flash_amount", small.getInt("flash_amount")).put("coins", user.coins));
        });

        final JSONObject hour = mall.optJSONObject("hour_packet");
        server.route("/user/red_envelope/hour_red_envelope_info", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            long wait = hourWait(user, hour.getInt("every_seconds"));
            return BoxServer.ok(new JSONObject().put("can_receive", wait == 0).put("remain_seconds", wait)
                    .put("flash_amount", hour.getInt("flash_amount")));
        });
        server.route("/user/red_envelope/hour_extract", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            synchronized (hourClaims) {
                if (hourWait(user, hour.getInt("every_seconds")) > 0) {
                    return BoxServer.fail(0, "整点红包已领取，下个整点再来");
                }
                hourClaims.put(user.id, System.currentTimeMillis());
            }
            user.coins += hour.getInt("flash_amount");
            return BoxServer.ok(new JSONObject().put("flash_amount", hour.getInt("flash_amount")).put("coins", user.coins));
        });
    }

    private static int smallCount(Users.User user) {
        synchronized (smallClaims) {
            List<Long> claims = smallClaims.get(user.id);
            return claims == null ? 0 : claims.size();
        }
    }

    private static long smallWait(Users.User user, int every) {
        synchronized (smallClaims) {
            List<Long> claims = smallClaims.get(user.id);
            if (claims == null || claims.isEmpty()) {
                return 0;
            }
            return Math.max(0, (claims.get(claims.size() - 1) + every * 1000L - System.currentTimeMillis()) / 1000);
        }
    }

    private static long hourWait(Users.User user, int every) {
        synchronized (hourClaims) {
            Long last = hourClaims.get(user.id);
            if (last == null) {
                return 0;
            }
            return Math.max(0, (last + every * 1000L - System.currentTimeMillis()) / 1000);
        }
    }

    private static synchronized String trace() {
        return "mall-" + (++traces);
    }

    private static JSONObject row(int viewType, String trace) throws Exception {
        return new JSONObject().put("view_type", viewType).put("trace_id", trace).put("product_name", "guangyiguang");
    }

    private static JSONArray withProduct(JSONArray items) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            out.put(new JSONObject(items.getJSONObject(i).toString()).put("product_name", "guangyiguang"));
        }
        return out;
    }

    private static JSONObject room(JSONObject mall, String id) throws Exception {
        JSONArray all = mall.getJSONArray("rooms");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("_id").equals(id) || r.getString("broad_cast_room_id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject live(JSONObject room, JSONObject mall) throws Exception {
        JSONObject l = new JSONObject(room.toString());
        l.remove("goods");
        l.put("has_more", 1).put("prefecture", new JSONObject().put("prefecture_name", "直播专区")
                .put("target_type", "native").put("target", "live_prefecture").put("product_name", "guangyiguang_live"));
        return l;
    }

    static Set<String> followsOf(Users.User user, JSONObject mall) throws Exception {
        synchronized (follows) {
            Set<String> set = follows.get(user.id);
            if (set == null) {
                set = new HashSet<>();
                JSONArray all = mall.getJSONArray("rooms");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optBoolean("followed_by_default")) {
                        set.add(all.getJSONObject(i).getString("_id"));
                    }
                }
                follows.put(user.id, set);
            }
            return set;
        }
    }

    private static Object setFollow(BoxServer server, BoxServer.Call call, JSONObject mall, boolean follow) throws Exception {
        Users.User user = server.users.of(call);
        if (user == null) {
            return BoxServer.fail(-1, "请先登录");
        }
        JSONObject room = room(mall, call.param("_id", ""));
        if (room == null) {
            return BoxServer.fail(0, "直播间不存在");
        }
        Set<String> mine = followsOf(user, mall);
        synchronized (follows) {
            if (follow) {
                mine.add(room.getString("_id"));
            } else {
                mine.remove(room.getString("_id"));
            }
        }
        return BoxServer.ok(new JSONObject().put("followed", follow));
    }

    private static Set<String> claimedOf(Users.User user) {
        synchronized (claimedCoupons) {
            return claimedCoupons.computeIfAbsent(user.id, k -> new HashSet<>());
        }
    }
}
