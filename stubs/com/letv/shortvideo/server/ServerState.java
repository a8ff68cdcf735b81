package com.letv.shortvideo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the app's server: the in-memory state behind the routes (users made at WeChat
 * login, tokens, coins, cash and ore with their records, sign-in, tasks, boxes, SMS codes, invites, follows,
 * thumbs-up, play records, task orders). Every public method is synchronized on this object.
 */
public class ServerState {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final ServerData data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Map<String, User> byOpenId = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, Integer> pointReports = new HashMap<>();
    private final Map<String, Map<String, Object>> devices = new HashMap<>();
    private int nextUid = 100001;
    private int nextOrderId = 1;
    /** Offset added to the clock, for tests of day changes. */
    private long dayShift;

    /** album part: album data and favourites (AlbumRoutes). */
    final AlbumRoutes.State album = new AlbumRoutes.State();

    public ServerState(ServerData data) {
        this.data = data;
    }

    /** One ledger line: a coin, cash (fen) or ore change. */
    static final class Record {
        final String time;
        final String desc;
        final int amount;

        Record(String time, String desc, int amount) {
            this.time = time;
            this.desc = desc;
            this.amount = amount;
        }
    }

    /** A task order of the ore-task board: 1 received, 2 submitted (checking), 10 approved (its ore paid). */
    static final class Order {
        final int id;
        final int taskId;
        int status;
        String content = "";
        final String created;
        LocalDateTime submitted;

        Order(int id, int taskId, String created) {
            this.id = id;
            this.taskId = taskId;
            this.created = created;
            this.status = 1;
        }
    }

    public static final class User {
        final int uid;
        final String openId;
        String nickname;
        String avatar;
        String intro = "";
        String mobile = "";
        int sex;
        int coins;
        int fen;
        int ore;
        int withdrawnFen;
        int withdrawals;
        boolean vip;
        Integer inviter;
        final String created;
        final List<Record> coinLog = new ArrayList<>();
        final List<Record> cashLog = new ArrayList<>();
        final List<Record> oreLog = new ArrayList<>();
        // sign-in
        LocalDate lastSign;
        int todaySignCount;
        int continuous;
        final Set<LocalDate> signed = new LinkedHashSet<>();
        // daily tasks: day -> task id -> count done, and rewarded task ids
        LocalDate taskDay;
        final Map<Integer, Integer> taskDone = new HashMap<>();
        final Set<Integer> taskRewarded = new LinkedHashSet<>();
        // task sources opened past the open-VIP dialog today: source (lework, mushroom...) -> opens
        final Map<String, Integer> vipOpens = new HashMap<>();
        // treasure boxes of the day: 0 locked, 1 watch an ad, 2 ready to claim, 3 claimed
        final int[] boxes = new int[4];
        long lastBoxClaim;
        // when the user last finished the ad task (type 3): its ad slots cool down from then
        long lastAd;
        // coin timer flags: flag -> start millis
        final Map<String, Long> timerFlags = new HashMap<>();
        // sms: ctype -> {phone, code, sent}
        final Map<String, String[]> sms = new HashMap<>();
        final Set<String> follows = new LinkedHashSet<>();
        final Set<Long> likes = new LinkedHashSet<>();
        final LinkedHashMap<Long, Map<String, Object>> playRecords = new LinkedHashMap<>();
        final Map<Integer, Order> orders = new LinkedHashMap<>();

        User(int uid, String openId, String created) {
            this.uid = uid;
            this.openId = openId;
            this.created = created;
        }

        public int uid() {
            return uid;
        }

        public int coins() {
            return coins;
        }

        public int fen() {
            return fen;
        }
    }

    // ---------------------------------------------------------------- clock

