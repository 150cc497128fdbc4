package com.syvivel.wawaji.standin;

// Stand-in for the game operator's HTTP backend (www.dollmachine.example/api/...), for tests:
// users, coins, prizes, shipping, addresses, score shop and rank kept in memory, on 127.0.0.1.
// Every reply is HTTP 200 {"code":0,"msg":"","data":...}; a failure has code 1 and a Chinese msg.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendStandIn {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYOXMmAAOaAcwPZWQaAAAAAElFTkSuQmCC");
    private static final String[] STATUS = {"寄存中", "待发货", "已发货", "已兑换", "已收货"};
    private static final int PAGE = 10, GOODS_PAGE = 5;

    private interface H {
        Object run(Map<String, String> p, String tail);
    }

    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    // 成功但带提示语的返回
    private static class Ok {
        final String msg;
        final Object data;

        Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static class User {
        String id, login, openid, token, nicename, avatar, loginType, bonusDate, agentUid;
        int coin, score, wins, worshipNums, bonusDay;
        boolean agent, rewarded;
        final Set<String> worshipped = new HashSet<>();
        final List<JSONObject> addresses = new ArrayList<>(), prizes = new ArrayList<>(),
                coinLog = new ArrayList<>(), scoreLog = new ArrayList<>(), plays = new ArrayList<>(),
                coupons = new ArrayList<>(), feedback = new ArrayList<>(), shopOrders = new ArrayList<>();
    }

    private final Map<String, H> mRoutes = new HashMap<>();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mSocketTokens = new HashMap<>();
    private final Map<String, JSONObject> mShipOrders = new HashMap<>();
    private final List<JSONObject> mPayOrders = new ArrayList<>();
    private final List<JSONObject> mCatches = new ArrayList<>(); // 抓中的记录，新的在前
    private final Map<String, Integer> mPlayerWorship = new HashMap<>();
    private HttpServer mServer;
    private JSONObject mCat;
    private boolean mMaintain;
    private String mApkVer;
    private int mNextUid = 1001, mNextId = 101, mSeq = 1;

    public BackendStandIn() {
        service("Category.index", (p, t) -> mCat.getJSONArray("tabs"));
        service("Home.getConfig", (p, t) -> config());
        service("Login.userLogin", (p, t) -> login(p));
        service("Login.userLoginByThird", (p, t) -> loginByThird(p));
        service("User.getBaseInfo", (p, t) -> baseInfo(me(p)));
        service("User.getBalance", (p, t) -> balance(me(p)));
        service("User.Bonus", (p, t) -> bonus(me(p)));
        service("Charge.getOrder", (p, t) -> chargeOrder(who(p), p));
        service("Live.getLatelyList", (p, t) -> catches(p.get("goods_id")));
        service("Me.invite", (p, t) -> invite(me(p)));
        service("Me.toyRecord", (p, t) -> toyRecord(me(p)));
        service("Me.coinRecord", (p, t) -> coinRecord(me(p)));
        service("Me.feedback", (p, t) -> feedback(me(p), p));
        service("Me.isAgent", (p, t) -> obj("is_agent", me(p).agent));
        service("Me.accept", (p, t) -> accept(me(p)));
        service("Me.setAgent", (p, t) -> setAgent(me(p), p));
        service("Me.exchange", (p, t) -> exchange(me(p), p));
        service("CustomerChat.index", (p, t) -> chatWelcome(me(p)));
        service("Shopscore.index", (p, t) -> shopIndex(me(p)));
        service("Shopscore.getScoresObtain", (p, t) -> scores(me(p), p, "catch_toy", false));
        service("Shopscore.getScoresBuyToy", (p, t) -> scores(me(p), p, "score_buytoy", false));
        service("Shopscore.getScoresExchange", (p, t) -> scores(me(p), p, "score_exchangecoin", true));
        service("Shopscore.detail", (p, t) -> shopDetail(me(p), p));
        service("Shopscore.order", (p, t) -> shopOrder(me(p), p));
        service("Dolls.getDollsAll", (p, t) -> dolls(me(p), p, -1));
        service("Dolls.getDollsDeposit", (p, t) -> dolls(me(p), p, 0));
        service("Dolls.getDollsDeliver", (p, t) -> dolls(me(p), p, 1));
        service("Dolls.getDollsReceipt", (p, t) -> dolls(me(p), p, 2));
        service("Dolls.getDollsExchange", (p, t) -> dolls(me(p), p, 3));
        service("Dolls.DollsPostage", (p, t) -> postage(me(p), p));
        service("Dolls.DollsExchange", (p, t) -> dollsExchange(me(p), p));
        service("Dolls.postage", (p, t) -> express(who(p), p));
        service("Dolls.detail", (p, t) -> dollsDetail(who(p), p));
        service("Dolls.dollsReceipt", (p, t) -> receipt(who(p), p));
        service("Dolls.delDollsReceipt", (p, t) -> delDoll(me(p), p, 2, 4));
        service("Dolls.delDollsExchange", (p, t) -> delDoll(me(p), p, 3, 3));
        service("Rank.GetRanklist", (p, t) -> rankList(me(p), p));
        service("Rank.GetReward", (p, t) -> rankReward(me(p)));
        service("Rank.rankRules", (p, t) -> obj("list", mCat.getJSONArray("rankRules")));
        service("Rank.SetWorship", (p, t) -> worship(me(p), p));
        mRoutes.put("GET /api/goods", (p, t) -> hot(p));
        mRoutes.put("GET /api/goods/*", (p, t) -> goodsDetail(t, p));
        mRoutes.put("GET /api/getRoom", (p, t) -> room(p));
        mRoutes.put("GET /api/school", (p, t) -> mCat.getJSONArray("schools"));
        mRoutes.put("GET /api/user/token", (p, t) -> socketToken(who(p)));
        mRoutes.put("GET /api/user/address/*", (p, t) -> new JSONArray(new ArrayList<>(who(p).addresses)));
        mRoutes.put("POST /api/user/address", (p, t) -> saveAddress(who(p), p, null));
        mRoutes.put("PUT /api/user/address/*", (p, t) -> saveAddress(who(p), p, t));
        mRoutes.put("GET /api/user/coupons/*", (p, t) -> coupons(who(p), t));
        mRoutes.put("GET /api/ucenter/recommend", (p, t) -> {
            who(p);
            return goodsList().get(0);
        });
        mRoutes.put("GET /api/recommend", (p, t) -> recommend(who(p)));
        mRoutes.put("GET /api/ucenter/order/express", (p, t) -> newExpress(who(p)));
    }

    private void service(String name, H h) {
        mRoutes.put("S " + name, h);
    }

    // ---------------- public API for the start class, tests and the socket stand-in

    public void start() {
        try {
            mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mServer.createContext("/", this::handle);
        mServer.start();
        mCat = JSON.parseObject(readAll(BackendStandIn.class.getResourceAsStream("catalogue.json"))
                .replace("{HOST}", url()), Feature.OrderedField);
        for (JSONObject w : mCat.getJSONArray("winners").toJavaList(JSONObject.class)) {
            w.put("goods_name", goods(w.getString("goods_id")).getString("name"));
            mCatches.add(w);
        }
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized boolean takeCoins(String uid, int n) {
        User u = mUsers.get(uid);
        if (u == null || u.coin < n) {
            return false;
        }
        addCoin(u, -n, "游戏消费");
        return true;
    }

    public synchronized int coins(String uid) {
        User u = mUsers.get(uid);
        return u == null ? 0 : u.coin;
    }

    public synchronized void setCoins(String uid, int n) {
        mUsers.get(uid).coin = n;
    }

    /** 房间每局的币价：该房间商品的 coin */
    public synchronized int roomPrice(String roomId) {
        JSONObject g = find(goodsList(), "room_id", roomId);
        if (g == null) {
            throw new IllegalArgumentException("no room " + roomId);
        }
        return g.getIntValue("coin");
    }

    public synchronized void setWins(String uid, int n) {
        mUsers.get(uid).wins = n;
    }

    /** 给用户加 n 个寄存中的娃娃 */
    public synchronized void addPrizes(String uid, String goodsId, int n) {
        for (int i = 0; i < n; i++) {
            newPrize(mUsers.get(uid), goods(goodsId));
        }
    }

    /** 通过游戏 socket 玩的一局：记上机记录；抓中时再加寄存中的娃娃、抓中次数和抓中记录 */
    public synchronized void round(String uid, String goodsId, boolean caught) {
        User u = mUsers.get(uid);
        JSONObject g = goods(goodsId);
        if (!caught) {
            play(u, g);
            return;
        }
        newPrize(u, g);
        mCatches.add(0, obj("avatar", u.avatar, "user_nicename", u.nicename, "datetime", now(),
                "goods_id", g.getIntValue("id"), "goods_name", g.getString("name")));
    }

    /** 该房间（商品）最近抓中的人；goodsId 为 null 时是所有房间的，即跑马灯 */
    public synchronized JSONArray catches(String goodsId) {
        JSONArray a = new JSONArray();
        for (JSONObject c : mCatches) {
            if (goodsId == null || goodsId.equals(c.getString("goods_id"))) {
                a.add(c);
            }
        }
        return a;
    }

    public synchronized String uidForSocketToken(String token) {
        return mSocketTokens.get(token);
    }

    public synchronized void setMaintain(boolean on) {
        mMaintain = on;
    }

    /** 配置里的最新版本号, 默认是目录里的(与应用相同) */
    public synchronized void setLatestVersion(String version) {
        mApkVer = version;
    }

    /** 该用户提交过的反馈内容 */
    public synchronized List<String> feedback(String uid) {
        List<String> all = new ArrayList<>();
        for (JSONObject f : mUsers.get(uid).feedback) {
            all.add(f.getString("contents"));
        }
        return all;
    }

    /** 把该用户最后一笔未付的订单（充值或邮费）记为已付 */
    public synchronized void confirmPaid(String uid) {
        for (int i = mPayOrders.size() - 1; i >= 0; i--) {
            JSONObject o = mPayOrders.get(i);
            if (uid.equals(o.getString("uid")) && !o.getBooleanValue("paid")) {
                o.put("paid", true);
                User u = mUsers.get(uid);
                if (o.containsKey("coin")) {
                    addCoin(u, o.getIntValue("coin"), "充值");
                } else {
                    List<JSONObject> recs = deposited(u, o.getString("ids"));
                    ship(recs, o.getString("contacts"), o.getString("mobile"), o.getString("province"),
                            o.getString("city"), o.getString("addr"), o.getString("type_name"), false);
                }
                return;
            }
        }
    }

    // ---------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, "image/png", PNG);
            return;
        }
        if (path.startsWith("/web/")) {
            send(ex, "text/html; charset=utf-8", "<html><body><p>活动页</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(readAll(ex.getRequestBody()), p);
        JSONObject env = new JSONObject(true);
        synchronized (this) {
            try {
                Object r = dispatch(ex.getRequestMethod(), path, p);
                env.put("code", 0);
                env.put("msg", r instanceof Ok ? ((Ok) r).msg : "");
                env.put("data", r instanceof Ok ? ((Ok) r).data : r);
            } catch (Fail f) {
                env.put("code", 1);
                env.put("msg", f.getMessage());
            } catch (RuntimeException e) {
                env.put("code", 500);
                env.put("msg", "服务器错误");
            }
        }
        send(ex, "application/json; charset=utf-8",
                JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private Object dispatch(String method, String path, Map<String, String> p) {
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        H h;
        String tail = null;
        if (path.equals("/api/public") || path.equals("/api/public/appapi")) {
            h = mRoutes.get("S " + p.get("service"));
        } else {
            h = mRoutes.get(method + " " + path);
            if (h == null) {
                int slash = path.lastIndexOf('/');
                tail = path.substring(slash + 1);
                h = mRoutes.get(method + " " + path.substring(0, slash) + "/*");
            }
        }
        if (h == null) {
            throw new Fail("接口不存在");
        }
        return h.run(p, tail);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        try {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = is.read(b)) > 0; ) {
                bo.write(b, 0, n);
            }
            return new String(bo.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- helpers

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String seq(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (mSeq++);
    }

    private static int page(Map<String, String> p) {
        String s = p.containsKey("page") ? p.get("page") : p.get("p");
        return s == null || s.isEmpty() ? 1 : Math.max(1, Integer.parseInt(s));
    }

    private static JSONArray slice(List<JSONObject> all, int page) {
        return slice(all, page, PAGE);
    }

    private static JSONArray slice(List<JSONObject> all, int page, int size) {
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    // uid 与 token 都要对上
    private User me(Map<String, String> p) {
        User u = who(p);
        if (!u.token.equals(p.get("token"))) {
            throw new Fail("请先登录");
        }
        return u;
    }

    // 只带 uid 的接口
    private User who(Map<String, String> p) {
        User u = mUsers.get(p.get("uid"));
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }

    private List<JSONObject> goodsList() {
        return mCat.getJSONArray("goods").toJavaList(JSONObject.class);
    }

    private JSONObject goods(String id) {
        for (JSONObject g : goodsList()) {
            if (g.getString("id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    private JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private void addCoin(User u, int n, String action) {
        u.coin += n;
        u.coinLog.add(0, obj("action_name", action, "add_time", now(), "totalcoin", (n >= 0 ? "+" : "") + n));
    }

    private void addScore(User u, JSONObject rec) {
        rec.put("id", mNextId++);
        rec.put("datetime", now());
        u.scoreLog.add(0, rec);
    }

    // ---------------- users

    private Object login(Map<String, String> p) {
        String login = p.get("user_login"), code = p.get("code");
        if (login == null || login.isEmpty() || code == null || code.isEmpty()) {
            throw new Fail("请输入手机号和验证码");
        }
        for (User u : mUsers.values()) {
            if (login.equals(u.login)) {
                return obj("id", u.id, "token", u.token);
            }
        }
        User u = newUser("phone", null);
        u.login = login;
        return obj("id", u.id, "token", u.token);
    }

    private Object loginByThird(Map<String, String> p) {
        String openid = p.get("openid");
        if (openid == null || openid.isEmpty()) {
            throw new Fail("授权失败");
        }
        for (User u : mUsers.values()) {
            if (openid.equals(u.openid)) {
                return obj("id", u.id, "token", u.token);
            }
        }
        User u = newUser("wx", p.get("nicename"));
        u.openid = openid;
        if (p.get("avatar") != null && !p.get("avatar").isEmpty()) {
            u.avatar = p.get("avatar");
        }
        return obj("id", u.id, "token", u.token);
    }

    private User newUser(String type, String nicename) {
        JSONObject start = mCat.getJSONObject("start");
        User u = new User();
        u.id = String.valueOf(mNextUid++);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.loginType = type;
        u.nicename = nicename == null || nicename.isEmpty() ? "玩家" + u.id : nicename;
        u.avatar = url() + "/img/avatar" + u.id + ".png";
        mUsers.put(u.id, u);
        addCoin(u, start.getIntValue("coin"), "注册赠送");
        JSONObject addr = (JSONObject) start.getJSONObject("address").clone();
        addr.put("id", mNextId++);
        u.addresses.add(addr);
        for (JSONObject s : start.getJSONArray("scores").toJavaList(JSONObject.class)) {
            JSONObject g = goods(s.getString("goods_id"));
            addScore(u, obj("action_type", "catch_toy", "roomname", g.getString("name"), "iswin", "抓中",
                    "goods_pic", g.getString("pic"), "type", "+", "totalcoin", s.getIntValue("totalcoin")));
        }
        u.score = start.getIntValue("score");
        for (JSONObject s : start.getJSONArray("prizes").toJavaList(JSONObject.class)) {
            JSONObject rec = newPrize(u, goods(s.getString("goods_id")));
            int status = s.getIntValue("status");
            if (status == 3) {
                setStatus(rec, 3);
            } else if (status > 0) {
                List<JSONObject> one = new ArrayList<>();
                one.add(rec);
                String[] a = addr.getString("address").split(" ");
                ship(one, addr.getString("name"), addr.getString("mobile"), a[0], a[1], a[3], "余额支付", status >= 2);
                setStatus(rec, status);
            }
        }
        for (JSONObject s : start.getJSONArray("coupons").toJavaList(JSONObject.class)) {
            JSONObject g = goods(s.getString("goods_id"));
            u.coupons.add(obj("id", String.valueOf(mNextId++), "goods_id", g.getIntValue("id"), "thumb", g.getString("pic"),
                    "name", g.getString("name"), "expire_at", s.getString("expire_at"), "state", s.getString("state")));
        }
        return u;
    }

    // 抓中的娃娃，寄存中
    private JSONObject newPrize(User u, JSONObject g) {
        JSONObject rec = obj("id", mNextId++, "name", g.getString("name"), "thumb", g.getString("pic"),
                "goods_price", g.getString("price"), "goods_coin", g.getString("coin"), "status", 0,
                "is_coupons", g.getString("is_coupons"), "status_format", STATUS[0],
                "postage", mCat.getString("postage"), "coin_exchange", g.getString("exchange"),
                "goods_id", g.getIntValue("id"));
        u.prizes.add(rec);
        u.wins++;
        play(u, g);
        return rec;
    }

    // 上机记录
    private void play(User u, JSONObject g) {
        u.plays.add(0, obj("name", g.getString("name"), "datetime", now(), "thumb", g.getString("pic")));
    }

    private JSONObject baseInfo(User u) {
        return obj("id", u.id, "user_nicename", u.nicename, "avatar", u.avatar, "avatar_thumb", u.avatar, "sex", 0,
                "signature", "", "coin", u.coin, "count_all", u.plays.size(), "count_win", u.wins, "consumption", "0",
                "birthday", "", "mobile", u.login == null ? "" : u.login, "login_type", u.loginType, "isworship", 0,
                "worship_nums", u.worshipNums, "score", u.score,
                "scoreexchange_percent", mCat.getIntValue("scoreexchange_percent"));
    }

    private JSONObject config() {
        JSONObject c = (JSONObject) mCat.getJSONObject("config").clone();
        c.put("maintain_switch", mMaintain ? "1" : "0");
        if (mApkVer != null) {
            c.put("apk_ver", mApkVer);
        }
        return c;
    }

    private Object socketToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        mSocketTokens.put(t, u.id);
        return t;
    }

    // 连续签到：当天第一次请求发放当天奖励，再次请求 bonus_day 为 0
    private Object bonus(User u) {
        JSONArray list = mCat.getJSONArray("bonus");
        String today = LocalDate.now().toString();
        if (today.equals(u.bonusDate)) {
            return obj("bonus_day", 0, "bonus_list", list);
        }
        boolean row = LocalDate.now().minusDays(1).toString().equals(u.bonusDate);
        u.bonusDay = row ? u.bonusDay % list.size() + 1 : 1;
        u.bonusDate = today;
        addCoin(u, list.getJSONObject(u.bonusDay - 1).getIntValue("coin"), "签到奖励");
        return obj("bonus_day", u.bonusDay, "bonus_list", list);
    }

    // ---------------- home, rooms, goods

    // 首页按校区列出商品：没写 school 的属于第一个校区，school_id 为 0 时也按第一个校区
    private Object hot(Map<String, String> p) {
        String tab = p.get("tab"), first = mCat.getJSONArray("schools").getJSONObject(0).getString("id");
        String school = p.get("school_id") == null || "0".equals(p.get("school_id")) ? first : p.get("school_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : goodsList()) {
            boolean here = school.equals(g.containsKey("school") ? g.getString("school") : first);
            if (here && (tab == null || tab.isEmpty() || "0".equals(tab) || tab.equals(g.getString("tab")))) {
                list.add(g);
            }
        }
        return obj("slide", mCat.getJSONArray("banners"), "list", slice(list, page(p), GOODS_PAGE));
    }

    private Object room(Map<String, String> p) {
        JSONObject g = goods(String.valueOf(p.get("goods_id")));
        if (g == null) {
            throw new Fail("房间不存在");
        }
        return obj("room_id", g.getString("room_id"), "number", g.getString("number"));
    }

    // id 可以是商品 id，也可以是娃娃记录 id
    private Object goodsDetail(String id, Map<String, String> p) {
        JSONObject g = goods(id);
        String rec = p.get("toyrecords_id");
        for (User u : mUsers.values()) {
            for (JSONObject r : u.prizes) {
                String rid = r.getString("id");
                if (rid.equals(rec) || g == null && rid.equals(id)) {
                    g = goods(r.getString("goods_id"));
                }
            }
        }
        if (g == null) {
            return new JSONArray();
        }
        return obj("detail", g.getString("detail"), "name", g.getString("name"), "price", g.getString("price"));
    }

    private Object recommend(User u) {
        JSONArray a = new JSONArray();
        for (JSONObject g : goodsList()) {
            if (!"true".equals(g.getString("is_coupons")) && a.size() < 4) {
                a.add(g);
            }
        }
        return a;
    }

    // ---------------- coins and charge

    private Object balance(User u) {
        return obj("coin", u.coin, "rules", mCat.getJSONArray("chargeRules"));
    }

    private Object chargeOrder(User u, Map<String, String> p) {
        JSONObject rule = find(mCat.getJSONArray("chargeRules").toJavaList(JSONObject.class), "id", String.valueOf(p.get("changeid")));
        if (rule == null) {
            throw new Fail("充值规则不存在");
        }
        if (!"1".equals(p.get("type")) && !"2".equals(p.get("type"))) {
            throw new Fail("请选择支付方式");
        }
        JSONObject pay = obj("orderid", seq("CZ"), "money", rule.getString("money"), "coin", rule.getIntValue("coin"), "type", p.get("type"));
        if ("2".equals(p.get("type"))) {
            // 微信支付参数（WxPayTask 读取），签名只是占位
            String nonce = UUID.randomUUID().toString().replace("-", "");
            pay.putAll(obj("appid", "wxstandin", "partnerid", "1900000001", "prepayid", "wx" + pay.getString("orderid"),
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Integer.toHexString((pay.getString("orderid") + nonce).hashCode()).toUpperCase()));
        }
        JSONObject o = (JSONObject) pay.clone();
        o.put("uid", u.id);
        mPayOrders.add(o);
        return pay;
    }

    private Object coinRecord(User u) {
        return obj("coin", u.coin, "list", u.coinLog);
    }

    private Object toyRecord(User u) {
        return obj("count", u.plays.size(), "list", u.plays);
    }

    // ---------------- me

    private Object invite(User u) {
        int friends = 0;
        for (User o : mUsers.values()) {
            if (u.id.equals(o.agentUid)) {
                friends++;
            }
        }
        return obj("code", "YQ" + u.id, "friend_total", friends);
    }

    private Object feedback(User u, Map<String, String> p) {
        String c = p.get("contents");
        if (c == null || c.trim().isEmpty()) {
            throw new Fail("请填写反馈内容");
        }
        u.feedback.add(obj("contents", c, "addtime", now()));
        return "反馈成功";
    }

    private Object accept(User u) {
        return obj("is_agent", u.agent);
    }

    private Object setAgent(User u, Map<String, String> p) {
        String code = p.get("code");
        User up = code != null && code.startsWith("YQ") ? mUsers.get(code.substring(2)) : null;
        if (up == null || up == u) {
            throw new Fail("邀请码不存在");
        }
        if (u.agent) {
            throw new Fail("已经接受过邀请了");
        }
        u.agent = true;
        u.agentUid = up.id;
        return new Ok("接受邀请成功", "");
    }

    private Object exchange(User u, Map<String, String> p) {
        int num;
        try {
            num = Integer.parseInt(p.get("num").trim());
        } catch (RuntimeException e) {
            num = 0;
        }
        if (num <= 0) {
            throw new Fail("请输入正确的数量");
        }
        int cost = num * mCat.getIntValue("scoreexchange_percent");
        if (u.score < cost) {
            throw new Fail("积分不足");
        }
        u.score -= cost;
        addCoin(u, num, "积分兑换");
        addScore(u, obj("action_type", "score_exchangecoin", "action", "兑换娃娃币", "num", num, "goods_pic", "",
                "type", "-", "totalcoin", cost));
        return obj("coin", u.coin, "score", u.score);
    }

    private Object chatWelcome(User u) {
        return obj("id", 1, "to_uid", Integer.parseInt(u.id), "from_uid", 0, "content", "您好，请问有什么可以帮您？",
                "updated_at", now(), "is_admin", 1, "avatar", url() + "/img/kefu.png", "name", "客服", "created_at", now());
    }

    private Object coupons(User u, String state) {
        JSONArray a = new JSONArray();
        for (JSONObject c : u.coupons) {
            if (c.getString("state").equals(state)) {
                a.add(c);
            }
        }
        return a;
    }

    // ---------------- score shop

    private Object shopIndex(User u) {
        return obj("banner", mCat.getJSONArray("shopBanners"), "user", obj("score", u.score),
                "list", obj("data", mCat.getJSONArray("shopItems")));
    }

    private JSONObject shopItem(String id) {
        JSONObject it = find(mCat.getJSONArray("shopItems").toJavaList(JSONObject.class), "id", String.valueOf(id));
        if (it == null) {
            throw new Fail("商品不存在");
        }
        return it;
    }

    private Object shopDetail(User u, Map<String, String> p) {
        JSONObject it = shopItem(p.get("id"));
        JSONArray banner = new JSONArray();
        banner.add(it.getString("thumb"));
        return obj("banner_arr", banner, "goods_info", it);
    }

    private Object shopOrder(User u, Map<String, String> p) {
        JSONObject it = shopItem(p.get("goodsid"));
        int score = it.getIntValue("score");
        if (u.score < score) {
            throw new Fail("积分不足");
        }
        u.score -= score;
        JSONObject order = obj("orderno", seq("JF"), "goodsid", it.getIntValue("id"), "goodsname", it.getString("name"),
                "sendname", p.get("sendname"), "phone", p.get("phone"), "address", p.get("address"),
                "detailAddress", p.get("detailAddress"), "addtime", now());
        u.shopOrders.add(order);
        addScore(u, obj("action_type", "score_buytoy", "toyname", it.getString("name"), "goods_pic", it.getString("thumb"),
                "type", "-", "totalcoin", score));
        return obj("orderno", order.getString("orderno"));
    }

    private Object scores(User u, Map<String, String> p, String type, boolean nested) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : u.scoreLog) {
            if (type.equals(r.getString("action_type"))) {
                list.add(r);
            }
        }
        JSONArray rows = slice(list, page(p));
        // 积分兑换的记录在 list.data 里
        return nested ? obj("list", obj("data", rows)) : obj("data", rows);
    }

    // ---------------- prizes and shipping

    private static void setStatus(JSONObject rec, int status) {
        rec.put("status", status);
        rec.put("status_format", STATUS[status]);
    }

    private Object dolls(User u, Map<String, String> p, int status) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : u.prizes) {
            if (status < 0 || r.getIntValue("status") == status) {
                list.add(r);
            }
        }
        return slice(list, page(p));
    }

    private JSONObject prize(User u, String id) {
        JSONObject r = id == null ? null : find(u.prizes, "id", id.trim());
        if (r == null) {
            throw new Fail("娃娃记录不存在");
        }
        return r;
    }

    // 寄存中且不是优惠券的记录
    private List<JSONObject> deposited(User u, String ids) {
        List<JSONObject> recs = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            JSONObject r = prize(u, id);
            if (r.getIntValue("status") != 0) {
                throw new Fail("只能操作寄存中的娃娃");
            }
            if ("true".equals(r.getString("is_coupons"))) {
                throw new Fail("优惠券商品不能操作");
            }
            recs.add(r);
        }
        return recs;
    }

    private void ship(List<JSONObject> recs, String name, String mobile, String province, String city, String addr,
                      String typeName, boolean shipped) {
        JSONObject order = obj("nickname", name, "mobile", mobile, "province", province, "city", city, "addr", addr,
                "order_no", seq("FH"), "addtime", now(), "type_name", typeName);
        if (shipped) {
            order.put("express_nums", "YT" + (100000000 + mSeq));
        }
        mShipOrders.put(order.getString("order_no"), order);
        for (JSONObject r : recs) {
            r.put("order_no", order.getString("order_no"));
            setStatus(r, shipped ? 2 : 1);
        }
    }

    private Object postage(User u, Map<String, String> p) {
        List<JSONObject> recs = deposited(u, p.get("id"));
        int cost = mCat.getIntValue("postage");
        String type = String.valueOf(p.get("type"));
        if ("0".equals(type)) {
            if (u.coin < cost) {
                throw new Fail("娃娃币不足，请先充值");
            }
            addCoin(u, -cost, "邮费");
            ship(recs, p.get("contacts"), p.get("mobile"), p.get("province"), p.get("city"), p.get("addr"), "余额支付", false);
            return obj("postage", cost);
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Fail("请选择支付方式");
        }
        JSONObject pay = obj("orderid", seq("YF"), "money", String.valueOf(cost), "type", type);
        JSONObject o = (JSONObject) pay.clone();
        o.putAll(obj("uid", u.id, "ids", p.get("id"), "contacts", p.get("contacts"), "mobile", p.get("mobile"),
                "province", p.get("province"), "city", p.get("city"), "addr", p.get("addr"),
                "type_name", "1".equals(type) ? "支付宝" : "微信"));
        mPayOrders.add(o);
        // Unlike a real WeChat Pay prepay reply, where sign is computed from the other fields with
        // the merchant's key, sign here is only a seq("SG") string and appid and partnerid are
        // fixed values.
        if ("2".equals(type)) {
            // 微信支付的调起参数
            pay.putAll(obj("appid", "wx0standin", "partnerid", "1900000109", "prepayid", "wx" + pay.getString("orderid"),
                    "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", seq("SG")));
        }
        return pay;
    }

    private Object dollsExchange(User u, Map<String, String> p) {
        int sum = 0;
        for (JSONObject r : deposited(u, p.get("id"))) {
            sum += (int) Double.parseDouble(r.getString("coin_exchange"));
            setStatus(r, 3);
        }
        addCoin(u, sum, "娃娃兑换");
        return obj("coin", u.coin);
    }

    private Object dollsDetail(User u, Map<String, String> p) {
        JSONObject r = prize(u, p.get("id"));
        JSONObject order = r.getString("order_no") == null ? null : mShipOrders.get(r.getString("order_no"));
        if (order == null) {
            throw new Fail("订单不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject o : u.prizes) {
            if (order.getString("order_no").equals(o.getString("order_no"))) {
                list.add(o);
            }
        }
        return obj("order", order, "order_list", list);
    }

    private Object express(User u, Map<String, String> p) {
        JSONObject r = prize(u, p.get("id"));
        JSONObject order = r.getString("order_no") == null ? null : mShipOrders.get(r.getString("order_no"));
        if (order == null || order.getString("express_nums") == null) {
            throw new Fail("暂无物流信息");
        }
        JSONObject e = mCat.getJSONObject("express");
        return obj("express", obj("logo", e.getString("logo"), "name", e.getString("name"), "official_tel", e.getString("official_tel")),
                "order", obj("express_nums", order.getString("express_nums")), "list", obj("data", steps(order)));
    }

    // 这张单的物流轨迹，新的在前：目录里每步在发货后第几小时、说什么，填上快递公司、单号与收件城市；
    // 还没到时候的步不列出。发货的单下单时就发出，下单时间即发货时间
    private JSONArray steps(JSONObject order) {
        JSONObject e = mCat.getJSONObject("express");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime sent = LocalDateTime.parse(order.getString("addtime"), f);
        JSONArray list = new JSONArray();
        for (JSONObject s : e.getJSONArray("steps").toJavaList(JSONObject.class)) {
            LocalDateTime t = sent.plusHours(s.getIntValue("hours"));
            if (!t.isAfter(LocalDateTime.now())) {
                list.add(0, obj("ftime", t.format(f), "context", s.getString("context").replace("{name}", e.getString("name"))
                        .replace("{nums}", order.getString("express_nums")).replace("{city}", order.getString("city"))));
            }
        }
        return list;
    }

    // 最新一条已发货的记录，没有时为 []
    private Object newExpress(User u) {
        for (int i = u.prizes.size() - 1; i >= 0; i--) {
            JSONObject r = u.prizes.get(i);
            if (r.getIntValue("status") == 2) {
                JSONObject step = steps(mShipOrders.get(r.getString("order_no"))).getJSONObject(0);
                return obj("id", r.getIntValue("id"), "name", r.getString("name"), "thumb", r.getString("thumb"),
                        "express", obj("context", step.getString("context"), "time", step.getString("ftime")));
            }
        }
        return new JSONArray();
    }

    private Object receipt(User u, Map<String, String> p) {
        JSONObject r = prize(u, p.get("id"));
        if (r.getIntValue("status") != 2) {
            throw new Fail("该订单不能确认收货");
        }
        setStatus(r, 4);
        return obj("id", r.getIntValue("id"));
    }

    private Object delDoll(User u, Map<String, String> p, int s1, int s2) {
        JSONObject r = prize(u, p.get("id"));
        int s = r.getIntValue("status");
        if (s != s1 && s != s2) {
            throw new Fail("该记录不能删除");
        }
        u.prizes.remove(r);
        return "删除成功";
    }

    // ---------------- addresses

    private Object saveAddress(User u, Map<String, String> p, String id) {
        String name = p.get("name"), mobile = p.get("mobile"), address = p.get("address");
        if (name == null || name.isEmpty() || mobile == null || mobile.isEmpty() || address == null || address.isEmpty()) {
            throw new Fail("请填写完整的收货信息");
        }
        JSONObject a;
        if (id == null) {
            a = obj("id", mNextId++);
            u.addresses.add(a);
        } else {
            a = find(u.addresses, "id", id);
            if (a == null) {
                throw new Fail("地址不存在");
            }
        }
        int def = "true".equals(p.get("is_default")) || "1".equals(p.get("is_default")) ? 1 : 0;
        if (def == 1) {
            for (JSONObject o : u.addresses) {
                o.put("is_default", 0);
            }
        }
        a.putAll(obj("name", name, "mobile", mobile, "address", address, "is_default", def));
        return obj("id", a.getIntValue("id"));
    }

    // ---------------- rank

    private List<JSONObject> board(User viewer) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject pl : mCat.getJSONArray("rankPlayers").toJavaList(JSONObject.class)) {
            JSONObject e = (JSONObject) pl.clone();
            Integer n = mPlayerWorship.get(e.getString("id"));
            if (n != null) {
                e.put("worship_nums", n);
            }
            all.add(e);
        }
        for (User u : mUsers.values()) {
            if (u.wins == 0) {
                continue;//没抓中过的不上榜
            }
            all.add(obj("id", u.id, "user_nicename", u.nicename, "avatar", u.avatar, "count_win", u.wins,
                    "worship_nums", u.worshipNums));
        }
        all.sort((a, b) -> b.getIntValue("count_win") - a.getIntValue("count_win"));
        for (JSONObject e : all) {
            e.put("isworship", viewer.worshipped.contains(e.getString("id")) ? 1 : 0);
        }
        return all;
    }

    private int rank(User u) {
        List<JSONObject> all = board(u);
        for (int i = 0; i < all.size(); i++) {
            if (u.id.equals(all.get(i).getString("id"))) {
                return i + 1;
            }
        }
        return 0;
    }

    private int rewardFor(int rank) {
        JSONArray r = mCat.getJSONArray("rankRewards");
        return rank >= 1 && rank <= r.size() ? r.getIntValue(rank - 1) : 0;
    }

    private Object rankList(User u, Map<String, String> p) {
        int rank = rank(u);
        int reward = rewardFor(rank);
        JSONArray list = new JSONArray();
        for (Object e : slice(board(u), page(p))) {
            list.add(obj("userinfo", e));
        }
        JSONObject my = obj("avatar", u.avatar, "user_nicename", u.nicename, "rank", String.valueOf(rank), "nums", u.wins,
                "rank_tip", reward > 0 ? "恭喜上榜" : "未上榜", "isreceive", reward == 0 ? 0 : u.rewarded ? 2 : 1,
                "coin", reward);
        return obj("myinfo", my, "list", list);
    }

    private Object rankReward(User u) {
        int reward = rewardFor(rank(u));
        if (reward == 0) {
            throw new Fail("未上榜，不能领取");
        }
        if (u.rewarded) {
            throw new Fail("已经领取过了");
        }
        u.rewarded = true;
        addCoin(u, reward, "排行奖励");
        return u.coin;
    }

    private Object worship(User u, Map<String, String> p) {
        String to = String.valueOf(p.get("touid"));
        if (to.equals(u.id)) {
            throw new Fail("不能膜拜自己");
        }
        if (u.worshipped.contains(to)) {
            throw new Fail("已经膜拜过了");
        }
        int nums;
        User target = mUsers.get(to);
        if (target != null) {
            nums = ++target.worshipNums;
        } else {
            JSONObject pl = find(mCat.getJSONArray("rankPlayers").toJavaList(JSONObject.class), "id", to);
            if (pl == null) {
                throw new Fail("用户不存在");
            }
            Integer n = mPlayerWorship.get(to);
            nums = (n == null ? pl.getIntValue("worship_nums") : n) + 1;
            mPlayerWorship.put(to, nums);
        }
        u.worshipped.add(to);
        int gain = mCat.getIntValue("coinWorship");
        addCoin(u, gain, "膜拜奖励");
        return obj("coin", u.coin, "worship_nums", nums, "coin_worship", gain);
    }
}
