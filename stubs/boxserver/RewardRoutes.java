// Stand-in for the app's servers: the reward endpoints.
package boxserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The reward endpoints: the task list with its timed red packets (start, used-time reports, claim),
 * the week sign-in, the reading circles of the feed, the plugins, the lite mall and the live room
 * (each circle's coins, its video incentive and the mall's circle reward), the live quiz, the
 * plugin tasks, the floating treasure box, and the fishing game's coins and cash exchange.
 * State is kept per user; a packet is claimed once and the sign-in counts once a day.
 */
final class RewardRoutes {

    /** One user's reward state. */
    static final class State {
        final Map<String, JSONObject> packets = new LinkedHashMap<>();
        int signDays;
        LocalDate lastSign;
        final Map<String, int[]> reads = new HashMap<>();          // channel -> {seconds, circles}
        final Map<String, Integer> pendingFlash = new HashMap<>();  // flow -> circle reward to claim
        final Map<String, Integer> pendingVideo = new HashMap<>();  // flow -> video incentive
        final Map<String, JSONObject> questions = new HashMap<>();  // record id -> question
        final Map<String, Boolean> pluginTasks = new HashMap<>();
        int nextQuestion = 1;
        int boxStamp = 1;
    }

    private static final Map<String, State> states = new HashMap<>();

    private RewardRoutes() {
    }

    static synchronized State state(JSONObject rewards, Users.User user) throws Exception {
        State state = states.get(user.id);
        if (state == null) {
            state = new State();
            JSONArray packets = rewards.getJSONArray("packets");
            for (int i = 0; i < packets.length(); i++) {
                JSONObject p = new JSONObject(packets.getJSONObject(i).toString());
                p.put("status", "initial").put("left_time", p.getInt("duration"));
                state.packets.put(p.getString("id"), p);
            }
            states.put(user.id, state);
        }
        return state;
    }

    interface UserHandler {
        Object handle(BoxServer.Call call, Users.User user, State state) throws Exception;
    }