    LocalDateTime now() {
        return LocalDateTime.now(ZONE).plusDays(dayShift);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    String stamp() {
        return now().format(TIME);
    }

    /** Moves the server's clock by whole days (tests of streaks and daily resets). */
    public synchronized void shiftDays(int days) {
        dayShift += days;
    }

    // ---------------------------------------------------------------- users and tokens

    /** WeChat login: the code names the WeChat account; a new account gets a new user. Returns the token. */
    public synchronized Map<String, Object> loginWithWeChat(String code) {
        String openId = "wx-" + code.trim();
        User u = byOpenId.get(openId);
        boolean isNew = u == null;
        if (isNew) {
            u = new User(nextUid++, openId, stamp());
            String tail = code.length() > 4 ? code.substring(code.length() - 4) : code;
            u.nickname = "微信用户" + tail;
            u.avatar = "/img/avatar/" + u.uid + ".png";
            byOpenId.put(openId, u);
            users.put(u.uid, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ssotk", token);
        m.put("uid", u.uid);
        m.put("is_new", isNew ? 1 : 0);
        return m;
    }

    /** The user a token belongs to, or null when it fails the check. */
    public synchronized User userFor(String token) {
        if (token == null) return null;
        Integer uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    public synchronized User user(int uid) {
        return users.get(uid);
    }

    public synchronized int userCount() {
        return users.size();
    }

    public synchronized void deregister(User u) {
        users.remove(u.uid);
        byOpenId.remove(u.openId);
        tokens.values().removeIf(id -> id == u.uid);
    }

    synchronized Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("ssouid", String.valueOf(u.uid));
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("introduction", u.intro);
        m.put("mobile", u.mobile);
        m.put("sex", u.sex);
        m.put("created_at", u.created);
        m.put("is_vip", u.vip);
        return m;
    }

    synchronized void setIntro(User u, String intro) {
        u.intro = intro == null ? "" : intro.trim();
    }

    // ---------------------------------------------------------------- wallet

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    int coinRate() {
        return data.integer("coin_rate", 10000);
    }

    void addCoins(User u, int coins, String why) {
        u.coins += coins;
        u.coinLog.add(0, new Record(stamp(), why, coins));
    }

    void addCash(User u, int fen, String why) {
        u.fen += fen;
        u.cashLog.add(0, new Record(stamp(), why, fen));
    }

    void addOre(User u, int ore, String why) {
        u.ore += ore;
        u.oreLog.add(0, new Record(stamp(), why, ore));
    }

    synchronized Map<String, Object> wallet(User u) {
        settleOreTasks(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coins", String.valueOf(u.coins));
        m.put("moneys", yuan(u.fen));
        m.put("ore", String.valueOf(u.ore));
        int oreIn = 0;
        for (Record r : u.oreLog) if (r.amount > 0) oreIn += r.amount;
        m.put("ore_all_comein", String.valueOf(oreIn));
        m.put("coin_exchange_money", yuan(u.coins * 100 / coinRate()));
        m.put("total_withdraw_moneys", yuan(u.withdrawnFen));
        m.put("is_banner", false);
        m.put("is_vip", u.vip);
        m.put("wz_vip", u.vip ? "1" : "0");
        return m;
    }

    /** One page (20 lines, newest first) of the coin, cash or ore records, with the next page's path. */
    synchronized Map<String, Object> records(User u, String kind, int page, String path) {
        settleOreTasks(u);
        List<Record> log = kind.equals("coins") ? u.coinLog : kind.equals("moneys") ? u.cashLog : u.oreLog;
        int size = 20, from = Math.max(0, (page - 1) * size), to = Math.min(log.size(), from + size);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Record r : log.subList(Math.min(from, log.size()), to)) {
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("created_at", r.time);
            i.put("created_time", r.time);
            i.put("desc", r.desc);
            i.put("stype_name", r.desc);
            String signed = (r.amount >= 0 ? "+" : "");
            i.put("coins", r.amount);
            i.put("money", kind.equals("moneys") ? signed + yuan(r.amount) : yuan(r.amount * 100 / coinRate()));
            i.put("ore", String.valueOf(r.amount));  // the app adds the "+" itself
            items.add(i);
        }
        String next = to < log.size() ? path + "?page=" + (page + 1) : null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_page", page);
        m.put("total", log.size());
        m.put("data", items);
        m.put("next_page_url", next);
        m.put("nextPageUrl", next);
        m.put("nextMoneyPageUrl", next);
        return m;
    }

    // ---------------------------------------------------------------- sms and withdrawal

    /** Sends a code: returns it (the "SMS"), or null when the last one to this phone is under a minute old. */
    public synchronized String sendSms(User u, String phone, String ctype) {
        String[] last = u.sms.get(ctype);
        long nowMs = System.currentTimeMillis();
        if (last != null && last[0].equals(phone) && nowMs - Long.parseLong(last[2]) < 60_000) return null;
        String code = String.format("%06d", random.nextInt(1_000_000));
        u.sms.put(ctype, new String[]{phone, code, String.valueOf(nowMs)});
        System.out.println("[app-server] SMS to " + phone + " (" + ctype + "): " + code);
        return code;
    }

    /** The code last sent to this user for this purpose (the phone's inbox, for tests). */
    public synchronized String lastSmsCode(User u, String ctype) {
        String[] last = u.sms.get(ctype);
        return last == null ? null : last[1];
    }

    synchronized boolean checkSms(User u, String ctype, String phone, String code) {
        String[] last = u.sms.get(ctype);
        if (last == null || code == null || !last[1].equals(code.trim())) return false;
        if (phone != null && !phone.isEmpty() && !last[0].equals(phone)) return false;
        if (System.currentTimeMillis() - Long.parseLong(last[2]) > 10 * 60_000) return false;
        u.sms.remove(ctype);
        return true;
    }

    synchronized void verifyPhone(User u, String phone) {
        u.mobile = phone;
    }

    synchronized List<Map<String, Object>> withdrawPackages(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.array("withdraw_packages")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", ServerData.str(p, "id"));
            m.put("name", ServerData.str(p, "name"));
            m.put("isnew", ServerData.num(p, "isnew"));
            m.put("fen", ServerData.num(p, "fen"));
            m.put("enable", u.fen >= ServerData.num(p, "fen"));
            list.add(m);
        }
        return list;
    }

    /** Withdraws a package: returns null on success, else {code, message}. */
    synchronized Object[] withdraw(User u, String pkgId, String code) {
        JsonObject p = data.find("withdraw_packages", "id", pkgId == null ? "" : pkgId);
        if (p == null) return new Object[]{40204, "提现金额不存在"};
        if (!checkSms(u, "withdrawcash", null, code)) return new Object[]{40202, "验证码错误"};
        int fen = ServerData.num(p, "fen");
        if (ServerData.num(p, "isnew") == 1 && u.withdrawals > 0) return new Object[]{40203, "新人提现仅限一次"};
        if (u.fen < fen) return new Object[]{40201, "余额不足"};
        addCash(u, -fen, "微信提现");
        u.withdrawnFen += fen;
        u.withdrawals++;
        return null;
    }

    // ---------------------------------------------------------------- sign-in

    private int[] signRewards() {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : data.array("sign_rewards")) list.add(e.getAsInt());
        if (list.isEmpty()) list.add(10);
        return list.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Carries the streak into today: a missed day breaks it, a new day clears today's count. */
    private void rollSign(User u) {
        LocalDate today = today();
        if (u.lastSign == null) return;
        if (!u.lastSign.equals(today)) {
            u.todaySignCount = 0;
            if (!u.lastSign.plusDays(1).equals(today)) u.continuous = 0;
        }
    }

    /** Coins of today's sign (or of the next one when not yet signed). */
    private int todayReward(User u) {
        int[] r = signRewards();
        int dayIndex = u.todaySignCount > 0 ? u.continuous - 1 : u.continuous;
        return r[Math.floorMod(dayIndex, r.length)];
    }

    synchronized Map<String, Object> signStatus(User u) {
        rollSign(u);
        return signData(u, 0, 0);
    }

    private Map<String, Object> signData(User u, int type, int awarded) {
        LocalDate today = today();
        int[] r = signRewards();
        int monthSigned = 0;
        for (LocalDate d : u.signed) if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) monthSigned++;
        int reward = todayReward(u);
        int nextIndex = u.todaySignCount > 0 ? u.continuous : u.continuous + 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sign_days", monthSigned);
        m.put("month_days", today.lengthOfMonth());
        m.put("continuous_sign_days", u.continuous);
        m.put("reward_days", u.continuous);
        m.put("today_sign_count", u.todaySignCount);
        m.put("coin_reward", reward);
        m.put("today_coin_reward", String.valueOf(reward));
        m.put("next_day_reward_coin", String.valueOf(r[Math.floorMod(nextIndex, r.length)]));
        m.put("money_reward", "");
        m.put("coinreward", String.valueOf(awarded));
        m.put("coinsreward_v2", String.valueOf(awarded));
        m.put("type", 1);  // the reward's kind: 1 coins (2 would be cash); the sign rewards are coins
        m.put("reward_times", type == 2 ? 2 : 1);
        List<Map<String, Object>> settings = new ArrayList<>();
        for (int i = 0; i < r.length; i++) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("coin", String.valueOf(r[i]));
            s.put("type", "1");
            settings.add(s);
        }
        m.put("reward_setting", settings);
        return m;
    }

