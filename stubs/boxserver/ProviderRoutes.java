// Stand-in for the app's servers: the provider's endpoints.
package boxserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The provider's endpoints: the read circle of plugin pages, the video offer of plugin pages, the
 * novice guide, the step reward claimed without a video, the recommendation setting and the
 * password reset.
 */
final class ProviderRoutes {
    private static final Map<String, Integer> circles = new HashMap<>();
    private static final Map<String, String> recommend = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();

    private ProviderRoutes() {
    }

    static void register(BoxServer server) {
        JSONObject conf = server.catalogue.optJSONObject("provider");
        final int circleTotal = conf.optInt("circle_total", 5);
        final int circleCoins = conf.optInt("circle_coins", 20);
        final int stepMax = conf.optInt("step_max_flash", 100);

        server.route("/user/red_envelope/commercial_ad_extract", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            String key = user.id + "/" + call.param("package_name", "") + "/" + call.param("channel_type", "");
            synchronized (circles) {
                int done = circles.getOrDefault(key, 0);
                if (done >= circleTotal) {
                    return BoxServer.fail(0, "奖励已经领完");
                }
                circles.put(key, ++done);
                user.coins += circleCoins;
                return BoxServer.ok(new JSONObject().put("top_text", "+" + circleCoins)
                        .put("read_count", done + "/" + circleTotal).put("can_click_num", circleTotal - done)
                        .put("need_show_ad", done % 2));
            }
        });
        // The video offer of a plugin's pages: after how many pages it pops, and the coins the
        // video pays (small_ad_reward); it pops while the user may still claim that reward today.
        server.route("/user/red_envelope/app_ad_info", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            JSONObject reward = server.catalogue.getJSONObject("ads").getJSONObject("rewards").getJSONObject("small_ad_reward");
            int flash = reward.getInt("coins");
            return BoxServer.ok(new JSONObject().put("pop_number", conf.getInt("plugin_video_pages")).put("video_flash", flash)
                    .put("is_pop", AdRoutes.claimed(user, "small_ad_reward") < reward.getInt("limit"))
                    .put("button_desc", "看视频领" + flash + "欢乐币").put("s_desc", "领取成功").put("f_desc", "领取失败，请稍后再试"));
        });
        // The novice guide: a user who has earned nothing yet gets the novice group's tasks as its steps.
        server.route("/user/red_envelope/novice_lead_list", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            boolean novice = user.coins == 0 && user.cash == 0;
            JSONArray steps = new JSONArray();
            JSONArray tasks = server.catalogue.getJSONObject("rewards").getJSONObject("group").getJSONArray("tasks");
            for (int i = 0; novice && i < tasks.length(); i++) {
                steps.put(new JSONObject().put("task_name", tasks.getJSONObject(i).getString("name")).put("step", i + 1)
                        .put("next_step", i + 1 < tasks.length() ? tasks.getJSONObject(i + 1).getString("name") : ""));
            }
            return BoxServer.ok(new JSONObject().put("guide_status", novice ? "need" : "no_need").put("novice_tasks", steps));
        });
        server.route("/user/red_envelope/step_extract", call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            int flash = Math.max(0, Math.min(stepMax, Integer.parseInt(call.param("step_extract_flash", "0"))));
            user.coins += flash;
            return BoxServer.ok(flash);
        });
        server.route("/user/behaviors/recommend_set", call -> {
            Users.User user = server.users.of(call);
            String value = call.param("news_recommend", "1") + "," + call.param("small_video_recommend", "1");
            synchronized (recommend) {
                recommend.put(user == null ? "" : user.id, value);
            }
            return BoxServer.ok(new JSONObject().put("news_recommend", call.param("news_recommend", "1"))
                    .put("small_video_recommend", call.param("small_video_recommend", "1")));
        });
        server.route("/user/behaviors/password_reset", call -> {
            String phone = call.param("phone_number", "");
            String password = call.param("password", "");
            if (!call.param("sms_validate_code", "").equals(CoreRoutes.smsCode(phone))) {
                return BoxServer.fail(-2, "验证码错误");
            }
            if (password.length() < 6) {
                return BoxServer.fail(-1, "密码至少6位");
            }
            synchronized (passwords) {
                passwords.put(phone, password);
            }
            return BoxServer.ok(new JSONObject());
        });
    }
}
