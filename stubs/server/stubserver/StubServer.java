// Stands in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (free port) that answers
// every endpoint the app calls (JSON APIs, H5 pages, images, the update APK, the old password-recovery calls and
// WeChat's sns/oauth2/access_token and sns/userinfo) from the data set in StubData. Billing is not rebuilt:
// nothing is paid unless a test adds an order with addOrder.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubserver.StubData.H;
import static stubserver.StubData.o;

/** The backend stand-in. Start with {@link #start()}, point the app's hosts at {@link #url()}. */
public class StubServer implements HttpHandler {
    private static final String JSON = "application/json; charset=UTF-8", HTML = "text/html; charset=UTF-8";
    private static final String WX_OPENID = "oWxLocal0001", WX_UNIONID = "uWxLocal0001";

    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;
    private final StubData d = new StubData();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final byte[] apk = new byte[300 * 1024];
    private volatile String latestVersion = "1.0.2";
    private volatile boolean forceUpdate;
    private final Map<String, Object[]> once = new ConcurrentHashMap<>();

    /** An account: normal (account + password) or third-party (thirdType + thirdId, no password). */
    static class User {
        String id, account, password, nickName, phone = "", thirdType = "", thirdId = "", createTime, lastLogin = "";
    }

    static class Order {
        String no, account, planNo, amount, time;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this);
        addUser("test01", "123456", "赢家小王", "13800138000");
        addUser("test02", "123456", "足球迷", "");
        addUser("test03", "123456", "新彩民", "13900139000");
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 % 251);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            s.pool.execute(s::accept);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** "http://127.0.0.1:PORT/", the value for every UrlManager host. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // closed already
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for a phone (t/sendMsgCode.do or ifeng.tool.sms.send), or null. */
    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /**
     * For tests only: records a paid order of the plan (expert, AI or master; its amount is the plan's sale price
     * plus its discount, "price"), or of a package (a planPackageId of jcTcQuey, e.g. "101-10"), for the account;
     * returns its no.
     */
    public synchronized String addOrder(String account, String planNo) {
        Map<String, Object> plan = d.plans.get(planNo), pack = packageDesc(planNo);
        if (find(account) == null || plan == null && pack == null) throw new IllegalArgumentException(account + " / " + planNo);
        Order r = new Order();
        r.no = (plan == null ? "T" : "D") + (100001 + orders.size());
        r.account = account;
        r.planNo = planNo;
        r.amount = plan == null ? (String) pack.get("sale_price")
                : "" + (num((String) plan.get("salePrice"), 0) + num((String) plan.get("price"), 0)); // before the plan's discount
        r.time = StubData.ts(System.currentTimeMillis());
        orders.add(r);
        return r.no;
    }

    /** The version updateConfig offers (default 1.0.2); a newer one than the caller's cv is offered with is_tips. */
    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    /** Whether a newer version is a forced update (is_update) rather than an optional one (default: optional). */
    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    /**
     * For tests only: the next request to path (as "m/planView", no leading slash) is answered with this status and
     * body instead of its own answer; an odd answer that the data set never gives.
     */
    public void answerOnce(String path, int status, String body) {
        once.put(path, new Object[]{status, body});
    }

    /**
     * The port the app talks to: each request goes on to the HTTP server, one for "//PATH" as one for "/PATH" (the
     * JDK's server takes "//article", as in UrlConfig.LIKE_INTRODUCE, for a host name and answers 404 before any
     * handler sees it); the answers come back unchanged.
     */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                // stopped
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket b = new Socket("127.0.0.1", http.getAddress().getPort())) {
            pool.execute(() -> {
                try (Socket closes = c) {
                    copy(b.getInputStream(), closes.getOutputStream(), Long.MAX_VALUE);
                } catch (IOException e) {
                    // the client went away
                }
            });
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = b.getOutputStream();
            for (String line = line(in); line != null; line = line(in)) {
                StringBuilder head = new StringBuilder(line.replaceFirst("^(\\S+ )//+", "$1/")).append("\r\n");
                long length = 0;
                for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                    head.append(h).append("\r\n");
                    if (h.toLowerCase().startsWith("content-length:")) length = Long.parseLong(h.substring(15).trim());
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                copy(in, out, length);
                out.flush();
            }
        } catch (IOException e) {
            // a side closed the connection
        }
    }

    /** A line of a request's head without its CRLF; null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return b.size() == 0 ? null : b.toString("ISO-8859-1");
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; count > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, count))) > 0; count -= n) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> p = params(ex);
            Object[] odd = once.remove(path);
            if (odd != null) {
                send(ex, (Integer) odd[0], JSON, ((String) odd[1]).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path, StubServer::png));
            } else if (path.startsWith("apk/")) {
                file(ex, apk);
            } else if (path.startsWith("sns/")) {
                // No charset, as WeChat's server: the app decodes it as ISO-8859-1 and re-decodes the nickname as UTF-8.
                send(ex, 200, "application/json", gson.toJson(weixin(path, p)).getBytes(StandardCharsets.UTF_8));
            } else {
                String html;
                Object json = null;
                synchronized (this) {
                    html = page(path, p, "POST".equals(ex.getRequestMethod()));
                    if (html == null) json = String.valueOf(p.get("method")).startsWith("ifeng.") ? old(p) : api(path, p);
                }
                int status = html == null && json == null ? 404 : 200;
                if (status == 404) json = o("code", "404", "msg", "接口不存在");
                byte[] body = (html != null ? html : gson.toJson(json)).replace(H, host).getBytes(StandardCharsets.UTF_8);
                send(ex, status, html != null ? HTML : JSON, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"code\":\"500\",\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ JSON API

    private Object api(String path, Map<String, String> p) {
        User u = sessions.get(String.valueOf(p.get("sid")));
        if (path.startsWith("m/") && u == null) return o("code", "-1", "msg", "登录已失效，请重新登录");
        switch (path) {
            case "index": {
                List<Map<String, Object>> hot = filter(d.expertPlans, x -> !settled(x));
                hot.sort(bySubs());
                return ok(o("foucsImgList", d.banners, "focusNews", d.news.get(0), "authorList", top(d.experts, 7),
                        "lcAuthorList", top(d.lcExperts, 8), "mjsqAuthorList", d.masters.subList(0, 7),
                        "planList", views(hot.subList(0, 10), u)));
            }
            case "authorPhb": {
                List<Map<String, Object>> list = "AICAI".equals(p.get("sourceType")) ? d.masters : top(all(d.experts, d.lcExperts), 99);
                String tag = p.get("tagType");
                if (tag != null && !tag.isEmpty()) list = filter(list, a -> tag.equals(a.get("tag")));
                return ok(o("authorList", list, "pageAuthor", page(list, p, "list")));
            }
            case "jcPlanPageQuey": {
                String li = p.get("lotteryTypeIndex"), pass = p.get("passType"), plan = p.get("planType"), play = p.get("playType");
                List<Map<String, Object>> list = filter(d.expertPlans, x -> !settled(x)
                        && (!"406".equals(li) && !"407".equals(li) || li.equals(idx(x, "lotteryType")))
                        && (!"1".equals(pass) && !"2".equals(pass) || pass.equals(idx(x, "passType")))
                        && (any(plan) || plan.equals(idx(x, "planType"))) && (any(play) || play.equals(idx(x, "playType"))));
                list.sort("2".equals(p.get("sortType")) ? bySubs() : byWin());
                return ok(o("page", page(views(list, u), p, "result")));
            }
            case "m/orderQuery": {
                String li = p.get("lotteryTypeIndex");
                List<Object> rows = new ArrayList<>();
                for (Order r : myOrders(u)) {
                    Map<String, Object> x = d.plans.get(r.planNo);
                    if (x == null || r.planNo.startsWith("M") || !String.valueOf(p.get("sourceType")).equals(r.planNo.startsWith("A") ? "1" : "0")
                            || ("406".equals(li) || "407".equals(li)) && !li.equals(idx(x, "lotteryType"))) continue;
                    rows.add(o("no", r.no, "amount", r.amount, "planNo", r.planNo, "passType", x.get("passType"),
                            "createTime", r.time, "payTime", r.time, "plan", view(x, u)));
                }
                return ok(o("page", page(rows, p, "result")));
            }
            case "m/mjsqOrderQuery": {
                List<Object> rows = new ArrayList<>();
                for (Order r : myOrders(u))
                    if (r.planNo.startsWith("M"))
                        rows.add(o("no", r.no, "amount", r.amount, "plan", view(d.plans.get(r.planNo), u), "createTime", r.time, "payTime", r.time));
                return ok(o("page", page(rows, p, "result")));
            }
            case "m/orderDetail":
                for (Order r : myOrders(u))
                    if (r.no.equals(p.get("orderNo")) && d.plans.containsKey(r.planNo))
                        return ok(o("orderView", o("no", r.no, "planNo", r.planNo, "amount", r.amount, "plan", view(d.plans.get(r.planNo), u))));
                return fail("订单不存在");
            case "m/packageOrderQuery": {
                List<Object> rows = new ArrayList<>();
                for (Order r : myOrders(u)) if (!d.plans.containsKey(r.planNo)) rows.add(packageOrder(r));
                return ok(o("page", page(rows, p, "result")));
            }
            case "m/packageOrderDetail":
                for (Order r : myOrders(u))
                    if (r.no.equals(p.get("orderNo")) && !d.plans.containsKey(r.planNo)) {
                        Map<String, Object> x = packageOrder(r);
                        x.put("couponFee", "");
                        return ok(o("packageOrder", x, "planList", views(packagePlans(r), u)));
                    }
                return fail("订单不存在");
            case "articleList":
                return ok(o("page", page(d.news, p, "list")));
            case "articleView":
                for (Map<String, Object> n : d.news) if (n.get("id").equals(p.get("id"))) return ok(o("news", n));
                return fail("文章不存在");
            case "jcTcQuey": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> a : all(d.experts, d.lcExperts)) rows.add(planPackage(a));
                String s = String.valueOf(p.get("sortType"));
                rows.sort("3".equals(s) || "4".equals(s) ? byWin() : bySubs());
                if ("4".equals(s) || "0".equals(s)) Collections.reverse(rows);
                return ok(o("authorPackageList", rows));
            }
            case "planDetail": {
                Map<String, Object> x = d.plans.get(p.get("planNo"));
                if (x == null || x.containsKey("canSee")) return fail("方案不存在");
                JsonObject v = view(x, u);
                return ok(o("haveBuy", v.get("haveBuy"), "plan", v));
            }
            case "authorDesc": {
                Map<String, Object> a = byId(all(d.experts, d.lcExperts), p.get("authorId"));
                if (a == null) return fail("专家不存在");
                return ok(o("planPackage", planPackage(a), "planList",
                        views(filter(d.expertPlans, x -> a == x.get("author") && !settled(x)), u)));
            }
            case "authorHistoryPlanQuery": {
                List<Map<String, Object>> list = filter(d.expertPlans, x -> x.get("authorId").equals(p.get("authorId")) && settled(x));
                list.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
                return ok(o("page", page(views(list, u), p, "result")));
            }
            case "ifengLogin": {
                User x = find(p.get("account"));
                if (x == null || x.password.isEmpty() || !x.password.equals(p.get("pwd"))) return fail("账号或密码错误");
                return login(x);
            }
            case "thirdLogin": {
                String type = p.get("thirdType"), uid = p.get("uid"), nick = p.get("nickName");
                if (any(type) || any(uid)) return fail("第三方登录信息不完整");
                User x = find(type + ":" + uid);
                if (x == null) {
                    x = addUser(type + ":" + uid, "", any(nick) ? "赢家用户" : nick, "");
                    x.thirdType = type;
                    x.thirdId = uid;
                }
                return login(x);
            }
            case "ifengLoginOut":
                sessions.remove(String.valueOf(p.get("sid")));
                return ok(null);
            case "m/getUserInfo":
                return ok(userDatas(u, null));
            case "t/sendMsgCode.do": {
                String phone = String.valueOf(p.get("phone"));
                if (!phone.matches("1\\d{10}")) return fail("手机号码格式不对");
                sms.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            }
            case "t/verifyMsgCode.do":
                return codeOk(p.get("phone"), p.get("code")) ? ok(null) : fail("验证码错误");
            case "m/setPhone.do":
            case "m/updatePhone.do": {
                String phone = p.get("phone");
                if (path.startsWith("m/update") && !u.phone.equals(p.get("oldPhone"))) return fail("原手机号不正确");
                if (!codeOk(phone, p.get("code"))) return fail("验证码错误或已失效");
                for (User x : users) if (x != u && phone.equals(x.phone)) return fail("该手机号已被其他账户绑定");
                u.phone = phone;
                sms.remove(phone);
                return ok(null);
            }
            case "aiSubsIndex": {
                List<Object> days = new ArrayList<>();
                for (int i = 1; i <= 2; i++) {
                    long t = d.today + i * StubData.DAY;
                    days.add(o("areaDate", StubData.day(t), "week", StubData.week(t), "planViewlist", views(d.aiByDay.get(StubData.day(t)), u)));
                }
                int total = 0, wins = 0, upsets = 0;
                for (int i = 1; i <= 7; i++)
                    for (Map<String, Object> x : d.aiByDay.get(StubData.day(d.today - i * StubData.DAY))) {
                        total++;
                        if ("Win".equals(name(x, "planResult"))) wins++;
                        if ("GuestWin".equals(((Map<?, ?>) x.get("lastRaces")).get("result"))) upsets++;
                    }
                return ok(o("matchCount", "" + total, "ycsfCount", "" + upsets, "mzl", String.format("%.2f", wins / (double) total), "dayPlanList", days));
            }
            case "aiHistory": {
                String[] s = String.valueOf(p.get("dateParam")).trim().split("\\D+");
                String day = s.length < 3 ? "" : String.format("%04d-%02d-%02d", num(s[0], 0), num(s[1], 0), num(s[2], 0));
                List<Map<String, Object>> list = day.compareTo(StubData.day(d.today)) < 0 && d.aiByDay.containsKey(day) ? d.aiByDay.get(day) : new ArrayList<>();
                int wins = filter(list, x -> "Win".equals(name(x, "planResult"))).size();
                return ok(o("count", "" + list.size(), "winCount", "" + wins,
                        "winPercent", list.isEmpty() ? "0" : String.format("%.2f", wins / (double) list.size()), "planList", views(list, u)));
            }
            case "aiAnalysis": {
                Map<String, Object> r = d.aiRaces.get(p.get("racesId"));
                List<Object> rows = new ArrayList<>();
                for (int i = 0; r != null && i < 6; i++) {
                    int hg = (i * 3 + 1) % 4, gg = (i * 2) % 3;
                    boolean swap = i % 2 == 1;
                    rows.add(o("id", r.get("id") + "-" + i, "raceId", r.get("id"), "matchTime", StubData.ts(d.today - (i + 1) * 120 * StubData.DAY),
                            "leagueName", r.get("leagueName"), "homeTeam", r.get(swap ? "guestTeam" : "homeTeam"),
                            "guestTeam", r.get(swap ? "homeTeam" : "guestTeam"), "homeScore", "" + hg, "guestScore", "" + gg, "result", StubData.code(hg, gg)));
                }
                return ok(o("aiAnalysisList", rows));
            }
            case "mjsqSubsIndex": {
                String lt = p.get("lotteryType");
                List<Map<String, Object>> list = filter(d.masterPlans, x -> any(lt) || lt.equals(idx(x, "lotteryType")));
                list.sort((a, b) -> ((String) b.get("beginTime")).compareTo((String) a.get("beginTime")));
                return ok(o("page", page(views(list, u), p, "result")));
            }
            case "mjsqAuthorDesc": {
                Map<String, Object> a = byId(d.masters, p.get("authorId"));
                if (a == null) return fail("专家不存在");
                return ok(o("author", a, "planList", views(filter(d.masterPlans, x -> a == x.get("author") && !settled(x)), u)));
            }
            case "mjsqHistoryPlanQuery": {
                List<Map<String, Object>> list = filter(d.masterPlans, x -> x.get("authorId").equals(p.get("authorId")) && settled(x));
                list.sort((a, b) -> ((String) b.get("beginTime")).compareTo((String) a.get("beginTime")));
                return ok(o("page", page(views(list, u), p, "result")));
            }
            case "mjsqPlanDetail": {
                Map<String, Object> x = d.plans.get(p.get("planNo"));
                if (x == null || !x.containsKey("canSee")) return fail("方案不存在");
                JsonObject v = view(x, u);
                return ok(o("haveBuy", v.get("haveBuy"), "plan", v));
            }
            case "updateConfig": {
                String cv = String.valueOf(p.get("cv")), v = latestVersion;
                boolean newer = compareVersions(v, cv) > 0;
                return ok(o("updateConfig", o("old_version", cv, "cur_version", v, "is_update", newer && forceUpdate,
                        "feature", newer ? "1. 修复已知问题\n2. 优化使用体验" : "", "is_tips", newer && !forceUpdate, "tips_title", "",
                        "update_url", H + "apk/winner_" + v + ".apk", "aid", "FCAI-APP-AZ")));
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> ok(Object datas) {
        Map<String, Object> m = o("code", "200", "msg", "");
        if (datas != null) m.put("datas", datas);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return o("code", "1", "msg", msg);
    }

    private Map<String, Object> login(User x) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte c : b) sid.append(String.format("%02x", c));
        sessions.put(sid.toString(), x);
        x.lastLogin = StubData.ts(System.currentTimeMillis());
        return ok(userDatas(x, sid.toString()));
    }

    private Map<String, Object> userDatas(User u, String sid) {
        int buy = myOrders(u).size();
        String ph = u.phone;
        Map<String, Object> member = o("id", u.id, "nickName", u.nickName, "registerIP", "127.0.0.1", "createTime", u.createTime,
                "lastLoginTime", u.lastLogin, "email", "", "phone", ph, "secrecyPhone", ph.isEmpty() ? "" : ph.substring(0, 3) + "****" + ph.substring(7),
                "buyCount", "" + buy, "newUser", buy == 0, "idShow", u.id, "hasPhone", !ph.isEmpty(), "accessFrom", "Android",
                "the3rdParty", u.thirdType, "the3rdId", u.thirdId, "the3rdExtend", "");
        Map<String, Object> m = o("newUser", buy == 0, "buyCount", "" + buy, "member", member);
        if (sid != null) m.put("sid", sid);
        return m;
    }

    private User addUser(String account, String password, String nick, String phone) {
        User x = new User();
        x.id = "" + (10001 + users.size());
        x.account = account;
        x.password = password;
        x.nickName = nick;
        x.phone = phone;
        x.createTime = StubData.ts(System.currentTimeMillis());
        users.add(x);
        return x;
    }

    private User find(String account) {
        for (User x : users) if (x.account.equals(account)) return x;
        return null;
    }

    /** The user's orders, newest first. */
    private List<Order> myOrders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order r : orders) if (r.account.equals(u.account)) list.add(0, r);
        return list;
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(sms.get(phone));
    }

    /** A plan as one user sees it: haveBuy set; picks blanked while neither bought nor settled. */
    private JsonObject view(Map<String, Object> plan, User u) {
        JsonObject j = gson.toJsonTree(plan).getAsJsonObject();
        String price = (String) plan.get("salePrice");
        boolean bought = price.matches("0(\\.0+)?");
        for (Order r : u == null ? new ArrayList<Order>() : myOrders(u)) bought |= r.planNo.equals(plan.get("no"));
        j.addProperty("haveBuy", bought);
        if (!bought && !settled(plan)) {
            hide(j);
            if (plan.containsKey("canSee")) j.addProperty("description", "");
        }
        return j;
    }

    private static void hide(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) hide(x);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            if (k.equals("recommendResult") || k.equals("forecastItems") || k.equals("items") && en.getValue().isJsonPrimitive())
                en.setValue(new JsonPrimitive(""));
            else if (k.equals("recommend")) en.setValue(new JsonPrimitive(false));
            else hide(en.getValue());
        }
    }

    private List<Object> views(List<Map<String, Object>> plans, User u) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> x : plans) list.add(view(x, u));
        return list;
    }

    private static boolean settled(Map<String, Object> plan) {
        return plan.containsKey("canSee") ? (Boolean) plan.get("canSee") : !"Wait".equals(name(plan, "planResult"));
    }

    private static String name(Map<String, Object> x, String key) {
        return (String) ((Map<?, ?>) x.get(key)).get("name");
    }

    private static String idx(Map<String, Object> x, String key) {
        return (String) ((Map<?, ?>) x.get(key)).get("index");
    }

    private static boolean any(String filter) {
        return filter == null || filter.isEmpty() || "0".equals(filter);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i], 0) : 0, i < y.length ? num(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static <T> List<T> filter(List<T> list, java.util.function.Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T x : list) if (keep.test(x)) out.add(x);
        return out;
    }

    @SafeVarargs
    private static List<Map<String, Object>> all(List<Map<String, Object>>... lists) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Map<String, Object>> l : lists) out.addAll(l);
        return out;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> a : list) if (a.get("id").equals(id)) return a;
        return null;
    }

    /** Authors by win rate, best first, at most n. */
    private static List<Map<String, Object>> top(List<Map<String, Object>> authors, int n) {
        List<Map<String, Object>> list = new ArrayList<>(authors);
        list.sort(byWin());
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    /** Authors, or plans by their author, by win rate descending. */
    private static Comparator<Map<String, Object>> byWin() {
        return Comparator.comparing((Map<String, Object> x) -> {
            Map<?, ?> a = x.containsKey("achievement") ? x : (Map<?, ?>) x.get("author");
            return -num((String) ((Map<?, ?>) a.get("achievement")).get("winChanceSort"), 0);
        });
    }

    private static Comparator<Map<String, Object>> bySubs() {
        return Comparator.comparing((Map<String, Object> x) -> -num((String) x.get("subsCount"), 0));
    }

    /** pageNum (1-based) / pageSize slice of a list, with the Page fields. */
    private static Map<String, Object> page(List<?> all, Map<String, String> p, String key) {
        int size = Math.max(1, num(String.valueOf(p.get("pageSize")), 10)), no = Math.max(1, num(String.valueOf(p.get("pageNum")), 1));
        int total = all.size(), pages = Math.max(1, (total + size - 1) / size);
        List<?> slice = new ArrayList<>(all.subList(Math.min(total, (no - 1) * size), Math.min(total, no * size)));
        return o("pageIndex", no, "pages", pages, "pageSize", size, "totalPage", pages, "currentResult", slice.size(), "totalCount", total, key, slice);
    }

    /** An expert's package offer (jcTcQuey, authorDesc): three package sizes. */
    private static Map<String, Object> planPackage(Map<String, Object> a) {
        List<Object> descs = new ArrayList<>();
        int[] counts = {5, 10, 20};
        for (int c : counts)
            descs.add(o("typeName", "单关盈利套餐", "descName", "包" + c + "场", "price", "" + c * 10, "sale_price", "" + c * 8,
                    "planPackageId", a.get("id") + "-" + c, "count", "" + c));
        return o("author", a, "subsCount", "" + num((String) a.get("id"), 0) * 37 % 500, "achievement", a.get("achievement"),
                "choose1", false, "choose2", false, "choose3", false, "packageDescs", descs);
    }

    /** The package offer of a planPackageId ("authorId-count"), or null. */
    private Map<String, Object> packageDesc(String id) {
        Map<String, Object> a = byId(all(d.experts, d.lcExperts), id.split("-")[0]);
        if (a != null)
            for (Object x : (List<?>) planPackage(a).get("packageDescs"))
                if (id.equals(((Map<?, ?>) x).get("planPackageId"))) return (Map<String, Object>) x;
        return null;
    }

    /** A package order's plans: the author's single plans, at most the package's count. */
    private List<Map<String, Object>> packagePlans(Order r) {
        Map<String, Object> a = byId(all(d.experts, d.lcExperts), r.planNo.split("-")[0]);
        List<Map<String, Object>> list = filter(d.expertPlans, x -> a == x.get("author") && "1*1".equals(name(x, "passType")));
        return list.subList(0, Math.min(list.size(), num(r.planNo.split("-")[1], 0)));
    }

    /** A package order (m/packageOrderQuery): counts of finished and won plans, "进行中" until all are finished. */
    private Map<String, Object> packageOrder(Order r) {
        List<Map<String, Object>> plans = packagePlans(r);
        int finished = filter(plans, StubServer::settled).size(), won = filter(plans, x -> "Win".equals(name(x, "planResult"))).size();
        String count = r.planNo.split("-")[1];
        Map<String, Object> a = byId(all(d.experts, d.lcExperts), r.planNo.split("-")[0]);
        return o("no", r.no, "amount", r.amount, "planNo", "", "packageId", r.planNo, "authorId", a.get("id"), "author", a,
                "packagePlans", count, "finishPlans", "" + finished, "openPlans", "" + (plans.size() - finished), "winPlans", "" + won,
                "packageOrderState", finished < num(count, 0) ? StubData.t("1", "Going", "进行中") : StubData.t("2", "Finish", "已完成"),
                "passType", StubData.t("1", "1*1", "单关"), "createTime", r.time, "payTime", r.time);
    }

    // ------------------------------------------------------------------ old-style password recovery

    private Map<String, Object> old(Map<String, String> p) {
        String m = p.get("method"), mobile = p.get("mobile");
        User u = find(p.get("account"));
        if ("ifeng.verify.exists.user".equals(m)) return oldAnswer(null, u != null);
        if (u == null || u.password.isEmpty()) return oldAnswer("该账户名不存在", false);
        if (mobile == null || !mobile.equals(u.phone)) return oldAnswer("该手机号不是此账户绑定的手机号", false);
        switch (m) {
            case "ifeng.tool.sms.send":
                sms.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return oldAnswer(null, true);
            case "ifeng.verify.checkcode":
                return codeOk(mobile, p.get("checkCode")) ? oldAnswer(null, true) : oldAnswer("验证码错误", false);
            case "ifeng.findback.password": {
                String pwd = p.get("newPwd");
                if (!codeOk(mobile, p.get("verifyNumber"))) return oldAnswer("验证码错误或已失效", false);
                if (pwd == null || !pwd.equals(p.get("renewPwd"))) return oldAnswer("新密码和重复密码不一致", false);
                if (pwd.length() < 6 || pwd.length() > 20) return oldAnswer("密码长度为6-20位", false);
                u.password = pwd;
                sms.remove(mobile);
                return oldAnswer(null, true);
            }
            default:
                return oldAnswer("不支持的方法", false);
        }
    }

    /** {"code":"0000","message":"","result":{"result":bool}} on success (error == null), else code "1001". */
    private static Map<String, Object> oldAnswer(String error, boolean result) {
        return o("code", error == null ? "0000" : "1001", "message", error == null ? "" : error, "result", o("result", result));
    }

    // ------------------------------------------------------------------ WeChat

    private Map<String, Object> weixin(String path, Map<String, String> p) {
        // Any code other than an empty one or "0" is accepted, and the same code works again on
        // every call; appid, secret and grant_type are never read. WeChat's own endpoint checks
        // the app's appid and secret and lets each code be used only once.
        if (path.equals("sns/oauth2/access_token") && !any(p.get("code")))
            return o("access_token", "wxat" + p.get("code"), "expires_in", 7200, "refresh_token", "wxrt" + p.get("code"),
                    "openid", WX_OPENID, "scope", "snsapi_userinfo", "unionid", WX_UNIONID);
        // The openid parameter is ignored, and any access_token starting with "wxat" returns the
        // same fixed user, however old it is. WeChat's endpoint also needs the openid and rejects
        // a token once it has expired, despite the expires_in of 7200 seconds given above.
        if (path.equals("sns/userinfo") && String.valueOf(p.get("access_token")).startsWith("wxat"))
            return o("openid", WX_OPENID, "nickname", "微信赢家", "sex", 1, "province", "广东", "city", "深圳", "country", "中国",
                    "headimgurl", "", "privilege", new ArrayList<>(), "unionid", WX_UNIONID);
        return o("errcode", 40029, "errmsg", "invalid code");
    }

    // ------------------------------------------------------------------ H5 pages

    private static final String HOME = "<p><a href=\"http://www.site.example/index\">返回首页</a> | "
            + "<a href=\"http://www.site.example/t/memberCenter\">我的</a> | <a href=\"tel:4000000000\">客服电话</a></p>";

    private String page(String path, Map<String, String> p, boolean post) {
        switch (path) {
            case "app/orderCheck":
            case "app/mjsqOrderCheck": {
                Map<String, Object> x = d.plans.get(p.get("planNo"));
                if (sessions.get(String.valueOf(p.get("sid"))) == null)
                    return html("订单支付", "<p>登录已失效，请先登录。</p><p><a href=\"http://www.site.example/loginIndex\">去登录</a></p>");
                if (x == null) return html("订单支付", "<p>方案不存在。</p>" + HOME);
                return html("订单支付", "<h3>" + esc((String) x.get("title")) + "</h3><p>应付金额：" + esc(p.get("amount")) + "元</p>"
                        + "<p>本地服务不接入支付：不会扣款，也不会生成订单。</p>"
                        + "<p><a href=\"alipays://platformapi/startapp?appId=20000067\">支付宝支付</a></p>" + HOME);
            }
            case "static/html/help.html":
                return html("赢家介绍", "<p>赢家汇集足球、篮球专家与名家的赛事推荐，并提供AI大数据预测。</p>"
                        + "<p>新用户首单仅需8元；绑定手机可享受首单优惠。</p>" + HOME);
            case "article": {
                for (Map<String, Object> n : d.news)
                    if (n.get("id").equals(p.get("id"))) return html((String) n.get("title"), "<h3>" + n.get("title") + "</h3>" + n.get("content") + HOME);
                if ("9".equals(p.get("id")))
                    return html("关注赢家", "<p>关注赢家，第一时间获取专家推荐。单关方案不中包赔，详情咨询客服。</p>" + HOME);
                return html("文章", "<p>文章不存在。</p>" + HOME);
            }
            case "m/registe.do": {
                String account = p.get("account"), pwd = p.get("pwd"), error = null;
                if (!post) error = "";
                else if (account == null || !account.matches("[A-Za-z0-9_]{4,20}")) error = "账号为4-20位字母、数字或下划线";
                else if (find(account) != null) error = "该账号已被注册";
                else if (pwd == null || pwd.length() < 6 || pwd.length() > 20) error = "密码长度为6-20位";
                else if (!pwd.equals(p.get("pwd2"))) error = "两次输入的密码不一致";
                if (error == null) {
                    addUser(account, pwd, account, "");
                    return html("注册", "<p>注册成功！</p><p><a href=\"http://www.site.example/loginIndex\">去登录</a></p>");
                }
                return html("注册", "<p style=\"color:red\">" + error + "</p><form method=\"post\" action=\"" + H + "m/registe.do?source=yj\">"
                        + "<p>账号 <input name=\"account\"></p><p>密码 <input name=\"pwd\" type=\"password\"></p>"
                        + "<p>确认密码 <input name=\"pwd2\" type=\"password\"></p><p><button type=\"submit\">注册</button></p></form>");
            }
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ transport

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        parse(new String(b.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    /** k=v&... with or without URL encoding, trailing '&' allowed. */
    private static void parse(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A file, whole or the part a "Range: bytes=a-b" header asks for (206 with Content-Range). */
    private static void file(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = data.length - 1, status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] s = range.substring(6).split(",")[0].split("-", 2);
            if (s[0].trim().isEmpty()) from = Math.max(0, data.length - num(s[1], 0));
            else {
                from = num(s[0], 0);
                if (s.length > 1 && !s[1].trim().isEmpty()) to = Math.min(to, num(s[1], to));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        send(ex, status, "application/vnd.android.package-archive", part);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Cache-Control", "no-cache, no-store");
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.set("Content-Length", "" + body.length);
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** A plain coloured PNG (avatars 96x96, banners 640x240), the colour taken from the path. */
    private static byte[] png(String path) {
        boolean banner = path.contains("banner");
        BufferedImage im = new BufferedImage(banner ? 640 : 96, banner ? 240 : 96, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int y = 0; y < im.getHeight(); y++)
            for (int x = 0; x < im.getWidth(); x++) im.setRGB(x, y, y < im.getHeight() / 4 ? rgb | 0x303030 : rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
