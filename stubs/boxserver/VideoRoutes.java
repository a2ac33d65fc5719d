// Stand-in for the app's servers: the video endpoints.
package boxserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The video endpoints: the recommend and attention feeds, like, tip (admire) and follow, the coins
 * for watching an ad page (the banner's limit; AdRoutes pays), and the Yilan feed and play URLs. Videos, authors and prices come from
 * the "videos" key of catalogue.json; likes, follows, tips and rewards are kept here.
 */
public final class VideoRoutes {
    private VideoRoutes() {
    }

    static final Map<String, Set<String>> likes = new HashMap<>();      // video id -> user ids
    static final Map<String, Set<String>> follows = new HashMap<>();    // user id -> author ids
    static final Map<String, Integer> tipsToday = new HashMap<>();      // user id -> tips today
    static final Map<String, Integer> feedCursor = new HashMap<>();     // user id (or "") -> next video
    static int yilanCursor;

    static void register(BoxServer server) {
        final JSONObject cat = server.catalogue.optJSONObject("videos");
        final JSONArray videos = cat.optJSONArray("videos");

        server.route("/short_video/list", call -> {
            Users.User user = server.users.of(call);
            String key = user == null ? "" : user.id;
            synchronized (VideoRoutes.class) {
                int start = feedCursor.getOrDefault(key, 0);
                int size = cat.getInt("page_size");
                JSONArray page = new JSONArray();
                for (int i = 0; i < size; i++) {
                    page.put(video(cat, videos.getJSONObject((start + i) % videos.length()), user));
                }
                feedCursor.put(key, (start + size) % videos.length());
                return code(0, "success").put("data", page);
            }
        });

        server.route("/video/follow/list", call -> {
            Users.User user = server.users.of(call);
            int count = Integer.parseInt(call.param("count", "10"));
            int page = Integer.parseInt(call.param("page", "1"));
            JSONArray followed = new JSONArray();
            synchronized (VideoRoutes.class) {
                Set<String> authors = user == null ? new HashSet<>() : follows.getOrDefault(user.id, new HashSet<>());
                for (int i = 0; i < videos.length(); i++) {
                    if (authors.contains(videos.getJSONObject(i).getString("author_id"))) {
                        followed.put(video(cat, videos.getJSONObject(i), user));
                    }
                }
            }
            JSONArray slice = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(followed.length(), page * count); i++) {
                slice.put(followed.get(i));
            }
            return code(0, "success").put("data", slice);
        });

        server.route("/video/like", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return code(-1, "请先登录");
            }
            synchronized (VideoRoutes.class) {
                Set<String> users = likes.computeIfAbsent(call.param("video_id"), k -> new HashSet<>());
                if ("1".equals(call.param("action"))) {
                    users.add(user.id);
                } else {
                    users.remove(user.id);
                }
                return code(0, "success").put("data", new JSONObject().put("is_like", users.contains(user.id)));
            }
        });

        server.route("/video/admire", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return code(-1, "请先登录");
            }
            int cost = cat.getJSONObject("admire_costs").getInt(call.param("admire_cost_id", "1"));
            synchronized (VideoRoutes.class) {
                int tips = tipsToday.getOrDefault(user.id, 0);
                if (tips >= cat.getInt("admire_daily_limit")) {
                    return code(-1010, "今日赞赏数达到上限");
                }
                synchronized (server.users) {
                    if (user.coins < cost) {
                        return code(-1011, "余额不足");
                    }
                    user.coins -= cost;
                }
                tipsToday.put(user.id, tips + 1);
                return code(0, "success").put("data", new JSONObject().put("coins", user.coins));
            }
        });

        server.route("/user/follow", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return code(-1, "请先登录");
            }
            synchronized (VideoRoutes.class) {
                Set<String> authors = follows.computeIfAbsent(user.id, k -> new HashSet<>());
                String author = call.param("follow_id", "");
                if ("1".equals(call.param("action"))) {
                    authors.add(author);
                } else {
                    authors.remove(author);
                }
                return code(0, "success").put("data", new JSONObject().put("is_follow", authors.contains(author)));
            }
        });

        // The reward banner may show while the day's small_ad_reward claims (AdRoutes) are not used up.
        server.route("/behaviors/small_ad_limit", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            int limit = server.catalogue.getJSONObject("ads").getJSONObject("rewards").getJSONObject("small_ad_reward").getInt("limit");
            return BoxServer.ok(AdRoutes.claimed(user, "small_ad_reward") < limit ? "0" : "1");
        });

        final JSONArray youku = cat.optJSONArray("youku");
        server.route("/v2/get_video_topic_list", call -> {
            String channel = call.param("video_type", "");
            JSONArray clips = new JSONArray();
            for (int i = 0; i < youku.length(); i++) {
                if (channel.isEmpty() || channel.equals(youku.getJSONObject(i).getString("channel"))) {
                    clips.put(youku.getJSONObject(i));
                }
            }
            return BoxServer.ok(clips);
        });

        final JSONArray yilan = cat.optJSONArray("yilan");
        server.route("/yilan/ugc/list", call -> {
            int size = Integer.parseInt(call.param("size", "8"));
            JSONArray page = new JSONArray();
            synchronized (VideoRoutes.class) {
                // type 0 loads more; a refresh (1) or a first load (2) starts the feed again.
                if (!"0".equals(call.param("type"))) {
                    yilanCursor = 0;
                }
                for (int i = 0; i < size; i++) {
                    page.put(yilan.getJSONObject((yilanCursor + i) % yilan.length()));
                }
                yilanCursor = (yilanCursor + size) % yilan.length();
            }
            return BoxServer.ok(page);
        });

        server.route("/yilan/play_url", call -> {
            if (!sign(call.param("t", "")).equals(call.param("sign"))) {
                return BoxServer.fail(-1, "bad sign");
            }
            for (int i = 0; i < yilan.length(); i++) {
                if (yilan.getJSONObject(i).getString("video_id").equals(call.param("id"))) {
                    return BoxServer.ok(new JSONArray().put(new JSONObject().put("uri", yilan.getJSONObject(i).getString("uri"))));
                }
            }
            return BoxServer.fail(-1, "no such video");
        });
    }

    /** Whether the user likes the video now (for tests). */
    public static synchronized boolean liked(String videoId, String userId) {
        return likes.getOrDefault(videoId, new HashSet<>()).contains(userId);
    }

    /** Makes the user follow the author (for tests that start from a followed author). */
    public static synchronized void follow(String userId, String authorId) {
        follows.computeIfAbsent(userId, k -> new HashSet<>()).add(authorId);
    }

    /** Whether the user follows the author now (for tests). */
    public static synchronized boolean follows(String userId, String authorId) {
        return follows.getOrDefault(userId, new HashSet<>()).contains(authorId);
    }

    /** A catalogue video with its author and this user's like and follow state. */
    private static JSONObject video(JSONObject cat, JSONObject v, Users.User user) throws Exception {
        JSONObject out = new JSONObject(v.toString());
        JSONObject author = cat.getJSONObject("authors").getJSONObject(v.getString("author_id"));
        out.put("nick", author.getString("nick")).put("head", author.getString("head"));
        Set<String> liked = likes.getOrDefault(v.getString("_id"), new HashSet<>());
        out.put("like_count", v.getInt("like_count") + liked.size());
        out.put("is_like", user != null && liked.contains(user.id));
        out.put("is_follow", user != null && follows.getOrDefault(user.id, new HashSet<>()).contains(v.getString("author_id")));
        out.put("can_like", true).put("can_admire", true);
        return out;
    }

    private static JSONObject code(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("message", msg);
    }

    /** The Yilan request signature, as the Yilan stand-in's FFCheck.ss makes it. */
    static String sign(String time) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(time.getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sign.append(String.format("%02x", digest[i]));
        }
        return sign.toString();
    }
}