    /** Sign reward: type 1 the day's sign, type 2 the doubled part after it. Returns {code, message, data}. */
    synchronized Object[] signReward(User u, int type) {
        rollSign(u);
        if (type == 1) {
            if (u.todaySignCount > 0) return new Object[]{400301, "今日已签到", signData(u, 1, 0)};
            u.continuous++;
            u.todaySignCount = 1;
            u.lastSign = today();
            u.signed.add(today());
            int coins = todayReward(u);
            addCoins(u, coins, "签到奖励");
            return new Object[]{0, "签到成功", signData(u, 1, coins)};
        }
        if (type == 2) {
            if (u.todaySignCount == 0) return new Object[]{400302, "请先签到", signData(u, 2, 0)};
            if (u.todaySignCount >= 2) return new Object[]{400303, "双倍奖励已领取", signData(u, 2, 0)};
            u.todaySignCount = 2;
            int coins = todayReward(u);
            addCoins(u, coins, "签到双倍奖励");
            return new Object[]{0, "领取成功", signData(u, 2, coins)};
        }
        return new Object[]{400300, "签到类型错误", null};
    }

    // ---------------------------------------------------------------- daily tasks and boxes

    private void rollTasks(User u) {
        LocalDate today = today();
        if (!today.equals(u.taskDay)) {
            u.taskDay = today;
            u.taskDone.clear();
            u.taskRewarded.clear();
            u.vipOpens.clear();
            u.boxes[0] = 1;
            for (int i = 1; i < 4; i++) u.boxes[i] = 0;
            u.lastBoxClaim = 0;
        }
    }