    static void register(BoxServer server) {
        final JSONObject rewards = server.catalogue.optJSONObject("rewards");
        route(server, rewards, "/user/red_envelope/task_list", (call, user, state) -> BoxServer.ok(taskList(rewards, state)));
        route(server, rewards, "/user/red_envelope/daily_checkin", (call, user, state) -> {
            LocalDate today = LocalDate.now();
            if (today.equals(state.lastSign)) {
                return BoxServer.fail(0, "今天已签到");
            }
            JSONArray list = rewards.getJSONArray("sign_rewards");
            int reward = list.getInt(state.signDays % list.length());
            state.signDays++;
            state.lastSign = today;
            user.coins += reward;
            return BoxServer.ok(new JSONObject().put("reward", reward).put("video_button", "看视频奖励翻倍")
                    .put("time", 3).put("reward_video_show", 1).put("reward_video_show_new", 0));
        });
        route(server, rewards, "/user/red_envelope/start", (call, user, state) -> {
            JSONObject p = state.packets.get(call.param("red_envelope_id", ""));
            if (p == null || !"initial".equals(p.getString("status"))) {
                return BoxServer.fail(0, "红包不可开启");
            }
            p.put("status", p.getInt("left_time") > 0 ? "ongoing" : "finished");
            return BoxServer.ok(new JSONObject().put("left_time", p.getInt("left_time")).put("status", p.getString("status")));
        });
        route(server, rewards, "/user/red_envelope/app_charge", (call, user, state) -> {
            JSONObject p = state.packets.get(call.param("red_envelope_id", ""));
            if (p == null || !"ongoing".equals(p.getString("status"))) {
                return BoxServer.fail(0, "没有进行中的红包");
            }
            int left = Math.max(0, p.getInt("left_time") - (int) Double.parseDouble(call.param("app_used_time", "0")));
            p.put("left_time", left).put("status", left == 0 ? "finished" : "ongoing");
            return BoxServer.ok(new JSONObject().put("need_charged_time", left).put("optimize_flag", false));
        });
        route(server, rewards, "/user/red_envelope/extract", (call, user, state) -> {
            JSONObject p = state.packets.get(call.param("red_envelope_id", ""));
            if (p == null || "extracted".equals(p.getString("status"))) {
                return BoxServer.fail(0, "红包已领取");
            }
            // A novice packet (no timer) opens directly; others only once their time is used up.
            if (!"finished".equals(p.getString("status")) && p.getInt("duration") > 0) {
                return BoxServer.fail(0, "红包还未完成");
            }
            p.put("status", "extracted");
            double cash = p.getDouble("reward_cash");
            int flash = p.getInt("reward_flash");
            user.cash += (int) Math.round(cash * 100);
            user.coins += flash;
            return BoxServer.ok(new JSONObject().put("extract_cash", cash).put("extract_flash_coin", flash)
                    .put("extract_crit", 0).put("extract_diamond", 0).put("cash_flash_coin", user.coins)
                    .put("details", new JSONArray().put(p.getString("name") + " +" + cash + "元")).put("guide_to_cash", false));
        });
        route(server, rewards, "/user/red_envelope/feed_flow_extract",
                (call, user, state) -> read(rewards, user, state, "feed_flow", call.param("reading_time", "0")));
        route(server, rewards, "/user/red_envelope/common_red_envelopes_extract", (call, user, state) -> {
            JSONObject answer = read(rewards, user, state, "app_plugin", call.param("reading_time", "0"));
            // the channel's income page
            answer.getJSONObject("data").put("common_balances", rewards.getString("income_page") + "?channel_type=" + call.param("channel_type", ""));
            return answer;
        });
        route(server, rewards, "/goods/lite_mall_flow_extract", (call, user, state) -> {
            if ("reward_info".equals(call.param("flow_extract_type"))) {
                int[] r = state.reads.getOrDefault("lite_mall", new int[2]);
                int circles = rewards.getJSONObject("read").getJSONObject("lite_mall").getInt("circles");
                return BoxServer.ok(new JSONObject().put("read_count", r[1]).put("total_count", circles)
                        .put("remain_count", circles - r[1]).put("desc", "浏览商品满一圈得奖励").put("appraise_desc", "逛商城领欢乐币")
                        .put("action_url", "http://mall.media-host.example/reward").put("incentive_video_open", 1)
                        .put("reward_list", new JSONArray()));
            }
            return read(rewards, user, state, "lite_mall", call.param("reading_time", "0"));
        });
        route(server, rewards, "/goods/lite_mall_flow_reward_extract", (call, user, state) ->
                claim(user, state.pendingFlash, call.param("flow_extract_type", ""), "flash_amount"));
        route(server, rewards, "/user/behaviors/excite_video_extract", (call, user, state) ->
                claim(user, state.pendingVideo, call.param("is_extract", ""), "incentive_flash"));
        route(server, rewards, "/broad_cast/broad_cast_flow_extract", (call, user, state) -> {
            JSONObject answer = new JSONObject(read(rewards, user, state, "broad_cast_flow", call.param("reading_time", "0")).toString());
            JSONObject data = answer.getJSONObject("data");
            // No question until a circle is read (an empty one: the room then reads on).
            data.put("broadcast_problem", new JSONObject());
            if (data.getInt("extract_flash_coin") > 0) {
                // A circle was just read: the live room asks a question about it.
                JSONArray questions = rewards.getJSONArray("questions");
                JSONObject q = questions.getJSONObject((state.nextQuestion - 1) % questions.length());
                String id = String.valueOf(state.nextQuestion++);
                state.questions.put(id, q);
                data.put("broadcast_problem", new JSONObject().put("title", q.getString("title")).put("options", q.getJSONArray("options"))
                        .put("reward_text", "答对得" + q.getInt("reward")).put("problem_record_id", Integer.parseInt(id)).put("timeout", 8));
            }
            return answer;
        });
        route(server, rewards, "/broad_cast/broad_cast_flow_answer", (call, user, state) -> {
            JSONObject q = state.questions.remove(call.param("problem_record_id", ""));
            if (q == null) {
                return BoxServer.fail(0, "该题已作答");
            }
            int[] r = state.reads.getOrDefault("broad_cast_flow", new int[2]);
            if (!q.getString("answer").equals(call.param("select_option"))) {
                return BoxServer.ok(new JSONObject().put("flash_amount", 0).put("read_count", r[1]));
            }
            int flash = q.getInt("reward");
            user.coins += flash;
            JSONObject data = new JSONObject().put("flash_amount", flash).put("read_count", r[1]);
            Integer video = state.pendingVideo.get("broad_cast_flow");
            // The circle's video incentive, while pending, is offered with the right answer.
            return BoxServer.ok(video == null ? data : data.put("video_info", "看视频再得" + video));
        });
        route(server, rewards, "/user/red_envelope/task_app_extract", (call, user, state) -> {
            String pkg = call.param("package_name", "");
            if (state.pluginTasks.put(pkg, true) != null) {
                return BoxServer.fail(0, "奖励已领取");
            }
            JSONObject rule = rewards.getJSONObject("plugin_task_reward");
            user.cash += (int) Math.round(rule.getDouble("cash") * 100);
            user.coins += rule.getInt("flash");
            return BoxServer.ok(new JSONObject().put("extract_cash", rule.getDouble("cash")).put("extract_flash_coin", rule.getInt("flash")));
        });
        route(server, rewards, "/user/behaviors/plugin_info", (call, user, state) -> {
            // package_name carries the box stamp, reward_flash the kind (1 video, 0 plain, 3 missed).
            if (!String.valueOf(state.boxStamp).equals(call.param("package_name"))) {
                return BoxServer.fail(0, "宝箱已领取");
            }
            state.boxStamp++;
            String kind = call.param("reward_flash", "3");
            int flash = "1".equals(call.param("finished")) ? rewards.getJSONObject("box_reward").getInt("1".equals(kind) ? "video" : "plain") : 0;
            user.coins += flash;
            return BoxServer.ok(new JSONObject().put("reward_flash", flash).put("next_stamp", state.boxStamp).put("status", state.boxStamp % 2 == 0 ? "2" : "1")
                    .put("box_active", state.boxStamp <= rewards.getJSONObject("box_reward").getInt("daily")));
        });
        route(server, rewards, "/user/behaviors/fishing_game", (call, user, state) -> {
            // Each event is "hit:<coins>" (won) or "shot:<coins>" (spent).
            String seq = call.param("operation_sequence", "[]").replaceAll("[\\[\\]\\s]", "");
            int delta = 0;
            for (String op : seq.split(",")) {
                String[] kv = op.split(":");
                if (kv.length == 2) {
                    delta += ("hit".equals(kv[0]) ? 1 : "shot".equals(kv[0]) ? -1 : 0) * Integer.parseInt(kv[1]);
                }
            }
            user.coins = Math.max(0, user.coins + delta);
            JSONObject fishing = rewards.getJSONObject("fishing");
            return BoxServer.ok(new JSONObject().put("tax", fishing.getDouble("tax")).put("flash_coin", user.coins)
                    .put("cash_exchange", user.coins >= fishing.getInt("exchange_min")));
        });
        route(server, rewards, "/user/behaviors/cash_exchange", (call, user, state) -> {
            JSONObject fishing = rewards.getJSONObject("fishing");
            if (user.coins < fishing.getInt("exchange_min")) {
                return BoxServer.fail(0, "欢乐币不足");
            }
            int perYuan = fishing.getInt("coins_per_yuan");
            int cents = user.coins * 100 / perYuan;
            user.coins -= cents * perYuan / 100;
            user.cash += cents;
            return BoxServer.ok(new JSONObject().put("flash_coin", user.coins).put("cash", cents / 100.0)).put("message", "兑换成功");
        });
    }

