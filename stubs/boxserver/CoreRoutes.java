// Stand-in for the app's servers: the core (config, login, user) endpoints.
package boxserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The core endpoints: the tab config, the SMS code and the login, the user's info and balance,
 * binding a phone number. SMS codes are "sent" by writing them to the server's output (a stand-in
 * SMS gateway); smsCode() reads the last one of a phone number.
 */
public final class CoreRoutes {
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    private CoreRoutes() {
    }

    /** The last SMS code sent to the phone number (not yet used), or null. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    static void register(BoxServer server) {
        server.route("/tab_config", call -> BoxServer.ok(server.catalogue.getJSONObject("core").getJSONArray("tabs")));
        server.route("/user/login/sms_validate_code", CoreRoutes::sendCode);
        server.route("/user/behaviors/sms_validate_code", CoreRoutes::sendCode);
        server.route("/user/login/sms_submit", call -> {
            String phone = call.param("phone_number", "");
            if (phone.isEmpty()) {
                return BoxServer.fail(-1, "请输入手机号");
            }
            if (!useCode(phone, call.param("sms_validate_code"))) {
                return BoxServer.fail(-2, "验证码错误");
            }
            Users.User user = server.users.login(phone);
            return BoxServer.ok(account(server, user, json(user)));
        });
        server.route("/user/login/tourists_submit", call -> BoxServer.ok(json(server.users.tourist())));
        server.route("/user/behaviors/user_info", call -> {
            Users.User user = server.users.of(call);
            // A phone account is a member (user_type 1, AccountInfo's member type); a tourist is not.
            return user == null ? BoxServer.fail(-1, "请先登录")
                    : BoxServer.ok(account(server, user, json(user)).put("user_type", user.tourist ? 0 : 1));
        });
        server.route("/user/social_contact/binding_phone_number", call -> {
            Users.User user = server.users.of(call);
            String phone = call.param("phone_number", "");
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            if (!useCode(phone, call.param("sms_validate_code"))) {
                return BoxServer.fail(-2, "验证码错误");
            }
            Users.User owner = server.users.withPhone(phone);
            if (owner != null && owner != user) {
                // The number already belongs to another account.
                return BoxServer.ok(json(user).put("is_registered", "0"));
            }
            server.users.bindPhone(user, phone);
            return BoxServer.ok(json(user).put("is_registered", "1"));
        });
    }

    private static Object sendCode(BoxServer.Call call) throws Exception {
        String phone = call.param("phone_number", "");
        if (!phone.matches("1\\d{10}")) {
            return BoxServer.fail(-1, "请输入正确的手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (CoreRoutes.class) {
            codes.put(phone, code);
        }
        System.out.println("[boxserver] SMS to " + phone + ": " + code);
        return BoxServer.ok(new JSONObject().put("phone_number", phone));
    }

    private static synchronized boolean useCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    /** What the login and the user's info add about the account: its mall (categories, follow tab) and mobile data. */
    static JSONObject account(BoxServer server, Users.User user, JSONObject json) throws Exception {
        JSONObject mall = server.catalogue.getJSONObject("mall");
        return json.put("category_count", mall.getJSONArray("categories").length())
                .put("follow_tab", MallRoutes.followsOf(user, mall).isEmpty() ? 0 : 1)
                .put("traffic_balance", user.traffic).put("month_traffic_charge", user.monthTraffic);
    }

    /** A user as the app's UserManager reads it. */
    static JSONObject json(Users.User user) throws Exception {
        return new JSONObject().put("user_id", user.id).put("token", user.token).put("user_name", user.name)
                .put("user_avatar", user.avatar).put("phone_number", user.phone == null ? "" : user.phone)
                .put("is_tourist", user.tourist ? 1 : 0).put("flash_coin", user.coins)
                .put("cash", String.format("%.2f", user.cash / 100.0));
    }
}