    JsonObject task(int id) {
        return data.find("tasks", "id", String.valueOf(id));
    }

    synchronized Map<String, Object> taskList(User u) {
        if (u != null) rollTasks(u);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.array("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int id = ServerData.num(t, "id");
            int freq = ServerData.num(t, "frequency");
            int done = u == null ? 0 : u.taskDone.getOrDefault(id, 0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("type", ServerData.num(t, "type"));
            m.put("title", ServerData.str(t, "title"));
            m.put("coin", ServerData.num(t, "coin"));
            m.put("frequency", freq);
            m.put("finish", done);
            m.put("total", freq);
            // the app reads award 0 as "not claimed yet" (claimable once finish reaches frequency), else claimed
            m.put("award", u != null && u.taskRewarded.contains(id) ? 1 : 0);
            m.put("url", ServerData.str(t, "url"));
            Map<String, Object> ext = new LinkedHashMap<>();
            ext.put("url", ServerData.str(t, "url"));
            m.put("ext", ext);
            m.put("ad_list", t.has("ad_list") ? adList(u, t) : new ArrayList<>());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("treasure_box", u == null ? boxes(null) : boxes(u));
        m.put("inviter_count", u == null ? 0 : invitees(u).size());
        return m;
    }

    /** The ad task's slots, each with the seconds left of its cool-down ("cd") since the user's last ad (current_cd). */
    private List<Map<String, Object>> adList(User u, JsonObject task) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : task.getAsJsonArray("ad_list")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) m.put(f.getKey(), f.getValue());
            long left = u == null ? 0 : u.lastAd + ServerData.num(e.getAsJsonObject(), "cd") * 1000L - System.currentTimeMillis();
            m.put("current_cd", Math.max(0, (left + 999) / 1000));
            list.add(m);
        }
        return list;
    }

    /** One action of a task (share, watch, ad...): counts it and pays the task's coins. */
    synchronized Object[] doTask(User u, int tid) {
        rollTasks(u);
        JsonObject t = task(tid);
        if (t == null) return new Object[]{400400, "任务不存在", null};
        int done = u.taskDone.getOrDefault(tid, 0);
        if (done >= ServerData.num(t, "frequency")) return new Object[]{400401, "今日任务已完成", null};
        u.taskDone.put(tid, done + 1);
        if (ServerData.num(t, "type") == 3) u.lastAd = System.currentTimeMillis();
        int coins = ServerData.num(t, "coin");
        addCoins(u, coins, ServerData.str(t, "title"));
        return new Object[]{0, "ok", coinData(coins)};
    }

    /** The completion reward of a task whose day count is reached, once a day. */
    synchronized Object[] taskReward(User u, int tid) {
        rollTasks(u);
        JsonObject t = task(tid);
        if (t == null) return new Object[]{400400, "任务不存在", null};
        if (u.taskRewarded.contains(tid)) return new Object[]{400402, "奖励已领取", null};
        if (u.taskDone.getOrDefault(tid, 0) < ServerData.num(t, "frequency")) return new Object[]{400403, "任务未完成", null};
        u.taskRewarded.add(tid);
        int coins = ServerData.num(t, "coin");
        addCoins(u, coins, ServerData.str(t, "title") + "完成奖励");
        return new Object[]{0, "ok", coinData(coins)};
    }

    static Map<String, Object> coinData(int coins) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", coins);
        return m;
    }

    private Map<String, Object> boxes(User u) {
        JsonObject cfg = data.object("boxes");
        int cooldown = cfg.has("cooldown") ? cfg.get("cooldown").getAsInt() : 600;
        List<Map<String, Object>> status = new ArrayList<>();
        int timeArea = 0;
        for (int i = 0; i < 4; i++) {
            JsonObject r = cfg.has("rewards") && cfg.getAsJsonArray("rewards").size() > i
                    ? cfg.getAsJsonArray("rewards").get(i).getAsJsonObject() : new JsonObject();
            int st = u == null ? (i == 0 ? 1 : 0) : u.boxes[i];
            if (u != null && st == 0 && (i == 0 || u.boxes[i - 1] == 3)) {
                long left = u.lastBoxClaim + cooldown * 1000L - System.currentTimeMillis();
                if (left <= 0) {
                    u.boxes[i] = st = 1;
                } else {
                    timeArea = (int) ((left + 999) / 1000);
                }
            }
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("status", st);
            s.put("type", ServerData.num(r, "type"));
            s.put("coins", ServerData.str(r, "coins"));
            s.put("count", i + 1);
            status.add(s);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time_area", timeArea);
        m.put("status", status);
        return m;
    }

    /** num 1..4: an openable box (1) becomes claimable (2); a claimable one pays out (3) and starts the next one's wait. */
    synchronized Object[] openBox(User u, int num) {
        rollTasks(u);
        boxes(u);
        if (num < 1 || num > 4) return new Object[]{400500, "宝箱不存在", null};
        int i = num - 1;
        if (u.boxes[i] == 1) {
            u.boxes[i] = 2;
        } else if (u.boxes[i] == 2) {
            JsonObject r = data.object("boxes").getAsJsonArray("rewards").get(i).getAsJsonObject();
            int amount = ServerData.num(r, "coins");
            if (ServerData.num(r, "type") == 2) addCash(u, amount, "宝箱红包");
            else addCoins(u, amount, "开宝箱");
            u.boxes[i] = 3;
            u.lastBoxClaim = System.currentTimeMillis();
        } else {
            return new Object[]{400510, u.boxes[i] == 3 ? "宝箱已领取" : "宝箱未解锁", boxes(u)};
        }
        return new Object[]{0, "ok", boxes(u)};
    }

    /** Coin timer: an action starts a flag; a full coin ring's profit pays the coin-ball reward. */
    synchronized Map<String, Object> timerAction(User u, String oldFlag) {
        if (oldFlag != null) u.timerFlags.remove(oldFlag);
        String flag = UUID.randomUUID().toString().substring(0, 8);
        u.timerFlags.put(flag, System.currentTimeMillis());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", flag);
        m.put("step", u.timerFlags.size());
        m.put("list", new ArrayList<>());
        return m;
    }

    synchronized Map<String, Object> timerProfit(User u, String flag) {
        // the flag is checked only when one is sent (the ring asks with none when no action report gave one)
        if (flag != null && !flag.isEmpty() && u.timerFlags.remove(flag) == null) return coinData(0);
        int coins = data.integer("coin_ball_reward", 20);
        addCoins(u, coins, "看视频奖励");
        return coinData(coins);
    }

    // ---------------------------------------------------------------- open-VIP dialog counts

    static final String[] TASK_SOURCES = {"lework", "mushroom", "xianwan", "shanyou"};

    /** The day's opens a non-VIP user has left per task source (the dialog is forced at 0), and the limit as count_set. */
    synchronized Map<String, Object> vipOpenCount(User u) {
        rollTasks(u);
        int limit = ServerData.num(data.object("vip"), "open_limit");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count_set", limit);
        for (String source : TASK_SOURCES) m.put(source, Math.max(0, limit - u.vipOpens.getOrDefault(source, 0)));
        return m;
    }

    /** A task source opened past the open-VIP dialog (update_baseinfo's banner). */
    synchronized Map<String, Object> countVipOpen(User u, String source) {
        rollTasks(u);
        if (java.util.Arrays.asList(TASK_SOURCES).contains(source)) u.vipOpens.merge(source, 1, Integer::sum);
        return vipOpenCount(u);
    }

    // ---------------------------------------------------------------- invites

    List<User> invitees(User u) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) if (x.inviter != null && x.inviter == u.uid) list.add(x);
        return list;
    }

    /** Binds an inviter by uid: null on success, else the refusal's message. The inviter earns 30 fen. */
    synchronized String bindInviter(User u, String code) {
        int id;
        try {
            id = Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            return "UID输入有误";
        }
        User inviter = users.get(id);
        if (inviter == null) return "邀请人不存在";
        if (inviter.uid == u.uid) return "不能绑定自己";
        if (u.inviter != null) return "已绑定邀请人";
        for (Integer up = inviter.inviter; up != null; up = users.containsKey(up) ? users.get(up).inviter : null) {
            if (up == u.uid) return "不能绑定自己的好友";
        }
        u.inviter = inviter.uid;
        addCash(inviter, 30, "邀请好友奖励");
        return null;
    }

    synchronized Map<String, Object> inviteInfo(User u) {
        List<User> direct = invitees(u);
        int grand = 0;
        for (User x : direct) grand += invitees(x).size();
        int fromInvites = 0;
        for (Record r : u.cashLog) if (r.desc.startsWith("邀请")) fromInvites += r.amount;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.uid));
        m.put("invitee", String.valueOf(direct.size()));
        m.put("initee_grand", String.valueOf(grand));
        m.put("red_envelopes", yuan(fromInvites));
        m.put("red_envelopes_grand", yuan(0));
        return m;
    }

    synchronized Map<String, Object> inviterOf(User u) {
        User inviter = u.inviter == null ? null : users.get(u.inviter);
        Map<String, Object> m = new LinkedHashMap<>();
        if (inviter != null) {
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("id", inviter.uid);
            i.put("nickname", inviter.nickname);
            i.put("avatar", inviter.avatar);
            m.put("inviter", i);
        } else {
            m.put("inviter", null);
        }
        return m;
    }

    synchronized User inviterUser(User u) {
        return u.inviter == null ? null : users.get(u.inviter);
    }

    synchronized Map<String, Object> inviteRecords(User u) {
        List<Map<String, Object>> cash = new ArrayList<>(), gcash = new ArrayList<>();
        int a7 = 0, a30 = 0, g7 = 0, g30 = 0;
        for (User x : invitees(u)) {
            cash.add(pupil(x));
            if (active(x, 7)) a7++;
            if (active(x, 30)) a30++;
            for (User y : invitees(x)) {
                gcash.add(pupil(y));
                if (active(y, 7)) g7++;
                if (active(y, 30)) g30++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cash", cash);
        m.put("gcash", gcash);
        m.put("invitee", activity(a7, a30));
        m.put("ginvitee", activity(g7, g30));
        return m;
    }

    private boolean active(User x, int days) {
        return x.lastSign != null && !x.lastSign.isBefore(today().minusDays(days));
    }

    private static Map<String, Object> activity(int a7, int a30) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("activity7", a7);
        m.put("activity30", a30);
        return m;
    }

    private static Map<String, Object> pupil(User x) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", x.uid);
        p.put("avatar", x.avatar);
        p.put("nickname", x.nickname);
        p.put("cash", 0.3);
        p.put("time", x.created);
        return p;
    }

    // ---------------------------------------------------------------- feed, uploaders, follows, thumbs-up

    JsonObject uploader(String uid) {
        return data.find("uploaders", "uid", uid == null ? "" : uid);
    }

    JsonObject video(long vid) {
        return data.find("videos", "vid", String.valueOf(vid));
    }

    synchronized List<User> fansOf(String uploaderId) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) if (x.follows.contains(uploaderId)) list.add(x);
        return list;
    }

    synchronized int fans(String uploaderId) {
        int n = 0;
        for (User x : users.values()) if (x.follows.contains(uploaderId)) n++;
        return n;
    }

    synchronized int likes(long vid) {
        JsonObject v = video(vid);
        int n = v == null ? 0 : ServerData.num(v, "likes");
        for (User x : users.values()) if (x.likes.contains(vid)) n++;
        return n;
    }

    /** Follows (true) or unfollows an uploader: returns false when nothing changed. */
    synchronized boolean follow(User u, String uploaderId, boolean follow) {
        return follow ? u.follows.add(uploaderId) : u.follows.remove(uploaderId);
    }

    synchronized boolean follows(User u, String uploaderId) {
        return u != null && u.follows.contains(uploaderId);
    }

    /** Thumbs-up (num 1) or its cancel (num -1): returns false when nothing changed. */
    synchronized boolean thumbsUp(User u, long vid, boolean up) {
        return up ? u.likes.add(vid) : u.likes.remove(vid);
    }

    synchronized boolean liked(User u, long vid) {
        return u != null && u.likes.contains(vid);
    }

    synchronized Set<String> followed(User u) {
        return u == null ? Set.of() : new LinkedHashSet<>(u.follows);
    }

    // ---------------------------------------------------------------- play records

    synchronized void addPlayRecord(User u, long vid, Map<String, Object> record) {
        u.playRecords.remove(vid);
        u.playRecords.put(vid, record);
    }

    synchronized List<Map<String, Object>> playRecords(User u) {
        List<Map<String, Object>> list = new ArrayList<>(u.playRecords.values());
        java.util.Collections.reverse(list);
        return list;
    }

    // ---------------------------------------------------------------- ore tasks

    synchronized Order receiveOreTask(User u, int taskId) {
        for (Order o : u.orders.values()) if (o.taskId == taskId && o.status < 3) return o;
        Order o = new Order(nextOrderId++, taskId, stamp());
        u.orders.put(o.id, o);
        return o;
    }

    synchronized int taken(int taskId) {
        int n = 0;
        for (User x : users.values()) for (Order o : x.orders.values()) if (o.taskId == taskId) n++;
        return n;
    }

    synchronized Order orderFor(User u, int taskId) {
        settleOreTasks(u);
        Order found = null;
        for (Order o : u.orders.values()) if (o.taskId == taskId) found = o;
        return found;
    }

    synchronized Order order(User u, int orderId) {
        return u == null ? null : u.orders.get(orderId);
    }

    synchronized boolean submitOreTask(User u, int taskId, String content) {
        Order o = orderFor(u, taskId);
        if (o == null || o.status != 1) return false;
        o.status = 2;
        o.content = content;
        o.submitted = now();
        settleOreTasks(u);
        return true;
    }

    synchronized List<Order> orders(User u) {
        settleOreTasks(u);
        return new ArrayList<>(u.orders.values());
    }

    /** Seconds left of an order's current step: to submit (the task's take_up_time minutes) or to be checked (check_time_limit s). */
    synchronized int secondsLeft(Order o) {
        JsonObject t = data.find("ore_tasks", "id", String.valueOf(o.taskId));
        if (t == null || o.status > 2) return 0;
        LocalDateTime end = o.status == 1 ? LocalDateTime.parse(o.created, TIME).plusMinutes(ServerData.num(t, "take_up_time"))
                : o.submitted.plusSeconds(ServerData.num(t, "check_time_limit"));
        return (int) Math.max(0, java.time.Duration.between(now(), end).getSeconds());
    }

    /** A submission whose check time is over is approved: the order completes and pays the task's ore. */
    private void settleOreTasks(User u) {
        for (Order o : u.orders.values()) {
            JsonObject t = data.find("ore_tasks", "id", String.valueOf(o.taskId));
            if (o.status != 2 || t == null || secondsLeft(o) > 0) continue;
            o.status = 10;
            addOre(u, ServerData.num(t, "ore"), ServerData.str(t, "title"));
        }
    }

    // ---------------------------------------------------------------- reports and events

    synchronized void report(String deviceId, Map<String, String> params) {
        devices.put(deviceId == null ? "" : deviceId, new LinkedHashMap<>(params));
    }

    synchronized int pointReport(String point) {
        return pointReports.merge(point, 1, Integer::sum);
    }

    /** Recent cash-outs and earnings of all users, newest first, for marquees. */
    synchronized List<Map<String, Object>> recentEvents(int max) {
        List<Object[]> all = new ArrayList<>();
        for (User x : users.values()) {
            for (Record r : x.cashLog) all.add(new Object[]{r, x});
            for (Record r : x.oreLog) all.add(new Object[]{r, x});
        }
        all.sort((a, b) -> ((Record) b[0]).time.compareTo(((Record) a[0]).time));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] e : all.subList(0, Math.min(max, all.size()))) {
            Record r = (Record) e[0];
            User x = (User) e[1];
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickname", x.nickname);
            m.put("nick_name", x.nickname);
            m.put("avatar", x.avatar);
            m.put("img", x.avatar);
            m.put("ore", String.valueOf(Math.abs(r.amount)));
            m.put("stype", r.desc);
            m.put("created_at", r.time);
            m.put("time_from_now", r.time);
            list.add(m);
        }
        return list;
    }
}