    private static void route(BoxServer server, JSONObject rewards, String path, UserHandler handler) {
        server.route(path, call -> {
            Users.User user = server.users.of(call);
            if (user == null) {
                return BoxServer.fail(-1, "请先登录");
            }
            State state = state(rewards, user);
            synchronized (state) {
                return handler.handle(call, user, state);
            }
        });
    }

    /**
     * Reading time of a channel: each full circle gives its coins and leaves a reward and a video incentive to claim;
     * the reward tells the circles done (reward_count) and the step reached (reward_num, one a circle).
     */
    private static JSONObject read(JSONObject rewards, Users.User user, State state, String channel, String seconds) throws Exception {
        JSONObject rule = rewards.getJSONObject("read").getJSONObject(channel);
        int need = rule.getInt("need");
        int circles = rule.getInt("circles");
        int[] r = state.reads.computeIfAbsent(channel, k -> new int[2]);
        int coin = 0;
        int add;
        try {
            add = (int) Double.parseDouble(seconds);
        } catch (NumberFormatException e) {
            add = 0;
        }
        r[0] += Math.max(0, add);
        if (r[0] >= need && r[1] < circles) {
            r[0] = 0;
            r[1]++;
            coin = rule.getInt("coin");
            user.coins += coin;
            state.pendingFlash.put(channel, coin);
            state.pendingVideo.put(channel, rule.getInt("video_flash"));
        }
        JSONObject data = new JSONObject().put("extract_flash_coin", coin).put("need_read_time", need - r[0])
                .put("total_time", need).put("read_count", r[1]).put("total_count", circles).put("circle_times", circles)
                .put("need_click", 0).put("current_red_count", r[1]).put("ad_status", "0").put("incentive_video_open", 1);
        if (coin > 0) {
            // The circle's reward: claimable (lite_mall_flow_reward_extract), and more after a video.
            data.put("read_count_reward", new JSONObject().put("video_button", "看视频再得" + rule.getInt("video_flash"))
                    .put("reward_info", "已转满" + r[1] + "圈，获得" + coin).put("next_reward_info", "继续浏览得更多奖励")
                    .put("video_flash", rule.getInt("video_flash")).put("reward_flash", coin).put("reward_num", r[1]).put("reward_count", r[1]));
        }
        return BoxServer.ok(data);
    }

