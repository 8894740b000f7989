// Stands in for the app's backend, which can't be had: the data set behind StubServer (experts, masters, races,
// expert / AI / master plans, news, banners, accounts), made up at start around the current day.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's data. Objects are maps named by the app's JSON keys; "@HOST@/" becomes the server's url. */
class StubData {
    static final String H = "@HOST@/";
    static final long HOUR = 3600000L, DAY = 24 * HOUR;
    static final String[] FT = {"曼城", "利物浦", "阿森纳", "切尔西", "热刺", "曼联", "皇马", "巴萨", "马竞", "塞维利亚",
            "拜仁", "多特蒙德", "莱比锡", "勒沃库森", "国米", "AC米兰", "尤文图斯", "那不勒斯", "巴黎", "马赛", "里昂", "摩纳哥",
            "山东泰山", "上海海港"};
    static final String[] LEAGUES = {"英超", "西甲", "德甲", "意甲", "法甲", "中超"};
    static final String[] BT = {"湖人", "勇士", "凯尔特人", "热火", "雄鹿", "掘金", "太阳", "快船", "独行侠", "76人", "尼克斯", "森林狼"};
    static final String[] TAGS = {"TV大咖", "媒体名记", "球坛名将", "专业玩家", "彩票分析师", "资深从业者"};
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    final long today = startOfToday();
    final List<Map<String, Object>> experts = new ArrayList<>(), lcExperts = new ArrayList<>(), masters = new ArrayList<>();
    final List<Map<String, Object>> expertPlans = new ArrayList<>(), masterPlans = new ArrayList<>();
    final List<Map<String, Object>> news = new ArrayList<>(), banners = new ArrayList<>();
    /** Every plan (expert, AI, master) by its no. */
    final Map<String, Map<String, Object>> plans = new HashMap<>();
    /** AI plans by day "yyyy-MM-dd": the 7 past days (settled) and the next 2 (open). */
    final Map<String, List<Map<String, Object>>> aiByDay = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> aiRaces = new HashMap<>();
    final Map<String, Object> aiAuthor;

