// Stand-in for the app's servers: their user accounts.
package boxserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's accounts: users by phone number and by token, with their coins, cash and
 * mobile data.
 * A request's user is the one whose token its Cookie header carries.
 */
public class Users {

    public static class User {
        public String id;
        public String phone;
        public String name;
        public String avatar;
        public String token;
        public boolean tourist;
        public int coins;
        public int cash;
        /** Mobile data (MB) the account holds, and what was charged to it this month. */
        public int traffic;
        public int monthTraffic;
    }

    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private int nextId = 10001;
    /** The mobile data a new account is given (catalogue "core.traffic_gift"). */
    private final int trafficGift;

    Users(BoxServer server) {
        trafficGift = server.catalogue.optJSONObject("core").optInt("traffic_gift", 0);
    }

    /** The user of a phone number, made at its first login. */
    public synchronized User login(String phone) {
        User user = byPhone.get(phone);
        if (user == null) {
            user = create(false);
            user.phone = phone;
            user.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            byPhone.put(phone, user);
        }
        return user;
    }

    /** The user of a phone number, or null when none has it. */
    public synchronized User withPhone(String phone) {
        return byPhone.get(phone);
    }

    /** A new tourist account (no phone). */
    public synchronized User tourist() {
        User user = create(true);
        user.name = "游客" + user.id;
        return user;
    }

    private User create(boolean tourist) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.tourist = tourist;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.avatar = "";
        user.traffic = trafficGift;
        user.monthTraffic = trafficGift;
        byToken.put(user.token, user);
        return user;
    }

    /** The user the request comes from, or null. */
    public synchronized User of(BoxServer.Call call) {
        String token = call.cookies.get("token");
        if (token == null) {
            token = call.param("token");
        }
        return token == null ? null : byToken.get(token);
    }

    public synchronized void bindPhone(User user, String phone) {
        user.phone = phone;
        user.tourist = false;
        byPhone.put(phone, user);
    }
}
