// Stand-in for the app's servers: the provider's endpoints.
package boxserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The provider's endpoints: the read circle of plugin pages, the step reward
 * claimed without a video, the recommendation setting and the password reset.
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
                return BoxServer.ok(new JSONObject().put("top_text", "+" + circleCoins + "欢乐币")
                        .put("read_count", done + "/" + circleTotal).put("can_click_num", circleTotal - done)
                        .put("need_show_ad", done % 2));
            }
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