    StubData() {
        String[] fNames = {"老炮说球", "足球诸葛", "英超观察员", "西甲小王子", "盘口猎手", "冷门终结者", "德甲通", "意甲老司机",
                "欧冠夜话", "中超快评"};
        for (int i = 0; i < fNames.length; i++) experts.add(author("1" + (i + 1 < 10 ? "0" : "") + (i + 1), fNames[i], i, "JJ_ZC", 0));
        String[] bNames = {"篮球名嘴", "NBA数据帝", "大小分专家", "CBA观察"};
        for (int i = 0; i < bNames.length; i++) lcExperts.add(author("20" + (i + 1), bNames[i], i + 2, "JJ_LC", 0));
        String[] mNames = {"名宿张指导", "解说员老李", "国脚王队", "体坛记者刘", "彩市老手陈", "操盘手赵", "数据派周", "专栏作家吴",
                "前教练郑", "职业玩家孙", "球评人钱", "老球迷冯"};
        for (int i = 0; i < mNames.length; i++) masters.add(author("3" + (i + 1 < 10 ? "0" : "") + (i + 1), mNames[i], i, "", 1));
        aiAuthor = author("401", "AI大数据", 3, "JJ_ZC", 0);

        List<Map<String, Object>> fFuture = new ArrayList<>(), fPast = new ArrayList<>(), bFuture = new ArrayList<>(), bPast = new ArrayList<>();
        for (int k = 0; k < 12; k++) {
            fFuture.add(football("F" + (100 + k), k, today + DAY + (19 + k / 6 * 24) * HOUR + (k % 6) * 30 * 60000L, false));
            fPast.add(football("F" + (200 + k), k + 12, today - (k + 1) * DAY + 20 * HOUR, true));
        }
        fPast.get(11).put("cancel", true);
        fPast.get(11).put("score", "");
        fPast.get(11).put("result", "");
        fPast.get(11).put("rqResult", "");
        for (int k = 0; k < 6; k++) {
            bFuture.add(basketball("B" + (100 + k), k, today + DAY + (8 + k) * HOUR, false));
            bPast.add(basketball("B" + (200 + k), k + 6, today - (k + 1) * DAY + 9 * HOUR, true));
        }
        int n = 1000;
        for (int e = 0; e < experts.size(); e++)
            for (int j = 0; j < (e == 0 ? 15 : 6); j++) expertPlan("P" + n++, experts.get(e), e, j, j >= 3 ? fPast : fFuture, false);
        for (int e = 0; e < lcExperts.size(); e++)
            for (int j = 0; j < 6; j++) expertPlan("P" + n++, lcExperts.get(e), e, j, j >= 3 ? bPast : bFuture, true);
        for (int d = -7; d <= 2; d++) if (d != 0) aiDay(today + d * DAY, d > 0);
        for (int m = 0; m < masters.size(); m++) for (int j = 0; j < 4; j++) masterPlan("M" + (2000 + m * 10 + j), m, j, fFuture, fPast, bFuture, bPast);
        // the first master has a longer record: two pages of finished plans
        for (int j = 4; j < 14; j++) masterPlan("M" + (2900 + j), 0, j, fFuture, fPast, bFuture, bPast);

        String[] titles = {"欧冠前瞻：豪门对决谁能笑到最后", "英超冬窗：转会市场动态汇总", "NBA：常规赛后半程走势分析", "中超新赛季赛程公布",
                "竞彩玩法入门：单关与串关"};
        for (int i = 0; i < titles.length; i++) {
            String id = "" + (i + 1);
            news.add(o("id", id, "url", H + "article?id=" + id, "title", titles[i], "hot", i < 2 ? "1" : "0",
                    "createTime", ts(today - i * DAY + 10 * HOUR), "operator", "凤凰赢家", "publish", "1", "newsType", "1",
                    "content", "<p>" + titles[i] + "。</p><p>本文由赢家编辑部整理，<a href=\"" + H + "article?id=" + id
                            + "\">查看原文</a>。</p><p>推荐专家：<a href=\"http://lottery.example/expertDesc?authorId=101\">老炮说球</a></p>"));
        }
        String[][] bs = {{"新用户首单8元", H + "article?id=9"}, {"赢家介绍", H + "static/html/help.html"}, {"欧冠前瞻", H + "article?id=1"}};
        for (int i = 0; i < bs.length; i++)
            banners.add(o("title", bs[i][0], "sortNo", "" + (i + 1), "accessFrom", "Android", "url", bs[i][1],
                    "imgUrl", H + "img/banner/" + (i + 1) + ".png"));
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> t(String index, String name, String desc) {
        return o("index", index, "name", name, "desc", desc);
    }

    static String ts(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(ms);
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String week(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Football label of a result code "3"/"1"/"0". */
    static String label(String code) {
        return "3".equals(code) ? "主队胜" : "1".equals(code) ? "平局" : "客队胜";
    }

    /** Football labels of the picks "3,1", joined by commas, as a plan's recommendResult. */
    static String labels(String picks) {
        StringBuilder b = new StringBuilder();
        for (String p : picks.split(",")) b.append(b.length() > 0 ? "," : "").append(label(p));
        return b.toString();
    }

    static String code(int home, int guest) {
        return home > guest ? "3" : home == guest ? "1" : "0";
    }

    static String result(String code) {
        return "3".equals(code) ? "HomeWin" : "1".equals(code) ? "Draw" : "GuestWin";
    }

    static String odds(int k, int i) {
        return String.format("%.2f", 1.5 + ((k * 7 + i * 13) % 25) / 10.0);
    }

    private Map<String, Object> author(String id, String name, int i, String lottery, int type) {
        int win = 55 + (i * 7) % 30;
        return o("id", id, "nickName", name, "imgPath", H + "img/author/" + id + ".png", "tag", TAGS[i % TAGS.length],
                "lotteryType", lottery, "type", type, "summary", type == 1 ? "名家推荐" : "JJ_LC".equals(lottery) ? "专注NBA" : "专注五大联赛",
                "description", name + "，多年赛事分析经验，擅长把握比赛节奏。", "advantage", type == 1 ? "竞彩足球,竞彩篮球,胜负彩" : "单关,串关,让球",
                "lastOne", false, "achievement", o("operator", "", "last7day", "7中" + (3 + i % 5), "last7daySort", "" + (3 + i % 5),
                        "winChance", win + "%", "winChanceSort", "" + win, "authorId", id, "maxHitPlans", "" + (3 + i % 6)));
    }

    private Map<String, Object> football(String id, int k, long time, boolean played) {
        int home = (2 * k) % FT.length, hg = (k * 7) % 4, gg = (k * 5) % 3, c = k % 3 == 0 ? -1 : k % 3 == 1 ? 1 : 0;
        String concede = c == 0 ? "0" : c > 0 ? "+1" : "-1";
        Map<String, Object> r = race(id, k, time, FT[home], FT[(home + 5) % FT.length], LEAGUES[k % LEAGUES.length]);
        r.put("concede", concede);
        r.put("spfArray", Arrays.asList(odds(k, 0), odds(k, 1), odds(k, 2)));
        r.put("rqspfArray", Arrays.asList(odds(k, 3), odds(k, 4), odds(k, 5)));
        r.put("score", played ? hg + ":" + gg : "");
        r.put("result", played ? result(code(hg, gg)) : "");
        r.put("rqResult", played ? result(code(hg + c, gg)) : "");
        r.put("draw", played);
        return r;
    }

    private Map<String, Object> basketball(String id, int k, long time, boolean played) {
        int home = (2 * k) % BT.length, hp = 95 + (k * 7) % 20, gp = 92 + (k * 11) % 22;
        Map<String, Object> r = race(id, k, time, BT[home], BT[(home + 3) % BT.length], k % 2 == 0 ? "NBA" : "CBA");
        r.put("concede", "");
        r.put("rfsfConcede", "-5.5");
        r.put("dxfConcede", "205.5");
        r.put("oddsSf", odds(k, 0) + "_" + odds(k, 1));
        r.put("oddsRfsf", odds(k, 2) + "_" + odds(k, 3));
        r.put("oddsDxf", odds(k, 4) + "_" + odds(k, 5));
        r.put("score", played ? hp + ":" + gp : "");
        r.put("result", played ? result(code(hp, gp)) : "");
        r.put("draw", played);
        return r;
    }

    private Map<String, Object> race(String id, int k, long time, String home, String guest, String league) {
        String match = ts(time);
        return o("id", id, "viewNo", week(time) + String.format("%03d", k % 12 + 1), "leagueName", league, "homeTeam", home,
                "guestTeam", guest, "matchTime", match, "time", match, "stopTime", ts(time - 10 * 60000L), "concede", "",
                "rfsfConcede", "", "dxfConcede", "", "oddsSf", "", "oddsRfsf", "", "oddsDxf", "", "spfArray", new ArrayList<>(),
                "rqspfArray", new ArrayList<>(), "score", "", "result", "", "rqResult", "", "cancel", false, "draw", false);
    }

    /** An expert plan on one race (single) or two (series); settled from the races' results when they are played. */
    private void expertPlan(String no, Map<String, Object> a, int e, int j, List<Map<String, Object>> pool, boolean lc) {
        boolean single = lc ? j % 3 != 2 : (e + j) % 2 == 0, played = (Boolean) pool.get(0).get("draw");
        int first = (e * 3 + j) % pool.size();
        List<Map<String, Object>> races = single ? Arrays.asList(pool.get(first))
                : Arrays.asList(pool.get(first), pool.get((first + 5) % pool.size()));
        Map<String, Object> playType;
        // no 大小分 plan is on sale (j 0..2): that basketball tag shows an empty page
        if (lc) playType = j % 3 == 0 || j == 2 ? t("4061", "JJ_LC_SF", "胜负") : j % 3 == 1 ? t("4062", "JJ_LC_RFSF", "让分胜负") : t("4064", "JJ_LC_DXF", "大小分");
        else playType = (e + j) % 3 == 0 ? t("2", "RQSPF", "让球胜平负") : t("1", "SPF", "胜平负");
        String pick = lc ? ((e + j) % 2 == 0 ? "3" : "0") : new String[]{"3", "3,1", "0", "1,0"}[(e + j) % 4];
        List<Object> raceList = new ArrayList<>();
        boolean win = true, cancel = false;
        for (Map<String, Object> r : races) {
            String open = "", rec;
            if (lc) {
                String pt = (String) playType.get("name");
                if (played) {
                    String[] s = ((String) r.get("score")).split(":");
                    int hp = Integer.parseInt(s[0]), gp = Integer.parseInt(s[1]);
                    open = (pt.endsWith("_SF") ? hp > gp : pt.endsWith("RFSF") ? hp - 5.5 > gp : hp + gp < 205.5) ? "3" : "0";
                }
                rec = pick + "|" + (pt.endsWith("DXF") ? ("3".equals(pick) ? "小分" : "大分") : pt.endsWith("RFSF")
                        ? ("3".equals(pick) ? "主胜" : "主负") : ("3".equals(pick) ? "主胜" : "客胜"));
            } else {
                String res = (String) r.get("RQSPF".equals(playType.get("name")) ? "rqResult" : "result");
                if (played && !res.isEmpty()) open = res.equals("HomeWin") ? "3" : res.equals("Draw") ? "1" : "0";
                rec = labels(pick);
            }
            cancel |= (Boolean) r.get("cancel");
            win &= pick.contains(open) && !open.isEmpty();
            raceList.add(o("playType", playType, "openResult", open, "recommendResult", rec, "races", r));
        }
        Map<String, Object> last = races.get(races.size() - 1);
        String title = single ? last.get("leagueName") + "：" + last.get("homeTeam") + " VS " + last.get("guestTeam") : "稳健2串1，两场精选";
        Map<String, Object> p = o("no", no, "name", title, "title", title,
                "description", a.get("nickName") + "：两队近期状态与盘口走势分析，综合给出推荐。",
                "summary", "<p>" + title + "</p>", "lotteryType", lc ? t("406", "JJ_LC", "竞彩篮球") : t("407", "JJ_ZC", "竞彩足球"),
                "playType", playType, "planType", j % 2 == 0 ? t("1", "1", "稳健方案") : t("2", "2", "以小博大"),
                "passType", single ? t("1", "1*1", "单关") : t("2", "2*1", "2串1"),
                "salePrice", new String[]{"18", "28", "38"}[(e + j) % 3], "price", j % 2 == 1 ? "5" : "", "state", played ? "3" : "1",
                "author", a, "authorName", a.get("nickName"), "authorId", a.get("id"), "firstStopTime", races.get(0).get("stopTime"),
                "lastRaces", last, "lastRacesId", last.get("id"), "createTime", ts(today - (played ? (j + 1) * DAY : HOUR * (j + 1))),
                "planResult", !played ? t("0", "Wait", "未开奖") : cancel ? t("3", "Cancel", "取消") : win ? t("1", "Win", "红") : t("2", "Lost", "黑"),
                "raceList", raceList, "subsCount", "" + (20 + (e * 37 + j * 53) % 500), "forecastItems", pick, "operator", "", "publish", "1");
        expertPlans.add(p);
        plans.put(no, p);
    }

    /** Four AI plans of one day, each on its own race; the past days are played and settled. */
    private void aiDay(long day, boolean open) {
        List<Map<String, Object>> list = new ArrayList<>();
        String d = day(day);
        for (int i = 0; i < 4; i++) {
            int k = (int) (day / DAY % 12) + i;
            String id = "R" + d.replace("-", "") + i;
            Map<String, Object> r = football(id, k, day + (18 + i) * HOUR, !open);
            r.put("homeRank", "" + (1 + k % 10));
            r.put("guestRank", "" + (5 + k % 12));
            r.put("racesExtraInfo", o("ouWinRate", odds(k, 0), "ouDeuceRate", odds(k, 1), "ouLoseRate", odds(k, 2),
                    "ypWinRate", "0.95", "ypLoseRate", "0.90", "ypHandicap", "半球"));
            String res = (String) r.get("result"), c = res.isEmpty() ? "" : res.equals("HomeWin") ? "3" : res.equals("Draw") ? "1" : "0";
            String pick = !open && k % 4 != 3 ? c : new String[]{"3", "3,1", "0", "1"}[k % 4]; // the model hits about 3 in 4
            r.put("recommendResult", label(pick.substring(0, 1)));
            aiRaces.put(id, r);
            String no = "A" + d.replace("-", "") + i;
            Map<String, Object> p = o("no", no, "authorId", "401", "authorName", "AI大数据", "author", aiAuthor, "salePrice", "6", "price", "",
                    "lotteryType", t("407", "JJ_ZC", "竞彩足球"), "firstStopTime", r.get("stopTime"), "lastRaces", r,
                    "planType", t("1", "1", "稳健方案"), "passType", t("1", "1*1", "单关"),
                    "playType", t("1", "SPF", "胜平负"), "sorceType", t("1", "AI", "大数据"),
                    "raceList", Arrays.asList(o("playType", t("1", "SPF", "胜平负"), "openResult", c, "recommendResult", labels(pick), "races", r)),
                    "planResult", open ? t("0", "Wait", "未开奖") : pick.contains(c) ? t("1", "Win", "红") : t("2", "Lost", "黑"),
                    "title", r.get("homeTeam") + " VS " + r.get("guestTeam"), "description", "<p>大数据模型综合历史交锋与赔率给出预测。</p>",
                    "createTime", ts(day - 12 * HOUR), "subsCount", "" + (50 + k * 13 % 300),
                    "planExtraInfo", o("homeAbility", "" + (60 + k * 3 % 35), "guestAbility", "" + (55 + k * 5 % 35),
                            "hitPercentage", "0." + (55 + k % 30), "winPercentage", "0.52", "deucePercentage", "0.26", "losePercentage", "0.22",
                            "forecastItems", pick, "matchCount", "" + (80 + k), "ruleCount", "" + (10 + k % 7), "ycsfCount", "" + (5 + k % 9)));
            list.add(p);
            plans.put(no, p);
        }
        aiByDay.put(d, list);
    }

    /** A master plan: football / basketball matches with play types, or 14 SFC / R9C matches. */
    @SuppressWarnings("unchecked")
    private void masterPlan(String no, int m, int j, List<Map<String, Object>> fFuture, List<Map<String, Object>> fPast,
                            List<Map<String, Object>> bFuture, List<Map<String, Object>> bPast) {
        boolean done = j >= 2;
        int kind = (m + j) % 4;
        String[][] lot = {{"1", "JJ_ZC", "竞彩足球"}, {"2", "JJ_LC", "竞彩篮球"}, {"3", "JJ_SFC", "胜负彩"}, {"4", "JJ_R9C", "任选九"}};
        List<Map<String, Object>> pool = kind == 1 ? (done ? bPast : bFuture) : (done ? fPast : fFuture);
        List<Object> jc = new ArrayList<>(), sfc = new ArrayList<>();
        for (int i = 0; i < (kind < 2 ? 3 : 14); i++) {
            Map<String, Object> r = pool.get((m + i) % pool.size());
            if (kind >= 2) {
                sfc.add(o("homeTeam", FT[(m + 2 * i) % FT.length], "guestTeam", FT[(m + 2 * i + 7) % FT.length],
                        "items", new String[]{"3", "3,1", "1", "0", "1,0"}[(m + i) % 5]));
                continue;
            }
            List<Object> pts = new ArrayList<>();
            if (kind == 0) {
                pts.add(playType("4071", "", 3, (m + i) % 3, new String[]{"胜", "平", "负"}));
                pts.add(playType("4076", (String) r.get("concede"), 3, (m + i + 1) % 3, new String[]{"让胜", "让平", "让负"}));
                pts.add(playType("4079", "2.5", 2, i % 2, new String[]{"大球", "小球"}));
            } else {
                pts.add(playType("4061", "", 2, m % 2, new String[]{"主胜", "主负"}));
                pts.add(playType("4062", "-5.5", 2, (m + 1) % 2, new String[]{"让分主胜", "让分主负"}));
                Map<String, Object> sfcType = playType("4063", "", 6, m % 6,
                        new String[]{"主胜1-5", "主胜6-10", "主胜11-15", "客胜1-5", "客胜6-10", "客胜11-15"});
                ((Map<String, Object>) ((List<?>) sfcType.get("items")).get((m + 3) % 6)).put("recommend", true);
                pts.add(sfcType);
                pts.add(playType("4064", "205.5", 2, i % 2, new String[]{"大分", "小分"}));
            }
            jc.add(o("raceNo", r.get("viewNo"), "leagueName", r.get("leagueName"), "homeTeam", r.get("homeTeam"), "guestTeam", r.get("guestTeam"),
                    "matchTime", r.get("matchTime"), "home", r.get("homeTeam"), "guest", r.get("guestTeam"), "playTypes", pts));
        }
        Map<String, Object> a = masters.get(m);
        long begin = done ? today - (j * 2 + m % 3 + 1) * DAY + 19 * HOUR : today + DAY + (19 + j) * HOUR;
        Map<String, Object> p = o("no", no, "dbNo", no, "title", a.get("nickName") + lot[kind][2] + "精选",
                "summary", "<p>" + lot[kind][2] + "：名家精选，赛前更新。</p>", "description", "<p>综合阵容、伤停与赔率变化，推荐如下，请理性投注。</p>",
                "subsCount", "" + (30 + m * 41 % 400), "passType", t("1", "1*1", "单关"), "issueNo", kind >= 2 ? "24" + (100 + m) : "",
                "authorId", a.get("id"), "authorName", a.get("nickName"), "author", a, "beginTime", ts(begin), "endTime", ts(begin - 10 * 60000L),
                "createTime", ts(begin - DAY), "canSale", !done, "canSee", done, "lotteryType", t(lot[kind][0], lot[kind][1], lot[kind][2]),
                "salePrice", m == 0 && j == 0 ? "0" : new String[]{"38", "58", "88"}[(m + j) % 3], "payTime", "", "jcMatches", jc, "sfcMatches", sfc);
        masterPlans.add(p);
        plans.put(no, p);
    }

    private static Map<String, Object> playType(String type, String handicap, int count, int rec, String[] names) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < count; i++)
            items.add(o("playType", type, "item", names[i], "value", names[i], "recommend", i == rec, "sp", odds(names[i].length() + i, i)));
        return o("playType", type, "handicap", handicap, "recommendCount", "1", "items", items);
    }
}
