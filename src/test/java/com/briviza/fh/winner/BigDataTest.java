/*
 * Drives the big-data screens under Robolectric with native drawing. Each test builds a screen
 * with buildActivity(...).setup(), waits with ServerSetup.await for the server's answer, and idles
 * the main looper briefly through layout() so that list rows exist. It then reads views by id with
 * text() or by their words with find(), and acts on them through click(), pull(), drag() and the
 * calendar helpers. Navigation is checked by taking the next started intent from the screen's
 * shadow; when a test needs the following screen, it builds that activity from the intent. The
 * counts asserted (4 games a day, 6 meetings, 12 plans) are those of the server's and the screens'
 * data.
 */
package com.briviza.fh.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.bd.BDCreatePlanActivity;
import com.briviza.fh.winner.activity.bd.BDCreatePlanDetailActivity;
import com.briviza.fh.winner.activity.bd.BDHistoryRecordActivity;
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.activity.bd.BDPrizeOptimizeActivity;
import com.briviza.fh.winner.activity.bd.BDSampleAnalysisActivity;
import com.briviza.fh.winner.activity.fragment.BDPredictionFragment;
import com.briviza.fh.winner.activity.fragment.GuessGoldFragment;
import com.briviza.fh.winner.adapter.MyCategoryAdapter;
import com.briviza.fh.winner.data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/**
 * Jobs 22–28: the big-data tab, prediction detail, samples, history, plans, prize optimisation, guess-gold. Drawn as a
 * device draws them (with the host's legacy drawing the history calendar doesn't scroll to its date).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigDataTest extends AppTestCase {

    /** Job 22: the tab shows the statistics and the coming days' predictions; a pull reloads; a row opens its detail. */
    @Test
    public void bigDataTabShowsPredictionsByDay() {
        // setup() runs create, start, resume and visible, and the first load is sent during it, so
        // the adapter stays null until that answer has been handled.
        BDPredictionFragment tab = Robolectric.buildActivity(BDPredictionFragment.class).setup().get();
        ExpandableListView games = tab.findViewById(R.id.tab_fragment_big_data_prediction_lv_games);
        ServerSetup.await(() -> games.getExpandableListAdapter() != null);
        // Rows are only children once laid out; find() and getChildAt() see nothing before this
        // idle.
        layout();

        assertTrue(text(tab, R.id.tab_fragment_big_data_prediction_tv_game_data).matches("\\d+"));
        assertTrue(text(tab, R.id.tab_fragment_big_data_prediction_tv_history).endsWith("%"));
        assertEquals(View.GONE, tab.findViewById(R.id.tab_fragment_big_data_prediction_linear_no_data).getVisibility());
        // Two day groups, each expanded by the screen itself. A title looks like "周一 2026-12-18
        // (共4场)": weekday, ISO date and the game count in brackets.
        assertEquals(2, games.getExpandableListAdapter().getGroupCount());
        for (int g = 0; g < 2; g++) {
            assertTrue(games.isGroupExpanded(g));
            assertTrue(((String) games.getExpandableListAdapter().getGroup(g)).matches("周. \\d{4}-\\d{2}-\\d{2} \\(共4场\\)"));
        }
        // AppTestCase logs the user out before each test, so rows show as not subscribed.
        assertNotNull(find(games, "未订阅"));
        assertNotNull(find(games, "主胜 "));

        // Right after the finger lifts, the header shows the refreshing text. After 150 ms of
        // idling, the test waits for the reload to put the header back to "下拉刷新" and stamp it
        // "刚刚".
        pull(tab.findViewById(R.id.tab_fragment_big_data_prediction_pull_refresh_view));
        assertEquals("正在刷新...", text(tab, R.id.pull_to_refresh_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ServerSetup.await(() -> "下拉刷新".equals(text(tab, R.id.pull_to_refresh_text)));
        assertEquals("最近更新为:刚刚", text(tab, R.id.pull_to_refresh_updated_at));

        // find() returns the text view, and click() climbs to the row that carries the listener.
        click(find(games, "未订阅"));
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(BDPredictionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Coming plans are numbered with a leading "A"; the same id is later used to register the
        // purchase.
        assertTrue(detail.getStringExtra("planNo").startsWith("A"));

        tab.findViewById(R.id.ab_fragment_big_data_prediction_tv_history_record).performClick();
        assertEquals(BDHistoryRecordActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 23: a coming prediction shows teams and odds; its picks need a purchase; "查看样本" logged out asks to log in. */
    @Test
    public void predictionDetailOpensItsPicksOnceBought() {
        // firstPrediction builds its own big-data tab just to obtain this intent; that tab is not
        // used again.
        Intent intent = firstPrediction();
        String planNo = intent.getStringExtra("planNo");
        BDPredictionDetailActivity detail = Robolectric.buildActivity(BDPredictionDetailActivity.class, intent).setup().get();
        // The home team text is empty until the detail answer has been applied.
        ServerSetup.await(() -> !text(detail, R.id.bd_prediction_detail_tv_top_home_team).isEmpty());

        assertTrue(text(detail, R.id.bd_prediction_detail_tv_top_home_team_no).matches("\\[\\d+\\] "));
        assertTrue(text(detail, R.id.bd_prediction_detail_tv_europe_sp1).matches("[\\d.]+"));
        assertTrue(text(detail, R.id.bd_prediction_detail_tv_tip).matches("本场赛事匹配\\d+条数据，通过\\d+个模型及\\d+条变化规律分析得出以下数据！"));
        // Unpaid, the tip panel is shown, the pick data is hidden and the button offers the 6-yuan
        // purchase.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bd_prediction_detail_linear_spfyc_tip).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.bd_prediction_detail_linear_spfyc_data).getVisibility());
        assertEquals("6元支付后查看结果", text(detail, R.id.bd_prediction_detail_btn_submit));

        // While logged out, "查看样本" starts the login screen for a result with request code 2
        // instead of the samples.
        detail.findViewById(R.id.bd_prediction_detail_tv_see_sample).performClick();
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);

        // The order must exist on the server before the result is delivered, because handling the
        // result reloads the plan and only then does the plan count as bought.
        Intent result = logInWithQQ(login.intent);
        ServerSetup.server().addOrder("qq:" + UserData.userBean.qqUid, planNo);
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, result);
        // Once bought, the pick data becomes visible with the server's win rate of 52.
        ServerSetup.await(() -> detail.findViewById(R.id.bd_prediction_detail_linear_spfyc_data).getVisibility() == View.VISIBLE);
        assertEquals("52", text(detail, R.id.bd_prediction_detail_tv_win_rate));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bd_prediction_detail_tv_see_other).getVisibility());
        // Handling the login result also starts the sample screen, carrying a races id with a
        // leading "R".
        Intent sample = shadowOf(detail).getNextStartedActivity();
        assertEquals(BDSampleAnalysisActivity.class.getName(), sample.getComponent().getClassName());
        assertTrue(sample.getStringExtra("racesId").startsWith("R"));
    }

    /** Job 24: a settled prediction (from the history) opens its samples without login; they list the teams' past meetings. */
    @Test
    public void sampleAnalysisListsPastMeetings() {
        // A settled plan from yesterday's history shows its picks even though the user is logged
        // out.
        BDHistoryRecordActivity history = historyOfYesterday();
        click(((ListView) history.findViewById(R.id.bd_history_record_lv_games)).getChildAt(0));
        BDPredictionDetailActivity detail = Robolectric.buildActivity(BDPredictionDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        ServerSetup.await(() -> detail.findViewById(R.id.bd_prediction_detail_linear_spfyc_data).getVisibility() == View.VISIBLE);
        // The home team's name is remembered so that it can be found again among the past
        // meetings.
        String home = text(detail, R.id.bd_prediction_detail_tv_top_home_team);

        detail.findViewById(R.id.bd_prediction_detail_tv_see_sample).performClick();
        BDSampleAnalysisActivity sample = Robolectric.buildActivity(BDSampleAnalysisActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = sample.findViewById(R.id.bd_sample_analysis_lv_experts);
        ServerSetup.await(() -> list.getAdapter() != null);
        layout();
        // Six past meetings, and the no-data panel stays hidden.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(View.GONE, sample.findViewById(R.id.bd_sample_analysis_tv_no_data).getVisibility());
        assertNotNull(find(list, home));
        // A score is padded with one space on each side, such as " 2-1 ".
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.sample_analysis_item_score)).getText().toString().matches(" \\d-\\d "));
    }

    /** Job 25: the calendar picks yesterday; the title and the list follow that day's results; a row opens its detail. */
    @Test
    public void historyShowsTheResultsOfThePickedDay() {
        // Today has no results, so the screen settles on its no-data panel; the title starts with
        // month, day and "周", such as "3月5日 周".
        BDHistoryRecordActivity history = Robolectric.buildActivity(BDHistoryRecordActivity.class).setup().get();
        ServerSetup.await(() -> history.findViewById(R.id.bd_history_record_tv_no_data).getVisibility() == View.VISIBLE);
        Calendar today = Calendar.getInstance();
        assertTrue(text(history, R.id.bd_history_record_tv_title).startsWith((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日 周"));

        // Calendar.add rolls over month and year ends, so "yesterday" is right on the first day of
        // a month too.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(history, day);
        ListView games = history.findViewById(R.id.bd_history_record_lv_games);
        ServerSetup.await(() -> games.getAdapter() != null && games.getAdapter().getCount() == 4);
        layout();
        // The year is written only when yesterday falls in another year than today, as it does on
        // the first of January. Otherwise the title begins with just month and day.
        String title = (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "" : day.get(Calendar.YEAR) + "年")
                + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日 ";
        assertTrue(text(history, R.id.bd_history_record_tv_title).startsWith(title));
        // Tip format: total games, hits and the hit rate with its decimals, such as
        // "共4场，预测命中3场，命中率75.0%".
        assertTrue(text(history, R.id.bd_history_record_tv_tip).matches("共4场，预测命中\\d场，命中率[\\d.]+%"));
        assertEquals(View.GONE, history.findViewById(R.id.bd_history_record_tv_no_data).getVisibility());

        click(games.getChildAt(0));
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(BDPredictionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Plan numbers carry the day as yyyyMMdd right after the "A", so the row opened belongs to
        // the picked day.
        assertTrue(detail.getStringExtra("planNo").startsWith("A" + new SimpleDateFormat("yyyyMMdd").format(day.getTime())));
    }

    /** Job 26: "创建计划" lists the demo plans; a plan shows its matches and leads to the prize optimisation. */
    @Test
    public void createPlanListsPlansAndTheirMatches() {
        // The create-plan screen is reached from the tab's own button, so the intent is the one
        // the tab builds.
        BDPredictionFragment tab = Robolectric.buildActivity(BDPredictionFragment.class).setup().get();
        tab.findViewById(R.id.tab_fragment_big_data_prediction_tv_create_plan).performClick();
        BDCreatePlanActivity plans = Robolectric.buildActivity(BDCreatePlanActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        ListView list = plans.findViewById(R.id.bd_create_plan_lv_content);
        layout();
        // No await here: the 12 plans are present as soon as the screen is set up and laid out.
        assertEquals(12, list.getAdapter().getCount());
        // Row 0 is a two-match parlay, and row 3 shows its expected income as a range of
        // percentages.
        assertEquals("2串1", ((TextView) list.getChildAt(0).findViewById(R.id.create_plan_item_plan_type)).getText().toString());
        assertEquals("80%-1220%", ((TextView) list.getChildAt(3).findViewById(R.id.create_plan_item_anticipated_income)).getText().toString());

        click(list.getChildAt(0));
        BDCreatePlanDetailActivity detail = Robolectric.buildActivity(BDCreatePlanDetailActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        ListView matches = detail.findViewById(R.id.bd_create_plan_detail_lv_content);
        layout();
        // The plan's 9 matches are listed.
        assertEquals(9, matches.getAdapter().getCount());
        assertNotNull(find(matches, "皇家马德里"));
        detail.findViewById(R.id.bd_create_plan_detail_btn_prize_optimize).performClick();
        assertEquals(BDPrizeOptimizeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 27: the amount is typed or picked from the popup; each mode shows its own explanation. */
    @Test
    public void prizeOptimisationTakesAnAmountAndAMode() {
        // Ten groups with the last one, at index 9, already expanded when setup returns; its
        // amount only appears after layout.
        BDPrizeOptimizeActivity prize = Robolectric.buildActivity(BDPrizeOptimizeActivity.class).setup().get();
        ExpandableListView groups = prize.findViewById(R.id.bd_prize_optimize_lv_content);
        assertEquals(10, groups.getExpandableListAdapter().getGroupCount());
        assertTrue(groups.isGroupExpanded(9));
        layout();
        assertNotNull(find(groups, "¥23323"));

        // A typed amount stays as typed.
        EditText money = prize.findViewById(R.id.bd_prize_optimize_et_money);
        money.setText("300");
        assertEquals("300", money.getText().toString());
        // The arrow opens a popup window, which is found as the application's latest one.
        prize.findViewById(R.id.bd_prize_optimize_iv_money_arrow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView amounts = popup.getContentView().findViewById(R.id.dialog_choose_gold_number_listview);
        assertEquals(9, amounts.getAdapter().getCount());
        // The fourth of the nine amounts is 1000: picking it writes it into the field and closes
        // the popup.
        shadowOf(amounts).performItemClick(3);
        assertEquals("1000", money.getText().toString());
        assertFalse(popup.isShowing());

        // Each mode label replaces the description, and the order cold, hot, average checks that
        // every label sets its own text.
        prize.findViewById(R.id.bd_prize_optimize_tv_label_cold).performClick();
        assertTrue(text(prize, R.id.bd_prize_optimize_tv_desc).startsWith("搏冷优化："));
        prize.findViewById(R.id.bd_prize_optimize_tv_label_hot).performClick();
        assertTrue(text(prize, R.id.bd_prize_optimize_tv_desc).startsWith("搏热优化："));
        prize.findViewById(R.id.bd_prize_optimize_tv_label_average).performClick();
        assertTrue(text(prize, R.id.bd_prize_optimize_tv_desc).startsWith("平均优化："));
    }

    /** Job 28: the winners' marquee runs; a league tag turns to its page, whose matches come after 2 s. */
    @Test
    public void guessGoldPagesThroughTheLeagues() {
        GuessGoldFragment tab = Robolectric.buildActivity(GuessGoldFragment.class).setup().get();
        // The gold balance and the four marquee entries are there straight after setup, with no
        // server wait.
        assertEquals("8800", text(tab, R.id.tab_fragment_big_data_tv_gold));
        ViewFlipper marquee = tab.findViewById(R.id.tab_fragment_big_data_tv_winner_notice);
        assertEquals(4, marquee.getChildCount());
        assertTrue(marquee.isFlipping());
        // The host's part: Robolectric never reports the window visible, which ViewFlipper waits for.
        tab.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // After 3.1 s the marquee has moved on by exactly one entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, marquee.getDisplayedChild());

        AdapterView<?> tags = tab.findViewById(R.id.tab_fragment_big_data_tablayout);
        ViewPager pager = tab.findViewById(R.id.tab_fragment_big_data_vp_viewpager);
        // The tag strip is an AdapterView. Clicking position 2, with id 2, turns the pager to page
        // 2 and marks only that tag as checked.
        tags.performItemClick(tags.getChildAt(2), 2, 2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((MyCategoryAdapter) tags.getAdapter()).data.get(2).check);
        assertFalse(((MyCategoryAdapter) tags.getAdapter()).data.get(0).check);
        // A page loads its matches 2 s after it is shown, so 2.1 s covers that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // instantiateItem is used to reach the fragment of page 2 and its view.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        ListView games = page.findViewById(R.id.tab_fragment_big_data_lv_games);
        // Headers and footers are subtracted from the adapter's count, leaving the 7 matches of
        // the page.
        assertEquals(7, games.getAdapter().getCount() - games.getHeaderViewsCount() - games.getFooterViewsCount());
        assertNotNull(find(games, "欧冠"));

        // Turning the pager by code moves the checked tag too, so the two stay in step both ways.
        pager.setCurrentItem(5);
        assertTrue(((MyCategoryAdapter) tags.getAdapter()).data.get(5).check);
        tab.findViewById(R.id.tab_fragment_big_data_tv_play).performClick();
        // The play button only shows a toast for now.
        assertEquals("玩法", ShadowToast.getTextOfLatestToast());
    }

    /** Job 22 checks: no network on the first load shows the panel; a pull without network shows the dialog. */
    @Test
    public void bigDataTabWithoutNetwork() {
        // The network goes off before setup, so the very first load already finds it missing.
        netOff();
        BDPredictionFragment tab = Robolectric.buildActivity(BDPredictionFragment.class).setup().get();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tab_fragment_big_data_prediction_linear_no_data).getVisibility());
        assertEquals("网络不可用，请检查网络设置", text(tab, R.id.tab_fragment_big_data_prediction_tv_text));
        // A pull without network brings up a dialog, and the header goes back to "下拉刷新" rather
        // than staying in refresh.
        pull(tab.findViewById(R.id.tab_fragment_big_data_prediction_pull_refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("网络不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("下拉刷新", text(tab, R.id.pull_to_refresh_text));
    }

    /** Job 22 checks: a failed first load says so; a day without games, a bought plan without extra info and no hit rate still show. */
    @Test
    public void bigDataTabWithOddAnswers() {
        // The first index request, sent during setup, gets a 500 and the failure text.
        ServerSetup.server().answerOnce("aiSubsIndex", 500, "{}");
        BDPredictionFragment tab = Robolectric.buildActivity(BDPredictionFragment.class).setup().get();
        ServerSetup.await(() -> "加载失败，请稍后重试".equals(text(tab, R.id.tab_fragment_big_data_prediction_tv_text)));

        // A bought plan that has nothing but its match fields.
        String game = "{\"no\":\"A9\",\"haveBuy\":true,\"lastRaces\":{\"viewNo\":\"周二001\",\"leagueName\":\"英超\","
                + "\"homeTeam\":\"甲队\",\"guestTeam\":\"乙队\",\"matchTime\":\"2026-12-19 20:00:00\"}}";
        // Queued after the 500 has been used, this answer is the one the pull receives. The first
        // day has no plans and the hit rate is null.
        ServerSetup.server().answerOnce("aiSubsIndex", 200, "{\"code\":\"200\",\"msg\":\"\",\"datas\":{\"matchCount\":\"9\","
                + "\"ycsfCount\":\"1\",\"mzl\":null,\"dayPlanList\":[{\"week\":\"周一\",\"areaDate\":\"2026-12-18\",\"planViewlist\":[]},"
                + "{\"week\":\"周二\",\"areaDate\":\"2026-12-19\",\"planViewlist\":[" + game + "]}]}}");
        pull(tab.findViewById(R.id.tab_fragment_big_data_prediction_pull_refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ServerSetup.await(() -> "下拉刷新".equals(text(tab, R.id.pull_to_refresh_text)));
        layout();
        ExpandableListView games = tab.findViewById(R.id.tab_fragment_big_data_prediction_lv_games);
        // The day without plans is dropped, leaving one group whose title counts 1 game.
        assertEquals(1, games.getExpandableListAdapter().getGroupCount());
        assertEquals("周二 2026-12-19 (共1场)", games.getExpandableListAdapter().getGroup(0));
        assertNotNull(find(games, "甲队"));
        // The match count of the answer is shown unchanged as the game figure.
        assertEquals("9", text(tab, R.id.tab_fragment_big_data_prediction_tv_game_data));
    }

    /** Jobs 23, 24 checks: a missing planNo or racesId says "参数错误"; an unknown plan shows the server's message. */
    @Test
    public void detailAndSamplesWithoutTheirIds() {
        // An empty intent has no planNo: the screen says "参数错误" and still asks the server, whose
        // answer "方案不存在" arrives as a later toast.
        BDPredictionDetailActivity detail = Robolectric.buildActivity(BDPredictionDetailActivity.class, new Intent()).setup().get();
        assertTrue(ShadowToast.showedToast("参数错误"));
        ServerSetup.await(() -> "方案不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Without a plan, "查看样本" starts nothing.
        detail.findViewById(R.id.bd_prediction_detail_tv_see_sample).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Without racesId, the samples screen ends on its no-data panel with its top section
        // hidden.
        BDSampleAnalysisActivity sample = Robolectric.buildActivity(BDSampleAnalysisActivity.class, new Intent()).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        ServerSetup.await(() -> sample.findViewById(R.id.bd_sample_analysis_tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sample.findViewById(R.id.sample_analysis_linear_top).getVisibility());
    }

    /** Job 25 checks: a day without results shows "no data"; without network a new day shows the dialog. */
    @Test
    public void historyOfADayWithoutResults() {
        // Yesterday is already picked here, so tapping it again is not a new day.
        BDHistoryRecordActivity history = historyOfYesterday();
        ListView games = history.findViewById(R.id.bd_history_record_lv_games);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        PopupWindow popup = openCalendar(history);
        tapDay(popup, day);
        // 250 ms is longer than the 200 ms close delay, so a popup still open proves that the same
        // day doesn't close it; it is dismissed by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(popup.isShowing());
        popup.dismiss();

        // Thirty days before yesterday has no results: an empty list, the no-data panel, a hidden
        // tip bar and "共0场".
        day.add(Calendar.DAY_OF_MONTH, -30);
        pickDay(history, day);
        ServerSetup.await(() -> games.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.bd_history_record_tv_no_data).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.bd_history_record_linear_top_tip).getVisibility());
        assertTrue(text(history, R.id.bd_history_record_tv_tip).startsWith("共0场"));

        // With the network off, picking a new day shows the dialog at once, without any server
        // round trip.
        netOff();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDay(history, day);
        assertEquals("网络不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Job 28 checks: without network a page shows its error panel and the dialog; the retry loads it. */
    @Test
    public void guessGoldPageWithoutNetwork() {
        // Page 0 is built during setup, so its error panel and the dialog are already there.
        netOff();
        GuessGoldFragment tab = Robolectric.buildActivity(GuessGoldFragment.class).setup().get();
        ViewPager pager = tab.findViewById(R.id.tab_fragment_big_data_vp_viewpager);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_load_again).getVisibility());
        assertEquals("网络不可用，请检查网络设置", ((TextView) page.findViewById(R.id.linear_load_again_tv_tip)).getText().toString());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Restores a connected Wi-Fi network before the retry.
        netOn();
        page.findViewById(R.id.linear_iv_load_again).performClick();
        // The retry first shows the loading panel, and after 2.1 s the page's included layout is
        // hidden again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_loading).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, page.findViewById(R.id.tab_fragment_big_data_linear_include_linearlayout).getVisibility());
    }

    /** The intent the big-data tab starts for its first prediction. */
    private static Intent firstPrediction() {
        // Same steps as the tab test: wait for the adapter, lay out, then open the first
        // unsubscribed row.
        BDPredictionFragment tab = Robolectric.buildActivity(BDPredictionFragment.class).setup().get();
        ExpandableListView games = tab.findViewById(R.id.tab_fragment_big_data_prediction_lv_games);
        ServerSetup.await(() -> games.getExpandableListAdapter() != null);
        layout();
        click(find(games, "未订阅"));
        return shadowOf(tab).getNextStartedActivity();
    }

    /** Logs a new QQ user in on the login screen started by the intent (an account of its own); returns its result. */
    private static Intent logInWithQQ(Intent intent) {
        // The QQ button logs the user in and finishes the screen, so isFinishing marks the end of
        // the login and the result intent is set by then.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.login_page_iv_login_by_qq).performClick();
        ServerSetup.await(login::isFinishing);
        return shadowOf(login).getResultIntent();
    }

    /** The history screen after yesterday (4 results) was picked in its calendar. */
    private static BDHistoryRecordActivity historyOfYesterday() {
        // Waits for exactly 4 games, so the list shows yesterday's answer and not an earlier
        // state.
        BDHistoryRecordActivity history = Robolectric.buildActivity(BDHistoryRecordActivity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(history, day);
        ListView games = history.findViewById(R.id.bd_history_record_lv_games);
        ServerSetup.await(() -> games.getAdapter() != null && games.getAdapter().getCount() == 4);
        layout();
        return history;
    }

    /** Opens the calendar popup from the title, as the user does. */
    private static PopupWindow openCalendar(BDHistoryRecordActivity history) {
        // Tapping the title opens the calendar popup; its weeks have no size until layout.
        history.findViewById(R.id.bd_history_record_tv_history_record).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        layout();
        return popup;
    }

    /** Opens the calendar, taps the day and lets the popup close (it closes 200 ms after a new day). */
    private static void pickDay(BDHistoryRecordActivity history, Calendar day) {
        // 150 ms after the tap the popup is still open and 100 ms later it is closed, which
        // brackets the 200 ms close delay.
        PopupWindow popup = openCalendar(history);
        tapDay(popup, day);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(popup.isShowing());
    }

    /**
     * Taps the day's cell in the calendar's grid of weeks (a row a week, a column a weekday after the week numbers),
     * dragging the weeks into view first, as a finger would.
     */
    private static void tapDay(PopupWindow popup, Calendar day) {
        // CalendarView shows its weeks as a ListView with the platform's list id.
        CalendarView calendar = popup.getContentView().findViewById(R.id.dialog_calendar_view);
        ListView weeks = calendar.findViewById(android.R.id.list);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(calendar.getMinDate());
        // Week index = whole weeks between the week of the minimum date and the day's week.
        // Rounding absorbs a daylight-saving hour, since 604800000 ± 3600000 ms still rounds to
        // one week.
        int week = (int) Math.round((weekStart(day, calendar) - weekStart(first, calendar)) / (7.0 * 24 * 3600000));
        View row = null;
        // At most 20 drags. A row counts only when it lies fully inside the list, so the tap
        // cannot land on a clipped edge.
        for (int i = 0; i < 20 && row == null; i++) {
            View r = weeks.getChildAt(week - weeks.getFirstVisiblePosition());
            if (r != null && r.getTop() >= 0 && r.getBottom() <= weeks.getHeight()) {
                row = r;
            } else {
                // A target above the first visible row needs a downward drag (30% to 60% of the
                // height) to bring earlier weeks in; otherwise the drag goes upward.
                boolean earlier = week < weeks.getFirstVisiblePosition() + 1;
                drag(weeks, weeks.getHeight() * (earlier ? 0.3f : 0.6f), weeks.getHeight() * (earlier ? 0.6f : 0.3f));
            }
        }
        assertNotNull(row);
        // The week number takes the first cell of a row when it is shown, giving 8 cells instead
        // of 7.
        int cells = calendar.getShowWeekNumber() ? 8 : 7;
        // Weekday offset from the calendar's first day, shifted past the week number. With weeks
        // starting on Monday (2), a Sunday (1) gives (1-2+7)%7 = 6, plus 1 = column 7 of 8.
        int column = (day.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7 + cells - 7;
        int[] at = new int[2];
        int[] root = new int[2];
        // The touch goes to the popup's root view, so the row's position is taken relative to that
        // root.
        row.getLocationInWindow(at);
        View content = popup.getContentView().getRootView();
        content.getLocationInWindow(root);
        // x is the middle of the column: (column + 0.5) cells of width/cells each, from the row's
        // left edge.
        float x = at[0] - root[0] + (column + 0.5f) * row.getWidth() / cells;
        float y = at[1] - root[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Midnight of the first day of the day's week, as the calendar starts its weeks. */
    private static long weekStart(Calendar day, CalendarView calendar) {
        // Works on a clone, so the caller's calendar is left as it was.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Steps back to the first weekday. A Wednesday (4) with weeks starting on Monday (2) steps
        // back (4-2+7)%7 = 2 days.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
        return c.getTimeInMillis();
    }

    private static void layout() {
        // 50 ms of idling is enough for pending layout and posted work to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(Activity a, int id) {
        // The view must exist in the activity and be a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root (depth first) whose text contains s. */
    private static View find(View root, String s) {
        // Matches substrings, so "主胜 " also finds longer texts that contain it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), s);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that listens for clicks (a list row). */
    private static void click(View v) {
        // Relies on some ancestor having a click listener; each step goes up one parent.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A finger pulling the view down and letting go. */
    private static void pull(View v) {
        // All events share one time stamp. The moves go down from y 10 to 800 in 40-pixel steps,
        // far enough to pass a pull-to-refresh threshold.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    private static void netOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so the network check passes again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