    /** Claims what a flow left to claim (its key in the answer); a second claim is refused. */
    private static Object claim(Users.User user, Map<String, Integer> pending, String flow, String key) throws Exception {
        String channel = flow.startsWith("lite_mall") ? "lite_mall" : flow;
        Integer amount = pending.remove(channel);
        if (amount == null) {
            return BoxServer.fail(0, "暂无可领取的奖励");
        }
        user.coins += amount;
        return BoxServer.ok(new JSONObject().put(key, amount));
    }

    /** The task list as RedPacketManager parses it. */
    private static JSONArray taskList(JSONObject rewards, State state) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : state.packets.values()) {
            list.put(new JSONObject(p.toString()).put("reward_cash", String.valueOf(p.getDouble("reward_cash")))
                    .put("reward_flash_coin", String.valueOf(p.getInt("reward_flash"))));
        }
        JSONArray routing = rewards.getJSONArray("routing");
        for (int i = 0; i < routing.length(); i++) {
            list.put(routing.getJSONObject(i));
        }
        JSONArray signs = rewards.getJSONArray("sign_rewards");
        boolean signedToday = LocalDate.now().equals(state.lastSign);
        int rank = signedToday ? (state.signDays - 1) % signs.length() : state.signDays % signs.length();
        JSONArray days = new JSONArray();
        for (int i = 0; i < signs.length(); i++) {
            days.put(new JSONObject().put("reward", signs.getInt(i))
                    .put("status", i < rank || (i == rank && signedToday) ? "finished" : "ongoing"));
        }
        list.put(new JSONObject().put("show_type", "daily_checkin").put("type", "daily_checkin").put("rank", rank)
                .put("status", signedToday ? "finished" : "ongoing").put("reward_list", days));
        JSONObject group = rewards.getJSONObject("group");
        list.put(new JSONObject().put("show_type", "groupview").put("type", group.getString("type")).put("name", group.getString("name"))
                .put("data", group.getJSONArray("tasks")));
        JSONObject daily = rewards.getJSONObject("daily_tasks");
        list.put(new JSONObject().put("show_type", "groupview").put("type", "everyday_group").put("name", "每日任务")
                .put("status", "ongoing").put("extract", false).put("reward_flash", daily.getInt("reward_flash"))
                .put("data", daily.getJSONArray("tasks")));
        return list;
    }
}
