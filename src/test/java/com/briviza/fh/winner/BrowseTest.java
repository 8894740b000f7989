/*
 * Robolectric tests that drive the app's browsing screens against a stubbed server: the home
 * index, news, expert and master plan lists, rankings, profiles, plan details and buying. Each
 * test opens a screen with start, which builds the activity, runs it through setup and then lets
 * the main looper settle. It waits on view state with ServerSetup.await, and opens the next screen
 * with follow, which takes the intent the previous screen started. Server answers are edited with
 * answer and answerOnce before the screen that asks for them is started, and login changes the
 * shared UserData that later screens read. List contents are read through data, rows and row,
 * which unwrap header adapters and count a status row as no data.
 */
package com.briviza.fh.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.fragment.IndexFragment;
import com.briviza.fh.winner.activity.fragment.PlanRecommendFragment;
import com.briviza.fh.winner.activity.others.ExpertDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertRankingActivity;
import com.briviza.fh.winner.activity.others.MasterDetailActivity;
import com.briviza.fh.winner.activity.others.MasterPlanDetailActivity;
import com.briviza.fh.winner.activity.others.NewsActivity;
import com.briviza.fh.winner.activity.others.NewsDetailActivity;
import com.briviza.fh.winner.activity.others.O2oLoginActivity;
import com.briviza.fh.winner.activity.others.PlanExpertRecommendJclqFragment;
import com.briviza.fh.winner.activity.others.PlanExpertRecommendJczqFragment;
import com.briviza.fh.winner.activity.others.PlanMasterDefinitionFragment;
import com.briviza.fh.winner.activity.others.PhoneSetActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.activity.webview.PublicWebView2;
import com.briviza.fh.winner.adapter.PublicLoadStatuAdapter;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.net.UrlManager;
import com.briviza.fh.winner.view.PerfectCustomListView;
import com.briviza.fh.winner.view.ViewPagerViewFlow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 10–21: home, news, expert and master lists, rankings, profiles, plan details, buying. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestCase {

    /** Job 10: on a touch screen the home tab opens at its top with banners, headline, the three expert pages and today's plans; pull to refresh reloads. */
    @Test
    public void homeShowsTheIndexAndRefreshes() {
        // Touch mode is set before the screen is built, so the home page is laid out as on a touch
        // device, which the scroll-position check below relies on.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // IndexFragment is started as an activity here, which is what start's Class<T extends
        // Activity> bound requires.
        IndexFragment home = start(IndexFragment.class, null);
        ListView games = home.findViewById(R.id.tab_fragment_index_lv_games);
        // The games list gets an adapter only once the index answer has been bound, so this wait
        // marks the end of the first load.
        ServerSetup.await(() -> games.getAdapter() != null);
        // Layout and the screen's short delayed tasks run here, so getScrollY is read after any
        // scrolling the screen does on load.
        settle();
        assertEquals(0, home.findViewById(R.id.tab_fragment_index_scrollview_view).getScrollY());
        assertEquals("欧冠前瞻：豪门对决谁能笑到最后", text(home, R.id.tab_fragment_index_tv_hot_text));
        assertEquals(10, games.getAdapter().getCount());
        // Uses the getter's name as it stands; the banner flow reports a side buffer of 3.
        assertEquals(3, ((ViewPagerViewFlow) home.findViewById(R.id.tab_fragment_index_vpvf_viewpager_viewflow)).getmSideBuffer());
        ViewPager experts = home.findViewById(R.id.tab_fragment_index_vp_expert);
        assertEquals(3, experts.getAdapter().getCount());
        // Tapping the master label moves the expert pager to its third page, index 2.
        home.findViewById(R.id.tab_fragment_index_tv_master).performClick();
        assertEquals(2, experts.getCurrentItem());

        // The refresh keeps the row count at 10, so a reload can be seen only as a different
        // adapter instance, which is why the old one is kept for an identity check.
        ListAdapter before = games.getAdapter();
        // Drags from height 20 down to 600, a pull down that starts the refresh.
        drag(home.findViewById(R.id.tab_fragment_index_pull_refresh_view), 20, 600);
        ServerSetup.await(() -> games.getAdapter() != before);
        assertEquals(10, games.getAdapter().getCount());
    }

    /** Job 10: a single-match plan the server sends without its race shows no other plan's teams or kick-off. */
    @Test
    public void homePlanWithoutItsRaceShowsNoOtherMatch() throws Exception {
        // answer returns the stock index answer as editable JSON, and only the edited copy is
        // sent, through answerOnce.
        JsonObject answer = answer("index");
        JsonObject first = answer.getAsJsonObject("datas").getAsJsonArray("planList").get(0).getAsJsonObject();
        // Pass type "1*1" makes this a single-match plan, and removing lastRaces leaves it with no
        // race to show.
        first.getAsJsonObject("passType").addProperty("name", "1*1");
        first.remove("lastRaces");
        ServerSetup.server().answerOnce("index", 200, answer.toString());
        IndexFragment home = start(IndexFragment.class, null);
        ListView games = home.findViewById(R.id.tab_fragment_index_lv_games);
        ServerSetup.await(() -> games.getAdapter() != null);
        settle();
        // getChildAt reads the rows the list has really laid out, unlike row, which binds a fresh
        // view, so leftover teams or times from another plan would show up here as non-empty text.
        assertEquals("", text(games.getChildAt(0), R.id.game_item_game_teams));
        assertEquals("", text(games.getChildAt(0), R.id.game_item_game_address_time));
        // The tip still shows the plan's own title, taken from the same edited JSON.
        assertEquals(first.get("title").getAsString(), text(games.getChildAt(0), R.id.game_item_tip));
    }

    /** Job 11: a banner opens its page in PublicWebView2. */
    @Test
    public void bannerOpensItsPage() {
        IndexFragment home = start(IndexFragment.class, null);
        ViewGroup banner = home.findViewById(R.id.tab_fragment_index_vpvf_viewpager_viewflow);
        // Banner pages appear only after the banner answer arrives, so the click waits for at
        // least one child.
        ServerSetup.await(() -> banner.getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(1)).getChildAt(0).performClick();
        PublicWebView2 page = follow(home, PublicWebView2.class);
        // The expected page is HOST_APP plus the banner's article path with id 9.
        assertEquals(UrlManager.HOST_APP + "article?id=9", loadedUrl(page, R.id.public_webview_webview2));
    }

    /** Job 12: the headline opens the news list, a row its article; an article also opens by id. */
    @Test
    public void newsListAndArticles() {
        IndexFragment home = start(IndexFragment.class, null);
        // The headline block on the home page opens the news list.
        home.findViewById(R.id.tab_fragment_index_linear_hot_point).performClick();
        NewsActivity news = follow(home, NewsActivity.class);
        ListView list = news.findViewById(R.id.news_lv_news);
        ServerSetup.await(() -> list.getAdapter() != null);
        // The stock news answer holds five articles.
        assertEquals(5, list.getAdapter().getCount());
        // row builds a detached view through getView, so performClick fires only the click
        // listener the adapter puts on that view, not the list's item-click listener.
        row(list, 1).performClick();
        NewsDetailActivity article = follow(news, NewsDetailActivity.class);
        assertEquals("英超冬窗：转会市场动态汇总", text(article, R.id.news_detail_tv_news_title));
        WebView content = article.findViewById(R.id.news_detail_wv_content);
        // The article body is loaded with loadDataWithBaseURL, which the shadow records, so its
        // data can be checked for the editorial line.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("本文由赢家编辑部整理"));

        // Opening by an "id" extra alone fetches the article without going through the list.
        NewsDetailActivity byId = start(NewsDetailActivity.class, new Intent().putExtra("id", "4"));
        ServerSetup.await(() -> text(byId, R.id.news_detail_tv_news_title).length() > 0);
        assertEquals("中超新赛季赛程公布", text(byId, R.id.news_detail_tv_news_title));
        WebView byIdContent = byId.findViewById(R.id.news_detail_wv_content);
        // A true return means the page's WebViewClient takes over a tel: link instead of loading
        // it in the WebView.
        assertTrue(shadowOf(byIdContent).getWebViewClient().shouldOverrideUrlLoading(byIdContent, "tel:4000000000"));
    }

    /** Job 13: football and basketball recommendations, tags, both sorts, refresh and load-more. */
    @Test
    public void expertRecommendations() {
        PlanRecommendFragment plans = start(PlanRecommendFragment.class, null);
        // Tag id 0 picks the football page showing all recommendations.
        ListView all = pageList(plans, PlanExpertRecommendJczqFragment.class, 0);
        // A first page holds ten rows, so exactly 10 means the first page is in and nothing more
        // has been loaded.
        ServerSetup.await(() -> rows(all) == 10);
        assertEquals("足球 | 专注五大联赛", text(row(all, 0), R.id.single_game_item_name_tip));
        assertEquals("盘口猎手", text(row(all, 0), R.id.single_game_item_name));

        // Tapping the sort label switches it to the popularity sort, and the label text changes at
        // once.
        plans.findViewById(R.id.tab_fragment_plan_recommend_tv_rank).performClick();
        assertEquals("人气", text(plans, R.id.tab_fragment_plan_recommend_tv_rank));
        // The reload is detected by the first row no longer being the default sort's first expert.
        ServerSetup.await(() -> rows(all) == 10 && !"盘口猎手".equals(text(row(all, 0), R.id.single_game_item_name)));
        // Each row's subscriber count must be at least the next one's, for example 120 then 95
        // passes and 95 then 120 fails.
        for (int i = 1; i < 10; i++) {
            assertTrue(subscribers(row(all, i - 1)) >= subscribers(row(all, i)));
        }

        // A second page brings the list from 10 to 20 rows.
        loadMore(all);
        ServerSetup.await(() -> rows(all) == 20);

        AdapterView<?> tags = plans.findViewById(R.id.tab_fragment_plan_recommend_hlv_expert_recommend_category);
        // The third tag is tapped by position 2 and its page is looked up by fragment id 2;
        // position and id match for this tag only by the data, as the empty-tag test shows with
        // position 3 and id 4064.
        tags.performItemClick(tags.getChildAt(2), 2, 2);
        ListView series = pageList(plans, PlanExpertRecommendJczqFragment.class, 2);
        ServerSetup.await(() -> rows(series) > 0);
        assertEquals("稳健2串1，两场精选", text(row(series, 0), R.id.single_game_item_game_teams));

        plans.findViewById(R.id.tab_fragment_plan_recommend_linear_lottery_type).performClick();
        // The lottery-type choice opens in a PopupWindow, which is reached through the application
        // shadow's latest popup.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_choose_gold_number_listview);
        // Item 1 of the popup's list switches the screen to basketball.
        choices.performItemClick(null, 1, 1);
        assertEquals("篮球", text(plans, R.id.tab_fragment_plan_recommend_tv_lottery_type));
        ListView basketball = pageList(plans, PlanExpertRecommendJclqFragment.class, 0);
        ServerSetup.await(() -> rows(basketball) > 0);
        assertEquals("篮球 | 专注NBA", text(row(basketball, 0), R.id.single_game_item_name_tip));

        // The wrapped adapter is kept so a finished refresh can be told apart from the list as it
        // was.
        ListAdapter before = data(basketball);
        drag(basketball, 20, 600);
        // The wait needs both a new adapter and at least one row, because a status adapter shown
        // during the reload would count as new with zero rows.
        ServerSetup.await(() -> data(basketball) != before && rows(basketball) > 0);

        row(basketball, 0).findViewById(R.id.single_game_item_linear_plan).performClick();
        // The plan block opens the plan detail screen and passes the plan's number as the "planNo"
        // extra.
        assertNotNull(follow(plans, ExpertPlanDetailActivity.class).getIntent().getStringExtra("planNo"));
    }

    /** Job 14: master plans by lottery type, with paging. */
    @Test
    public void masterPlansByLottery() {
        PlanRecommendFragment plans = start(PlanRecommendFragment.class, null);
        // The master definition label switches the pager to the master plan pages.
        plans.findViewById(R.id.tab_fragment_plan_recommend_tv_master_definition).performClick();
        ListView all = pageList(plans, PlanMasterDefinitionFragment.class, 0);
        ServerSetup.await(() -> rows(all) == 10);
        loadMore(all);
        ServerSetup.await(() -> rows(all) == 20);

        // A plan the server sends without its author (pulled in from the list's top): tapping the author block opens nothing.
        ServerSetup.server().answerOnce("mjsqSubsIndex", 200, "{\"code\":\"200\",\"datas\":{\"page\":{\"totalPage\":1,\"result\":"
                + "[{\"no\":\"M2001\",\"title\":\"无作者\",\"lotteryType\":{\"name\":\"JJ_ZC\",\"desc\":\"竞彩足球\"},\"salePrice\":\"18\","
                + "\"summary\":\"\",\"beginTime\":\"2026-12-20 20:00:00\"}]}}}");
        // The list is scrolled to its top and laid out first, because the pull below refreshes
        // only from the top.
        all.setSelection(0);
        settle();
        drag(all, 20, 600);
        // One row means the refresh took the one-plan answer queued above.
        ServerSetup.await(() -> rows(all) == 1);
        row(all, 0).findViewById(R.id.master_definition_game_item_linear_user).performClick();
        // Nothing was started before this tap, so a null next intent shows the tap on the author
        // block opened no screen.
        assertNull(shadowOf(plans).getNextStartedActivity());

        AdapterView<?> tags = plans.findViewById(R.id.tab_fragment_plan_recommend_hlv_master_definition_category);
        // Position 3 here matches fragment id 3 on the master side.
        tags.performItemClick(tags.getChildAt(3), 3, 3);
        ListView sfc = pageList(plans, PlanMasterDefinitionFragment.class, 3);
        ServerSetup.await(() -> rows(sfc) > 0);
        for (int i = 0; i < rows(sfc); i++) {
            // Every row on this tag's list must carry the 胜负彩 lottery type, checked one row at a
            // time.
            assertTrue(text(row(sfc, i), R.id.master_definition_game_item_game_type).contains("胜负彩"));
        }
        row(sfc, 0).findViewById(R.id.master_definition_game_item_linear_plan).performClick();
        // A plan opened from the sale list tells the detail screen so through the "from" extra.
        assertEquals(OrderDetailFromEnum.SALE_LIST, follow(plans, MasterPlanDetailActivity.class).getIntent().getSerializableExtra("from"));
    }

    /** Job 15: from the home page's "更多专家": experts (top three and the rest), masters by tag with load-more. */
    @Test
    public void rankings() {
        ExpertRankingActivity ranking = openRanking();
        assertEquals("盘口猎手", text(ranking, R.id.expert_ranking_tv_first_name));
        // The first-place block shows the win rate as a label, not a bare number.
        assertEquals("命中率83%", text(ranking, R.id.expert_ranking_tv_first_win_rate));
        ListView experts = ranking.findViewById(R.id.expert_ranking_lv_experts);
        // The ranking list below the top block holds 11 rows in the stock answer.
        assertEquals(11, rows(experts));

        ranking.findViewById(R.id.expert_ranking_tv_title_master).performClick();
        ListView masters = ranking.findViewById(R.id.expert_ranking_lv_master);
        ServerSetup.await(() -> rows(masters) == 10);
        loadMore(masters);
        // The second page adds two masters, so 10 becomes 12.
        ServerSetup.await(() -> rows(masters) == 12);
        // Showing the master list again gives it a new adapter each time, and no new Volley threads (the clock stands
        // still, so that the home page's banner, which loads each picture with a queue of its own, doesn't turn).
        long threads = volleyThreads();
        // Each of the three taps is followed by an idle so its work runs before the next tap.
        for (int i = 0; i < 3; i++) {
            ranking.findViewById(R.id.expert_ranking_tv_title_master).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(threads, volleyThreads());

        // The tag tap reloads the masters for that tag, which the stock data sets at two.
        ranking.findViewById(R.id.expert_ranking_linear_master_tvdk).performClick();
        ServerSetup.await(() -> rows(masters) == 2);
        row(masters, 1).findViewById(R.id.master_ranking_item_linear_user).performClick();
        // The second master row opens the profile with id "307" as its "id" extra.
        assertEquals("307", follow(ranking, MasterDetailActivity.class).getIntent().getStringExtra("id"));
    }

    /** Job 16: an expert's profile from the ranking: header, today's plans, history with paging. */
    @Test
    public void expertProfile() {
        ExpertRankingActivity ranking = openRanking();
        ListView experts = ranking.findViewById(R.id.expert_ranking_lv_experts);
        // With 11 rows the last index is 10, and that expert's profile is the one checked below.
        int last = rows(experts) - 1;
        // performItemClick goes through the list's item-click listener, which is how this list
        // opens a profile, unlike the row-view clicks used elsewhere.
        experts.performItemClick(row(experts, last), last, last);
        ExpertDetailActivity profile = follow(ranking, ExpertDetailActivity.class);
        ServerSetup.await(() -> text(profile, R.id.expert_detail_tv_name).length() > 0);
        assertEquals("老炮说球", text(profile, R.id.expert_detail_tv_name));
        assertEquals("足球 | 专注五大联赛", text(profile, R.id.expert_detail_tv_name_tip));
        // The profile's today list holds three plans.
        assertEquals(3, rows(profile.findViewById(R.id.expert_detail_lv_today_games)));

        ListView history = profile.findViewById(R.id.expert_detail_lv_history_games);
        // The history page is loaded in the background, so the test waits for its footer to offer
        // more before showing the tab.
        awaitMorePages(history);
        profile.findViewById(R.id.expert_detail_tv_history_recommend).performClick();
        // The tab tap only shows the history list, and the ten rows are already bound.
        assertEquals(10, rows(history));
        loadMore(history);
        ServerSetup.await(() -> rows(history) == 12);
        row(history, 0).performClick();
        // Plans opened from a profile's history pass HISTORY as their "from" extra.
        assertEquals(OrderDetailFromEnum.HISTORY, follow(profile, ExpertPlanDetailActivity.class).getIntent().getSerializableExtra("from"));
    }

    /** Job 17: a master's profile from the home page: not-started plans, finished plans with paging. */
    @Test
    public void masterProfile() {
        IndexFragment home = start(IndexFragment.class, null);
        ViewPager pages = home.findViewById(R.id.tab_fragment_index_vp_expert);
        ServerSetup.await(() -> pages.getAdapter() != null);
        home.findViewById(R.id.tab_fragment_index_tv_master).performClick();
        // After switching to the master page the pager needs layout before slot can find the name
        // among its children.
        settle();
        // slot returns the tappable block that contains that name's text.
        slot(pages, "名宿张指导").performClick();
        MasterDetailActivity profile = follow(home, MasterDetailActivity.class);
        ServerSetup.await(() -> text(profile, R.id.master_detail_tv_name).length() > 0);
        assertEquals("TV大咖", text(profile, R.id.master_detail_tv_honor));
        // This master has two plans not yet started.
        assertEquals(2, rows(profile.findViewById(R.id.master_detail_lv_un_start_games)));

        ListView finished = profile.findViewById(R.id.master_detail_lv_finish_games);
        awaitMorePages(finished);
        profile.findViewById(R.id.master_detail_tv_game_over).performClick();
        assertEquals(10, rows(finished));
        loadMore(finished);
        ServerSetup.await(() -> rows(finished) == 12);
    }

    /** Job 18: an expert plan from the home page: unpaid it hides the picks; once bought they show. */
    @Test
    public void expertPlanDetail() {
        IndexFragment home = start(IndexFragment.class, null);
        ListView games = home.findViewById(R.id.tab_fragment_index_lv_games);
        ServerSetup.await(() -> games.getAdapter() != null);
        row(games, 0).performClick();
        ExpertPlanDetailActivity plan = follow(home, ExpertPlanDetailActivity.class);
        Intent open = plan.getIntent();
        // The subscriber-count text fills in only once the plan detail has been bound.
        ServerSetup.await(() -> text(plan, R.id.plan_detail_tv_rss_number).length() > 0);
        assertEquals("未开赛", text(plan, R.id.plan_detail_tv_recommend_result));
        assertEquals("8元", text(plan, R.id.plan_detail_tv_rss_price));
        // Before paying, the block holding the picks stays hidden.
        assertEquals(View.GONE, plan.findViewById(R.id.plan_detail_linear_has_pay).getVisibility());

        login("test01");
        // addOrder records the plan as bought for test01, so the reopened screen loads the bought
        // view.
        ServerSetup.server().addOrder("test01", open.getStringExtra("planNo"));
        // The same intent is reused so the reopened screen asks for the same planNo.
        ExpertPlanDetailActivity bought = start(ExpertPlanDetailActivity.class, open);
        // The wait ends only when the paid block turns visible.
        ServerSetup.await(() -> bought.findViewById(R.id.plan_detail_linear_has_pay).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(0, bought.findViewById(R.id.plan_detail_scrollview_view).getScrollY());
        assertTrue(text(bought, R.id.plan_detail_tv_has_pay_desc).contains("综合给出推荐"));
        View race = row(bought.findViewById(R.id.plan_detail_lv_has_pay_content), 0);
        assertTrue(text(race, R.id.plan_detail_content_item_recommend).startsWith("推荐："));
        // A bought plan hides its buy button.
        assertEquals(View.GONE, bought.findViewById(R.id.plan_detail_btn_submit).getVisibility());

        // P1003 is a finished plan, so its status and results are filled.
        ExpertPlanDetailActivity settled = start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P1003"));
        ServerSetup.await(() -> "已完场".equals(text(settled, R.id.plan_detail_tv_game_statu)));
        // A finished plan's result is one of hit, miss or a cancelled match.
        assertTrue(text(settled, R.id.plan_detail_tv_recommend_result).matches("中|不中|取消比赛"));
        View played = row(settled.findViewById(R.id.plan_detail_lv_has_pay_content), 0);
        // The home-team odds label on a finished race starts with 主.
        assertTrue(text(played, R.id.plan_detail_content_item_home_team_sp).startsWith("主"));
    }

    /** Job 18: a plan's race rows, laid out from one another's views, show only their own race's score and handicap. */
    @Test
    public void planDetailRowsShowTheirOwnRace() throws Exception {
        // P1011 is a finished plan whose first race has no score.
        ExpertPlanDetailActivity football = start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P1011"));
        ServerSetup.await(() -> "已完场".equals(text(football, R.id.plan_detail_tv_game_statu)));
        settle();
        ListView races = football.findViewById(R.id.plan_detail_lv_has_pay_content);
        // The laid-out first row must show an empty score rather than text left from another row.
        assertEquals("", text(races.getChildAt(0), R.id.plan_detail_content_item_ping));
        // The second row shows its own score of 0:2.
        assertEquals("0:2", text(races.getChildAt(1), R.id.plan_detail_content_item_ping));

        // a handicap basketball plan whose first race has no handicap
        JsonObject answer = answer("planDetail?planNo=P1074");
        // The edit makes the plan a basketball handicap plan and blanks the first race's handicap
        // value.
        JsonObject plan = answer.getAsJsonObject("datas").getAsJsonObject("plan");
        plan.getAsJsonObject("playType").addProperty("name", "JJ_LC_RFSF");
        plan.getAsJsonArray("raceList").get(0).getAsJsonObject().getAsJsonObject("races").addProperty("rfsfConcede", "");
        // The edited answer is queued before the screen starts so that its first detail request
        // receives it.
        ServerSetup.server().answerOnce("planDetail", 200, answer.toString());
        ExpertPlanDetailActivity basketball = start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P1074"));
        ServerSetup.await(() -> "已完场".equals(text(basketball, R.id.plan_detail_tv_game_statu)));
        settle();
        ListView games = basketball.findViewById(R.id.plan_detail_lv_has_pay_content);
        // The first race's blank handicap shows as empty text, and the second row keeps its own
        // -5.5.
        assertEquals("", text(games.getChildAt(0), R.id.plan_detail_content_jclq_item_guest_team_concede));
        assertEquals("-5.5", text(games.getChildAt(1), R.id.plan_detail_content_jclq_item_guest_team_concede));
    }

    /** Job 19: master plans of each lottery kind from a master's profile, with "查看更多". */
    @Test
    public void masterPlanDetail() {
        MasterDetailActivity profile = start(MasterDetailActivity.class, new Intent().putExtra("id", "301"));
        ListView open = profile.findViewById(R.id.master_detail_lv_un_start_games);
        // Master 301 has two plans not yet started, one football and one basketball.
        ServerSetup.await(() -> rows(open) == 2);

        row(open, 0).findViewById(R.id.master_definition_game_item_linear_plan).performClick();
        MasterPlanDetailActivity football = follow(profile, MasterPlanDetailActivity.class);
        ListView matches = football.findViewById(R.id.master_plan_detail_lv_games);
        // The detail first shows two matches of the plan.
        ServerSetup.await(() -> rows(matches) == 2);
        assertEquals("竞彩足球", text(football, R.id.master_plan_detail_tv_game_type));
        // The label counts the hidden matches, one here, so after the tap 2 + 1 = 3 rows show.
        assertEquals("展开更多(1)", text(football, R.id.master_plan_detail_tv_see_more_text));
        football.findViewById(R.id.master_plan_detail_linear_see_more).performClick();
        assertEquals(3, rows(matches));
        // The paid block is visible for this plan in the stock data.
        assertEquals(View.VISIBLE, football.findViewById(R.id.master_plan_detail_linear_has_pay).getVisibility());

        row(open, 1).findViewById(R.id.master_definition_game_item_linear_plan).performClick();
        MasterPlanDetailActivity basketball = follow(profile, MasterPlanDetailActivity.class);
        ServerSetup.await(() -> rows(basketball.findViewById(R.id.master_plan_detail_lv_games)) == 2);
        assertEquals("竞彩篮球", text(basketball, R.id.master_plan_detail_tv_game_type));
        // The basketball plan's button shows its 58 price with the pay-to-see text.
        assertEquals("58元支付后查看结果", text(basketball, R.id.master_plan_detail_btn_submit));

        ListView finished = profile.findViewById(R.id.master_detail_lv_finish_games);
        // The finished list is waited for in the background before its tab is shown.
        awaitMorePages(finished);
        profile.findViewById(R.id.master_detail_tv_game_over).performClick();
        // The first two finished plans are pool lotteries, and each opens its own detail screen.
        for (int i = 0; i < 2; i++) {
            row(finished, i).findViewById(R.id.master_definition_game_item_linear_plan).performClick();
            MasterPlanDetailActivity pool = follow(profile, MasterPlanDetailActivity.class);
            ServerSetup.await(() -> rows(pool.findViewById(R.id.master_plan_detail_lv_games)) > 0);
            // Each pool plan shows one of the two pool lottery names.
            assertTrue(text(pool, R.id.master_plan_detail_tv_game_type).matches("胜负彩|任选九"));
            assertEquals("已完场", text(pool, R.id.master_plan_detail_tv_game_statu));
        }
    }

    /** Job 20: buying logged out: login, the plan reloads, no phone gives the bind prompt, then the cashier page. */
    @Test
    public void buyAPlan() {
        ExpertPlanDetailActivity plan = start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P1000"));
        ServerSetup.await(() -> text(plan, R.id.plan_detail_tv_rss_number).length() > 0);
        // Logged out, the buy button starts the login screen for a result instead of the cashier.
        plan.findViewById(R.id.plan_detail_btn_submit).performClick();
        // The login intent is taken with getNextStartedActivityForResult so it can be handed back
        // with the result.
        Intent toLogin = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = login("test02");
        // Robolectric does not deliver results between activities built separately, so the login
        // screen's code and intent are passed back by hand.
        shadowOf(plan).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The wait also needs the dialog's cancel view, so a dialog of another kind that is up
        // first does not end it.
        ServerSetup.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warm2_cancel) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还没有绑定手机，绑定手机可享受首单优惠", ((TextView) prompt.findViewById(R.id.dialog_warm2_txt_title)).getText().toString());
        // On the bind prompt, cancel skips binding and goes on to the cashier page.
        prompt.findViewById(R.id.dialog_warm2_cancel).performClick();
        PublicWebView cashier = follow(plan, PublicWebView.class);
        // The cashier URL carries the user's sid, the app version, the plan number and the amount,
        // 18 for test02.
        assertEquals(UrlManager.HOST_PAY + "app/orderCheck?sid=" + UserData.userBean.sid + "&accessFrom=Android&cv="
                + VariateData.VERSION + "&aid=FCAI-APP-YJ&planNo=P1000&amount=18&s11flag=1",
                loadedUrl(cashier, R.id.public_webview_webview));
    }

    /** Job 21: the third-party platform screen refuses while its agreement is unchecked. */
    @Test
    public void thirdPartyPlatformNeedsTheAgreement() {
        ExpertPlanDetailActivity plan = start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P1000"));
        // This link opens the third-party platform login screen.
        plan.findViewById(R.id.plan_detail_tv_goto_third_platform).performClick();
        O2oLoginActivity o2o = follow(plan, O2oLoginActivity.class);
        // One tap is meant to leave the agreement unchecked, so the test relies on the box
        // starting checked.
        o2o.findViewById(R.id.o2o_login_iv_checkbox).performClick();
        o2o.findViewById(R.id.o2o_login_btn_submit).performClick();
        // Submitting with the agreement unchecked shows the agreement toast.
        assertEquals("请先勾已阅读并同意", ShadowToast.getTextOfLatestToast());
    }

    /** Jobs 10, 13, 18: with no network the screens send nothing and show the network dialog or row. */
    @Test
    public void noNetworkShowsTheDialog() {
        IndexFragment home = start(IndexFragment.class, null);
        ListView games = home.findViewById(R.id.tab_fragment_index_lv_games);
        ServerSetup.await(() -> games.getAdapter() != null);
        // The network is turned off only after the first load, so the refresh below is the first
        // request made without it.
        netOff();
        // The dialog count is taken before each action, so assertNetworkDialog sees only dialogs
        // opened by that action.
        int shown = ShadowDialog.getShownDialogs().size();
        drag(home.findViewById(R.id.tab_fragment_index_pull_refresh_view), 20, 600);
        assertNetworkDialog(shown);

        shown = ShadowDialog.getShownDialogs().size();
        // Opening a plan detail offline brings up the network dialog as soon as the screen starts.
        start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P1000"));
        assertNetworkDialog(shown);

        PlanRecommendFragment plans = start(PlanRecommendFragment.class, null);
        ListView all = pageList(plans, PlanExpertRecommendJczqFragment.class, 0);
        // On the plan list the lack of network shows as a status row, not a dialog.
        assertEquals("网络不可用，请检查网络设置", text(row(all, 0), R.id.public_load_statu_tv_text));
    }

    /** Jobs 12, 16, 18, 19: missing ids give "参数错误", unknown ones the server's message. */
    @Test
    public void badIdsAreReported() {
        // A null intent makes start pass an empty intent, so the screen gets no id.
        start(ExpertDetailActivity.class, null);
        assertTrue(ShadowToast.showedToast("参数错误"));
        // Toasts are reset so the second check cannot pass on the first screen's toast.
        ShadowToast.reset();
        start(MasterPlanDetailActivity.class, null);
        assertTrue(ShadowToast.showedToast("参数错误"));

        start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P9999"));
        // An unknown plan number brings the server's message, which arrives later, so it is waited
        // for.
        ServerSetup.await(() -> ShadowToast.showedToast("方案不存在"));
        start(NewsDetailActivity.class, new Intent().putExtra("id", "99"));
        ServerSetup.await(() -> ShadowToast.showedToast("文章不存在"));
    }

    /** Job 13: a tag with no plan on sale shows the no-data row. */
    @Test
    public void emptyTagShowsNoData() {
        PlanRecommendFragment plans = start(PlanRecommendFragment.class, null);
        plans.findViewById(R.id.tab_fragment_plan_recommend_linear_lottery_type).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_choose_gold_number_listview)).performItemClick(null, 1, 1);
        AdapterView<?> tags = plans.findViewById(R.id.tab_fragment_plan_recommend_hlv_expert_recommend_category);
        tags.performItemClick(tags.getChildAt(3), 3, 3);
        // The tag at position 3 is the basketball page whose fragment id is 4064, so position and
        // id differ here.
        ListView bigSmall = pageList(plans, PlanExpertRecommendJclqFragment.class, 4064);
        // The page counts as empty only when its adapter is the status adapter and its row reads
        // 暂无数据.
        ServerSetup.await(() -> data(bigSmall) instanceof PublicLoadStatuAdapter
                && "暂无数据".equals(text(row(bigSmall, 0), R.id.public_load_statu_tv_text)));
    }

    /** Job 20: what a plan costs and when the bind prompt comes. */
    @Test
    public void buyingRules() {
        // test03 is offered the plan at 8, and the cashier URL asks for the same amount.
        login("test03");
        ExpertPlanDetailActivity newUser = start(ExpertPlanDetailActivity.class, new Intent().putExtra("planNo", "P1000"));
        ServerSetup.await(() -> "8元".equals(text(newUser, R.id.plan_detail_tv_rss_price)));
        newUser.findViewById(R.id.plan_detail_btn_submit).performClick();
        assertTrue(loadedUrl(follow(newUser, PublicWebView.class), R.id.public_webview_webview).contains("&planNo=P1000&amount=8&"));

        // Opened from history, the finished plan P1003 shows its full price of 18.
        ExpertPlanDetailActivity history = start(ExpertPlanDetailActivity.class,
                new Intent().putExtra("planNo", "P1003").putExtra("from", OrderDetailFromEnum.HISTORY));
        ServerSetup.await(() -> text(history, R.id.plan_detail_tv_rss_price).length() > 0);
        assertEquals("18元", text(history, R.id.plan_detail_tv_rss_price));

        login("test02");
        MasterPlanDetailActivity master = start(MasterPlanDetailActivity.class, new Intent().putExtra("planNo", "M2001"));
        // The button text ends with the pay-to-see wording only after the master plan is bound.
        ServerSetup.await(() -> text(master, R.id.master_plan_detail_btn_submit).endsWith("元支付后查看结果"));
        master.findViewById(R.id.master_plan_detail_btn_submit).performClick();
        // The bind prompt is shown during the click, so no wait is needed before reading it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还没有绑定手机哦", ((TextView) prompt.findViewById(R.id.dialog_warm2_txt_title)).getText().toString());
        // Confirming the prompt opens the phone setup screen, which follow checks by class.
        prompt.findViewById(R.id.dialog_warm2_sure).performClick();
        follow(master, PhoneSetActivity.class);
    }

    /** Jobs 13, 14: a first page that fails shows the error row, not the loading row for good. */
    @Test
    public void failedFirstPageShowsTheErrorRow() {
        // The same error body is used for each failed first page.
        String error = "{\"code\":\"500\",\"msg\":\"服务器错误\"}";
        // The failure is queued before the screen starts, so the first football page request gets
        // it.
        ServerSetup.server().answerOnce("jcPlanPageQuey", 500, error);
        PlanRecommendFragment plans = start(PlanRecommendFragment.class, null);
        // The wait passes only when no football page still shows the loading row and exactly one
        // shows the error row.
        awaitOneFailedPage(plans, PlanExpertRecommendJczqFragment.class);

        // A second failure is queued before switching to basketball, whose first page asks again.
        ServerSetup.server().answerOnce("jcPlanPageQuey", 500, error);
        plans.findViewById(R.id.tab_fragment_plan_recommend_linear_lottery_type).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_choose_gold_number_listview)).performItemClick(null, 1, 1);
        awaitOneFailedPage(plans, PlanExpertRecommendJclqFragment.class);

        // The master definition pages ask a different endpoint, so their failure is queued
        // separately.
        ServerSetup.server().answerOnce("mjsqSubsIndex", 500, error);
        plans.findViewById(R.id.tab_fragment_plan_recommend_tv_master_definition).performClick();
        awaitOneFailedPage(plans, PlanMasterDefinitionFragment.class);
    }

    /** Job 15: a master page asked for before a tag tap is left out of the tag's list. */
    @Test
    public void masterTagDropsTheEarlierTagsPage() {
        ExpertRankingActivity ranking = openRanking();
        ranking.findViewById(R.id.expert_ranking_tv_title_master).performClick();
        ListView masters = ranking.findViewById(R.id.expert_ranking_lv_master);
        ServerSetup.await(() -> rows(masters) == 10);
        // Selecting the last of ten rows and laying out puts the list at its end, where a push up
        // asks for the next page.
        masters.setSelection(9);
        settle();
        // A push up at the end asks for page 2; the tag is tapped before its answer comes.
        long t = SystemClock.uptimeMillis();
        masters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, masters.getHeight() * 0.9f, 0));
        masters.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, masters.getHeight() * 0.1f, 0));
        masters.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, masters.getHeight() * 0.1f, 0));
        View footer = ((PerfectCustomListView) masters).mEndRootView;
        // The footer shows the loading text while the page 2 request is still waiting for its
        // answer.
        assertEquals("正在加载...", text(footer, R.id.list_foot_tv_load_more));
        // The tag is tapped while page 2 of the earlier list is still on its way.
        ranking.findViewById(R.id.expert_ranking_linear_master_tvdk).performClick();
        // The wait ends when loading has stopped and the last row is one of the tag's own masters.
        ServerSetup.await(() -> !"正在加载...".equals(text(footer, R.id.list_foot_tv_load_more)) && rows(masters) > 0
                && "TV大咖".equals(text(row(masters, rows(masters) - 1), R.id.master_ranking_item_honor)));
        // Two rows means the earlier list's second page was not added to the tag's list.
        assertEquals(2, rows(masters));
        assertEquals("TV大咖", text(row(masters, 0), R.id.master_ranking_item_honor));
    }

    /** Jobs 16, 19: answers missing an author, a lottery type or their data leave the screens working. */
    @Test
    public void detailsTakeAnswersWithPartsMissing() {
        // An author answer with an empty package and no plans must still bring up the no-data
        // text.
        ServerSetup.server().answerOnce("authorDesc", 200, "{\"code\":\"200\",\"msg\":\"\",\"datas\":{\"planPackage\":{},\"planList\":[]}}");
        ExpertDetailActivity expert = start(ExpertDetailActivity.class, new Intent().putExtra("id", "101"));
        ServerSetup.await(() -> "暂无今日推荐数据".equals(text(expert, R.id.expert_detail_tv_no_data)));

        // A master plan answer without a lottery type still shows its title and the not-started
        // status.
        ServerSetup.server().answerOnce("mjsqPlanDetail", 200, "{\"code\":\"200\",\"msg\":\"\",\"datas\":{\"haveBuy\":false,"
                + "\"plan\":{\"title\":\"无类型方案\",\"salePrice\":\"58\",\"summary\":\"\",\"description\":\"\"}}}");
        MasterPlanDetailActivity noType = start(MasterPlanDetailActivity.class, new Intent().putExtra("planNo", "M2001"));
        ServerSetup.await(() -> "无类型方案".equals(text(noType, R.id.master_plan_detail_tv_game_title)));
        assertEquals("未开赛", text(noType, R.id.master_plan_detail_tv_game_statu));

        MasterPlanDetailActivity plan = start(MasterPlanDetailActivity.class, new Intent().putExtra("planNo", "M2001"));
        ServerSetup.await(() -> text(plan, R.id.master_plan_detail_btn_submit).endsWith("元支付后查看结果"));
        plan.findViewById(R.id.master_plan_detail_btn_submit).performClick();
        // The login intent is kept to hand the login result back by hand, as in the logged-out buy
        // test.
        Intent toLogin = shadowOf(plan).getNextStartedActivityForResult().intent;
        LoginActivity login = login("test02");
        // This answer is queued after login and before the result is delivered, so the reload the
        // result triggers gets a body without datas.
        ServerSetup.server().answerOnce("mjsqPlanDetail", 200, "{\"code\":\"200\",\"msg\":\"\"}");
        shadowOf(plan).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The screen must close its dialog even though the reload had no data.
        ServerSetup.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent becomes an empty one, and the class name is always set, so an intent taken
        // from another screen builds the class asked for.
        Intent i = intent == null ? new Intent() : intent;
        i.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        // setup takes the activity through create, start, post-create, resume and becoming
        // visible.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        // Settling after setup lets the screen's first delayed tasks and layout run before the
        // test looks at it.
        settle();
        return a;
    }

    /** Home page, "更多专家" on the football experts' page: the ranking, loaded. */
    private static ExpertRankingActivity openRanking() {
        // The ranking is reached the way a user does, from the home page's expert pages.
        IndexFragment home = start(IndexFragment.class, null);
        ViewPager pages = home.findViewById(R.id.tab_fragment_index_vp_expert);
        ServerSetup.await(() -> pages.getAdapter() != null);
        // slot finds the block labelled "更多专家", the entry that opens the ranking.
        slot(pages, "更多专家").performClick();
        ExpertRankingActivity ranking = follow(home, ExpertRankingActivity.class);
        // The ranking counts as loaded once the first-place name is filled.
        ServerSetup.await(() -> text(ranking, R.id.expert_ranking_tv_first_name).length() > 0);
        return ranking;
    }

    /** The slot of the home page's expert pages that shows the name. */
    private static View slot(ViewGroup pages, String name) {
        // The eight name ids pair with the eight slot ids by index, so the name at index i lies
        // inside the slot at index i.
        int[] names = {R.id.analyst_item_tv_name1, R.id.analyst_item_tv_name2, R.id.analyst_item_tv_name3, R.id.analyst_item_tv_name4,
                R.id.analyst_item_tv_name5, R.id.analyst_item_tv_name6, R.id.analyst_item_tv_name7, R.id.analyst_item_tv_name8};
        int[] slots = {R.id.analyst_item_relatvie1, R.id.analyst_item_relatvie2, R.id.analyst_item_relatvie3, R.id.analyst_item_relatvie4,
                R.id.analyst_item_relatvie5, R.id.analyst_item_relatvie6, R.id.analyst_item_relatvie7, R.id.analyst_item_relatvie8};
        // Only the pager's current child views are searched, so the wanted page must already be
        // laid out.
        for (int p = 0; p < pages.getChildCount(); p++) {
            for (int i = 0; i < names.length; i++) {
                if (name.equals(text(pages.getChildAt(p), names[i]))) {
                    return pages.getChildAt(p).findViewById(slots[i]);
                }
            }
        }
        // An error is thrown when no searched page shows the name, instead of returning null.
        throw new AssertionError("no slot " + name);
    }

    /** Logs in through the login screen with the account (password 123456); returns the finished screen. */
    private static LoginActivity login(String account) {
        // The same password is typed for every test account.
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.my_login_page_et_username)).setText(account);
        ((TextView) login.findViewById(R.id.my_login_page_et_password)).setText("123456");
        login.findViewById(R.id.my_login_page_btn_ifeng_login).performClick();
        // The wait needs both the logged-in flag and the finishing screen, so the login result is
        // set before it is read.
        ServerSetup.await(() -> UserData.isLogin && login.isFinishing());
        return login;
    }

    /** Starts the screen the activity started last, with its intent; fails if it started another. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each follow from the same
        // activity sees the next screen started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", i);
        // The started screen must be the expected class, or the test fails here.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Runs the main looper, with its delayed tasks (layout, the screens' short delays). */
    private static void settle() {
        // idleFor moves the main looper clock on by 600 ms and runs every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        // Lists with header or footer views wrap their adapter, so the wrapped one is returned for
        // identity and type checks.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Rows of data shown (0 while a status row shows). */
    private static int rows(ListView list) {
        ListAdapter a = data(list);
        // A list with no adapter or with a status adapter counts 0, so a loading row that makes
        // getCount return 1 still reads as no data.
        return a == null || a instanceof PublicLoadStatuAdapter ? 0 : a.getCount();
    }

    /** The view of a data row, as the list binds it. */
    private static View row(ListView list, int position) {
        // getView with a null convertView gives a newly bound view that is not attached to the
        // list.
        return data(list).getView(position, null, list);
    }

    /** The list of a plan page: the pager's fragment of that class whose tag id is given. */
    private static ListView pageList(FragmentActivity a, Class<? extends Fragment> cls, int tagId) {
        // The pager's fragments are created during layout, so the looper is settled before they
        // are searched.
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A page is chosen by its class and by the int stored under "id" in its arguments.
            if (cls.isInstance(f) && f.getArguments().getInt("id") == tagId) {
                return findList(f.getView());
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName() + " " + tagId);
    }

    private static ListView findList(View v) {
        // The search is depth-first in child order and returns the first ListView it meets, or
        // null when there is none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Waits until no page of the class shows the loading row and one shows the error row. */
    private static void awaitOneFailedPage(FragmentActivity a, Class<? extends Fragment> cls) {
        // Each pass of the wait counts, over all pages of the class, the pages showing the loading
        // row and those showing the error row.
        ServerSetup.await(() -> {
            int loading = 0, failed = 0;
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Pages whose view is not yet created are skipped.
                ListView list = cls.isInstance(f) && f.getView() != null ? findList(f.getView()) : null;
                if (list != null && data(list) instanceof PublicLoadStatuAdapter) {
                    String shown = text(row(list, 0), R.id.public_load_statu_tv_text);
                    loading += "正在加载...".equals(shown) ? 1 : 0;
                    failed += "加载失败，请稍后重试".equals(shown) ? 1 : 0;
                }
            }
            // Passing needs no page still loading and exactly one failed page, so two failed pages
            // also keep the wait going.
            return loading == 0 && failed == 1;
        });
    }

    /** A finger drag from one height to another (pull down to refresh, push up to load more). */
    private static String loadedUrl(Activity a, int webViewId) {
        // The shadow returns the last URL passed to loadUrl, so pages loaded through
        // loadDataWithBaseURL do not show up here.
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Checks that a dialog came up since `shown` dialogs and that it is the network dialog. */
    private static void assertNetworkDialog(int shown) {
        // Only a rise in the shown-dialog count since the count was taken proves the action opened
        // a dialog.
        assertTrue("no dialog", ShadowDialog.getShownDialogs().size() > shown);
        // The latest alert dialog must carry the network-settings message.
        assertEquals("当前网络不可用，是否打开网络设置？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Waits until a paged list's first page is in and its footer offers more ("加载更多"). */
    private static void awaitMorePages(ListView list) {
        // The footer is read from the list's mEndRootView field.
        View footer = ((PerfectCustomListView) list).mEndRootView;
        // The footer reads 加载更多 only after the first page has been bound and a next page is on
        // offer.
        ServerSetup.await(() -> "加载更多".equals(text(footer, R.id.list_foot_tv_load_more)));
    }

    /** N of a plan row's "N人订阅". */
    private static int subscribers(View row) {
        // The row's text has the 人订阅 suffix removed and the rest parsed, so "120人订阅" gives 120,
        // and any other text throws NumberFormatException.
        return Integer.parseInt(text(row, R.id.single_game_item_visitor).replace("人订阅", ""));
    }
}
