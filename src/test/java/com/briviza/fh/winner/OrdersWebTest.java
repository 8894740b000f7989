/*
 * Robolectric tests drive the app's order, package, web-page, pay and recommendation screens
 * against the stub server from ServerSetup. Each test seeds orders or one-off canned answers on
 * that server, logs in through the real login screen, builds activities, clicks their views and
 * then waits for an adapter swap, a toast or a started intent. The helpers at the end do the
 * shared work: they unwrap a list's own adapter, build row views, read texts and digits, and take
 * the next started intent, failing when none was started. Login state lives in the static
 * UserData, so a login affects every screen built after it in the same test. MainActivity's static
 * tab host must be built before a tab switch can be checked.
 */
package com.briviza.fh.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.MainActivity;
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.activity.fragment.JcChuanGuanFragment;
import com.briviza.fh.winner.activity.fragment.JcRecommendFragment;
import com.briviza.fh.winner.activity.fragment.UserCenterFragment;
import com.briviza.fh.winner.activity.fragment.WinPackageFragment;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.activity.others.MasterPlanDetailActivity;
import com.briviza.fh.winner.activity.others.MyPackageActivity;
import com.briviza.fh.winner.activity.others.MyRssActivity;
import com.briviza.fh.winner.activity.others.OrderDetailActivity;
import com.briviza.fh.winner.activity.others.PayActivity;
import com.briviza.fh.winner.activity.password.FhForgetPasswordStepOne;
import com.briviza.fh.winner.activity.password.FhInputUserAccount;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.activity.webview.PublicWebView2;
import com.briviza.fh.winner.adapter.MasterDefinitionGameAdapter;
import com.briviza.fh.winner.adapter.MyPackageAdapter;
import com.briviza.fh.winner.adapter.MyRssAdapter;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.enums.PlanTypeEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/** Jobs 39–50: subscriptions, packages, order details, web pages and service, win packages, pay, jc recommendations. */
@RunWith(RobolectricTestRunner.class)
public class OrdersWebTest extends AppTestCase {
    /**
     * The dial URI that every service-phone link must carry; assertDial compares the intent's data
     * string with it exactly.
     */
    private static final String DIAL = "tel:400-000-0000";
    /**
     * The customer-service page that the login screen must load, and that a web page linking to it
     * must forward in the "url" extra.
     */
    private static final String KF = "http://www1.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=54&style=1";

    /** Job 39: behind the login gate, my subscriptions list the expert, big-data and master orders; filter, page, open. */
    @Test
    public void mySubscriptionsFilterPageAndOpen() {
        // Eleven expert orders, P1000 to P1010, fill one page of ten and leave one for load-more.
        // P1069 is added after them, and the test expects it in the top row.
        StubServer server = ServerSetup.server();
        for (int i = 0; i < 11; i++) {
            server.addOrder("test01", "P" + (1000 + i));
        }
        server.addOrder("test01", "P1069");
        // The big-data plan number is "A", yesterday as eight digits in the basic ISO form (year,
        // month, day), and a trailing "0". It must match the planNo that the prediction row passes
        // on.
        String ai = "A" + LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0";
        server.addOrder("test01", ai);
        // One master order, so the third page has a row to open.
        server.addOrder("test01", "M2001");

        // The fragment class is built as an activity. Before any login, the my-subscriptions entry
        // must route to the login screen, not to the list.
        UserCenterFragment center = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        center.findViewById(R.id.tab_fragment_user_center_linear_my_rss).performClick();
        assertEquals(LoginActivity.class.getName(), next(center).getComponent().getClassName());
        // After the login, the same click must start MyRssActivity. Its intent is replayed into a
        // built activity so that the list screen gets the same extras.
        login("test01");
        center.findViewById(R.id.tab_fragment_user_center_linear_my_rss).performClick();
        MyRssActivity rss = Robolectric.buildActivity(MyRssActivity.class, next(center)).setup().get();

        // The first fragment holds the expert list. The await ends when the unwrapped adapter
        // becomes MyRssAdapter, which marks the first response as shown.
        ListView experts = page(rss, 0);
        ServerSetup.await(() -> rows(experts) instanceof MyRssAdapter);
        // Twelve expert orders are seeded but only ten rows are listed, so the first page holds
        // ten.
        assertEquals(10, rows(experts).getCount());
        View newest = row(experts, 0);
        assertEquals("篮球胜负", text(newest, R.id.my_rss_game_item_game_type));
        // A row has two click targets. The order-detail part opens OrderDetailActivity with the
        // MY_RSS origin, and the game-detail part opens the plan itself.
        newest.findViewById(R.id.my_rss_game_item_linear_order_detail).performClick();
        Intent order = next(rss);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(OrderDetailFromEnum.MY_RSS, order.getSerializableExtra("from"));
        newest.findViewById(R.id.my_rss_game_item_linear_game_detail).performClick();
        assertPlan(next(rss), ExpertPlanDetailActivity.class, "P1069");
        // Waiting for more than ten rows checks that the second page is added to the first and
        // does not take its place.
        loadMore(experts);
        ServerSetup.await(() -> rows(experts).getCount() > 10);

        // The unfiltered adapter is kept so that the await can tell when the category's response
        // has replaced it. Identity is compared, not count, since the counts could match.
        Adapter all = rows(experts);
        // Under the basketball category, every row's type must start with the basketball prefix.
        // The loop reads every row, not only the visible ones.
        root(rss, 0).findViewById(R.id.my_rss_tv_category_jclq).performClick();
        ServerSetup.await(() -> rows(experts) != all);
        for (int i = 0; i < rows(experts).getCount(); i++) {
            assertTrue(text(row(experts, i), R.id.my_rss_game_item_game_type).startsWith("篮球"));
        }
        Adapter basketball = rows(experts);
        // Switching to football replaces the basketball adapter; the top row must then be the
        // football single-match type.
        root(rss, 0).findViewById(R.id.my_rss_tv_category_jczq).performClick();
        ServerSetup.await(() -> rows(experts) != basketball);
        assertEquals("足球单关", text(row(experts, 0), R.id.my_rss_game_item_game_type));

        // The second fragment is the big-data prediction list. Its tab click starts the load, so
        // the await follows the click.
        ListView predictions = page(rss, 1);
        rss.findViewById(R.id.my_rss_tv_plan_bd_prediction).performClick();
        ServerSetup.await(() -> rows(predictions) instanceof MyRssAdapter);
        row(predictions, 0).findViewById(R.id.my_rss_game_item_linear_game_detail).performClick();
        // The prediction row's game detail opens the big-data screen with the date-built plan
        // number from above.
        assertPlan(next(rss), BDPredictionDetailActivity.class, ai);

        // The third page uses MasterDefinitionGameAdapter, not MyRssAdapter, so the await tests
        // for that class.
        rss.findViewById(R.id.my_rss_tv_plan_master_definition).performClick();
        ListView masters = page(rss, 2);
        ServerSetup.await(() -> rows(masters) instanceof MasterDefinitionGameAdapter);
        row(masters, 0).findViewById(R.id.master_definition_game_item_linear_plan).performClick();
        assertPlan(next(rss), MasterPlanDetailActivity.class, "M2001");
    }

    /** Job 40: my packages page by page under the hot-recommendation link, which goes to tab 3; a package opens its order. */
    @Test
    public void myPackagesPageAndOpenAnOrder() {
        // Package ids cycle through 101, 102 and 103 with a "-5" suffix, since i % 3 + 1 runs 1,
        // 2, 3, 1, and so on; for example i = 4 gives "102-5". Eleven orders leave one past the
        // first page of ten.
        for (int i = 0; i < 11; i++) {
            ServerSetup.server().addOrder("test01", "10" + (i % 3 + 1) + "-5");
        }
        // MainActivity is built first so that its static tab host exists when the
        // hot-recommendation link later switches tabs.
        Robolectric.buildActivity(MainActivity.class).setup();
        login("test01");
        UserCenterFragment center = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        center.findViewById(R.id.tab_fragment_user_center_linear_my_package).performClick();
        MyPackageActivity packages = Robolectric.buildActivity(MyPackageActivity.class, next(center)).setup().get();
        ListView list = packages.findViewById(R.id.my_package_lv_games);
        ServerSetup.await(() -> rows(list) instanceof MyPackageAdapter);
        // Ten of the eleven packages are listed before load-more, as with subscriptions.
        assertEquals(10, rows(list).getCount());
        View hot = packages.findViewById(R.id.my_package_linear_tuijian_more);
        assertEquals(View.VISIBLE, hot.getVisibility());
        View newest = row(list, 0);
        // The newest package is still in progress, and its title must carry the five-game package
        // prefix.
        assertEquals("进行中", text(newest, R.id.my_package_item_state));
        assertTrue(text(newest, R.id.my_package_item_title).startsWith("包中5场"));
        loadMore(list);
        ServerSetup.await(() -> rows(list).getCount() > 10);

        // The row view was built before load-more, yet its click still opens the order with the
        // MY_PACKAGE origin.
        newest.findViewById(R.id.my_package_item_linear_game_detail).performClick();
        Intent order = next(packages);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(OrderDetailFromEnum.MY_PACKAGE, order.getSerializableExtra("from"));
        // The hot link must finish the package screen and select tab "3". Idling the main looper
        // first lets any posted work run.
        hot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(packages.isFinishing());
        assertEquals("3", MainActivity.mTabHost.getCurrentTabTag());
    }

    /** Job 40: without packages the screen says so and hides the hot-recommendation link. */
    @Test
    public void noPackagesHideHotRecommendations() {
        // No orders are seeded for test02, so the empty-data view is awaited. The hot link must
        // then be GONE, not merely invisible.
        login("test02");
        MyPackageActivity packages = Robolectric.buildActivity(MyPackageActivity.class).setup().get();
        ServerSetup.await(() -> packages.findViewById(R.id.my_package_linear_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, packages.findViewById(R.id.my_package_linear_tuijian_more).getVisibility());
    }

    /** Job 39: scrolled into view, a subscription whose author has no avatar shows none, not that of a row before. */
    @Test
    public void subscriptionsWithoutAnAvatarShowNone() throws Exception {
        // Twelve orders match the page size of twelve in the query that is fetched and edited
        // below.
        for (int i = 0; i < 12; i++) {
            ServerSetup.server().addOrder("test01", "P" + (1000 + i));
        }
        login("test01");
        MyRssActivity rss = Robolectric.buildActivity(MyRssActivity.class).setup().get();
        ListView experts = page(rss, 0);
        ServerSetup.await(() -> rows(experts) instanceof MyRssAdapter);
        // The stub's answer for this exact query, including the session id of the logged-in user,
        // is fetched as JSON, edited, and served back once.
        JsonObject answer = answer("m/orderQuery?sourceType=0&pageNum=1&pageSize=12&sid=" + UserData.userBean.sid);
        JsonArray result = answer.getAsJsonObject("datas").getAsJsonObject("page").getAsJsonArray("result");
        // Rows 6 and later lose their author's image path, so rows 0 to 5 have avatars and rows 6
        // to 11 have none. A recycled row that kept an earlier avatar would then show it where
        // none belongs.
        for (int i = 6; i < result.size(); i++) {
            result.get(i).getAsJsonObject().getAsJsonObject("plan").getAsJsonObject("author").remove("imgPath");
        }
        // With totalPage set to 1, the list reports no further page, so scrolling stays within
        // these twelve rows.
        answer.getAsJsonObject("datas").getAsJsonObject("page").addProperty("totalPage", 1);
        ServerSetup.server().answerOnce("m/orderQuery", 200, answer.toString());
        Adapter before = rows(experts);
        // Pulling down from near the top reloads the list. The await ends when a new MyRssAdapter,
        // built from the edited answer, replaces the old one.
        drag(experts, 20, 600);
        ServerSetup.await(() -> rows(experts) != before && rows(experts) instanceof MyRssAdapter);
        int checked = 0;
        // Each pass first waits until every visible row indexed below 6 shows its avatar, so
        // images sit in views about to be recycled. It then swipes up by eighty percent of the
        // list height.
        for (int i = 0; i < 5; i++) {
            ServerSetup.await(() -> avatarsIn(experts, 6));
            drag(experts, experts.getHeight() * 0.9f, experts.getHeight() * 0.1f);
        }
        // Only attached children are checked, because those are the recycled views. Header, footer
        // and status rows lack the index view and are skipped.
        for (int i = 0; i < experts.getChildCount(); i++) {
            View row = experts.getChildAt(i);
            // number strips every non-digit, so any label around the index is ignored before it is
            // compared with 6.
            if (row.findViewById(R.id.my_rss_game_item_index) != null && number(text(row, R.id.my_rss_game_item_index)) >= 6) {
                assertNull(((ImageView) row.findViewById(R.id.my_rss_game_item_head)).getDrawable());
                checked++;
            }
        }
        // At least one avatar-less row must be on screen, or the check above would pass without
        // testing anything.
        assertTrue(checked > 0);
    }

    /** Job 39: a refresh that gives my subscriptions a new list starts no more Volley threads than one the server fails. */
    @Test
    public void refreshingSubscriptionsStartsNoQueueOfItsOwn() {
        // One order is enough, since only the thread count is measured.
        ServerSetup.server().addOrder("test01", "P1000");
        login("test01");
        MyRssActivity rss = Robolectric.buildActivity(MyRssActivity.class).setup().get();
        ListView experts = page(rss, 0);
        ServerSetup.await(() -> rows(experts) instanceof MyRssAdapter);
        // Threads are counted before and after a successful refresh. That difference is the
        // baseline that the failing refresh is held to below.
        long threads = volleyThreads();
        Adapter before = rows(experts);
        drag(experts, 20, 600);
        ServerSetup.await(() -> rows(experts) != before && rows(experts) instanceof MyRssAdapter);
        long listed = volleyThreads() - threads;

        // The next order query gets a code-500 body. The toast with its message marks the failed
        // refresh as handled, and its thread growth must equal the successful one's.
        ServerSetup.server().answerOnce("m/orderQuery", 200, "{\"code\":\"500\",\"msg\":\"服务器错误\"}");
        threads = volleyThreads();
        drag(experts, 20, 600);
        ServerSetup.await(() -> ShadowToast.showedToast("服务器错误"));
        assertEquals(volleyThreads() - threads, listed);
    }

    /** Job 40: scrolled into view, a package the server sends without its state shows none, not that of a row before. */
    @Test
    public void packagesWithoutAStateShowNone() {
        login("test01");
        // The package JSON is built by hand: rows K0 to K11, all by the same author, each with 5
        // plans, 1 finished and 1 won. Only rows 0 to 7 carry packageOrderState; rows 8 to 11 omit
        // the key.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            result.append(i == 0 ? "" : ",").append("{\"no\":\"K").append(i).append("\",\"author\":{\"id\":\"101\",\"nickName\":\"盘口猎手\"},")
                    .append("\"packagePlans\":\"5\",\"finishPlans\":\"1\",\"winPlans\":\"1\",\"payTime\":\"2026-12-01 10:00:00\"")
                    .append(i < 8 ? ",\"packageOrderState\":{\"name\":\"Going\",\"desc\":\"进行中\"}}" : "}");
        }
        // The answer is served once and has totalPage 1, so the twelve hand-built rows are all the
        // list gets.
        ServerSetup.server().answerOnce("m/packageOrderQuery", 200,
                "{\"code\":\"200\",\"datas\":{\"page\":{\"totalPage\":1,\"result\":[" + result + "]}}}");
        MyPackageActivity packages = Robolectric.buildActivity(MyPackageActivity.class).setup().get();
        ListView list = packages.findViewById(R.id.my_package_lv_games);
        ServerSetup.await(() -> rows(list) instanceof MyPackageAdapter);
        // Four swipes bring rows 8 and later into view through recycled rows that showed the "in
        // progress" state. Each of them must show an empty state text.
        for (int i = 0; i < 4; i++) {
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
        }
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.my_package_item_index) != null && number(text(row, R.id.my_package_item_index)) >= 8) {
                assertEquals("", text(row, R.id.my_package_item_state));
                checked++;
            }
        }
        assertTrue(checked > 0);
    }

    /** Job 41: the detail of a subscription order (its amounts, its races) and of a package order. */
    @Test
    public void orderDetailsShowTheOrders() {
        // addOrder returns the order number that the detail screen is later awaited to show.
        String no = ServerSetup.server().addOrder("test01", "P1001");
        // This big-data plan uses two days back and a trailing "1", so it differs from the one in
        // the subscription test.
        String ai = "A" + LocalDate.now().minusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE) + "1";
        String aiNo = ServerSetup.server().addOrder("test01", ai);
        // Package id "101-10" is a ten-plan package, whose detail lists its plans below.
        String packageNo = ServerSetup.server().addOrder("test01", "101-10");
        login("test01");
        MyRssActivity rss = Robolectric.buildActivity(MyRssActivity.class).setup().get();
        ListView experts = page(rss, 0);
        ServerSetup.await(() -> rows(experts) instanceof MyRssAdapter);
        row(experts, 0).findViewById(R.id.my_rss_game_item_linear_order_detail).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(rss)).setup().get();
        // The detail loads asynchronously, so the order number is awaited before any other field
        // is read.
        ServerSetup.await(() -> no.equals(text(detail, R.id.order_detail_tv_order_no)));
        assertEquals("足球2串1推荐", text(detail, R.id.order_detail_game_type));
        assertEquals("老炮说球", text(detail, R.id.order_detail_expert_name));
        ListView races = detail.findViewById(R.id.order_detail_lv_content);
        // A two-leg parlay recommendation lists two races, and each race row opens the plan it
        // belongs to.
        assertEquals(2, races.getAdapter().getCount());
        races.getAdapter().getView(0, null, races).findViewById(R.id.order_detail_item_linear_plan).performClick();
        assertPlan(next(detail), ExpertPlanDetailActivity.class, "P1001");
        assertEquals("方案金额", text(detail, R.id.order_detail_tv_plan_money_label));
        // The plan costs 33 yuan and the reduction is 5, so 33 − 5 = 28 is paid. The reduction row
        // must be visible for this order.
        assertEquals("33元", text(detail, R.id.order_detail_tv_plan_money));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_linear_derate_money).getVisibility());
        assertEquals("5元", text(detail, R.id.order_detail_tv_derate_money));
        assertEquals("实付金额", text(detail, R.id.order_detail_tv_pay_price_label));
        assertEquals("28元", text(detail, R.id.order_detail_tv_pay_price));

        // Back on the subscription screen, the prediction tab is opened to reach the big-data
        // order.
        ListView predictions = page(rss, 1);
        rss.findViewById(R.id.my_rss_tv_plan_bd_prediction).performClick();
        ServerSetup.await(() -> rows(predictions) instanceof MyRssAdapter);
        row(predictions, 0).findViewById(R.id.my_rss_game_item_linear_order_detail).performClick();
        OrderDetailActivity bigData = Robolectric.buildActivity(OrderDetailActivity.class, next(rss)).setup().get();
        ServerSetup.await(() -> aiNo.equals(text(bigData, R.id.order_detail_tv_order_no)));
        ListView race = bigData.findViewById(R.id.order_detail_lv_content);
        // The big-data order lists a single race, whose plan link opens the prediction detail.
        assertEquals(1, race.getAdapter().getCount());
        race.getAdapter().getView(0, null, race).findViewById(R.id.order_detail_item_linear_plan).performClick();
        assertPlan(next(bigData), BDPredictionDetailActivity.class, ai);

        // This package screen is built without an intent, so it lists the logged-in user's
        // packages, with the seeded one first.
        MyPackageActivity packages = Robolectric.buildActivity(MyPackageActivity.class).setup().get();
        ListView list = packages.findViewById(R.id.my_package_lv_games);
        ServerSetup.await(() -> rows(list) instanceof MyPackageAdapter);
        row(list, 0).findViewById(R.id.my_package_item_linear_game_detail).performClick();
        OrderDetailActivity pack = Robolectric.buildActivity(OrderDetailActivity.class, next(packages)).setup().get();
        ServerSetup.await(() -> packageNo.equals(text(pack, R.id.order_detail_tv_order_no)));
        assertEquals("单关盈利套餐-包中10场", text(pack, R.id.order_detail_game_type));
        assertEquals("套餐金额", text(pack, R.id.order_detail_tv_plan_money_label));
        assertEquals("实付金额", text(pack, R.id.order_detail_tv_pay_price_label));
        // Package orders show no reduction row and label the price as a package amount; 80 yuan is
        // paid.
        assertEquals(View.GONE, pack.findViewById(R.id.order_detail_linear_derate_money).getVisibility());
        assertEquals("80元", text(pack, R.id.order_detail_tv_pay_price));
        ListView plans = pack.findViewById(R.id.order_detail_lv_content);
        // The detail first shows three plans; "see more" expands the list to eight and then hides
        // itself.
        assertEquals(3, plans.getAdapter().getCount());
        pack.findViewById(R.id.order_detail_linear_see_more).performClick();
        assertEquals(8, plans.getAdapter().getCount());
        assertEquals(View.GONE, pack.findViewById(R.id.order_detail_linear_see_more).getVisibility());
    }

    /** Job 42: the daily draw opens after the login, in its web view. */
    @Test
    public void dailyDrawOpensAfterLogin() {
        // Before login, the daily-draw entry must route to the login screen.
        UserCenterFragment center = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        center.findViewById(R.id.tab_fragment_user_center_linear_action).performClick();
        assertEquals(LoginActivity.class.getName(), next(center).getComponent().getClassName());
        login("test01");
        center.findViewById(R.id.tab_fragment_user_center_linear_action).performClick();
        PublicWebView2 web = Robolectric.buildActivity(PublicWebView2.class, next(center)).setup().get();
        // After login, the second web screen loads the draw page and shows the title that the
        // personal centre passes.
        assertEquals("http://lottery.test.example/act/index", loaded(web, R.id.public_webview_webview2));
        assertEquals("天天抽奖", text(web, R.id.public_webview_title2));
    }

    /** Job 43: the app introduction opens from the personal centre without a login. */
    @Test
    public void introductionOpensInItsWebView() {
        // No login happens in this test, so the introduction must open without one and load the
        // stub server's help page.
        UserCenterFragment center = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        center.findViewById(R.id.tab_fragment_user_center_linear_introduce).performClick();
        PublicWebView2 web = Robolectric.buildActivity(PublicWebView2.class, next(center)).setup().get();
        assertEquals(ServerSetup.server().url() + "static/html/help.html", loaded(web, R.id.public_webview_webview2));
    }

    /** Job 44: customer service opens from the personal centre and from the login screen. */
    @Test
    public void customerServiceOpensInItsWebView() {
        // The personal centre passes its own customer-service address, while the login screen must
        // pass the KF page with its online-service title.
        UserCenterFragment center = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        center.findViewById(R.id.tab_fragment_user_center_linear_online).performClick();
        PublicWebView web = Robolectric.buildActivity(PublicWebView.class, next(center)).setup().get();
        assertEquals("http://www1.53kf.com/m.php?cid=YOUR_CID&tfrom=54&style=1", loaded(web, R.id.public_webview_webview));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.my_lottery_tv_online_kefu).performClick();
        web = Robolectric.buildActivity(PublicWebView.class, next(login)).setup().get();
        assertEquals(KF, loaded(web, R.id.public_webview_webview));
        assertEquals("在线客服", text(web, R.id.public_webview_title));
    }

    /** Job 45: the login screen's service phone and the password screens' dial links open the dialler. */
    @Test
    public void servicePhoneLinksOpenTheDialler() {
        // Each dial link is checked through assertDial, which also requires the new-task flag.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.my_lottery_tv_telephone_kefu).performClick();
        assertDial(next(login));

        // The forgotten-password path starts from the login screen and gives the account screen,
        // which has its own dial link.
        login.findViewById(R.id.my_login_page_tv_forget_password).performClick();
        FhInputUserAccount account = Robolectric.buildActivity(FhInputUserAccount.class, next(login)).setup().get();
        account.findViewById(R.id.input_user_account_telephone).performClick();
        assertDial(next(account));
        ((EditText) account.findViewById(R.id.input_user_account_username)).setText("test01");
        // Submitting the username goes to the server, so the await waits until the account screen
        // starts its next screen.
        account.findViewById(R.id.input_user_account_submit).performClick();
        ServerSetup.await(() -> shadowOf(account).peekNextStartedActivity() != null);
        FhForgetPasswordStepOne step = Robolectric.buildActivity(FhForgetPasswordStepOne.class, next(account)).setup().get();
        // The other-way control reveals the telephone option on the first password step, and that
        // option dials too.
        step.findViewById(R.id.forget_password_other_way).performClick();
        step.findViewById(R.id.forget_password_other_telephone).performClick();
        assertDial(next(step));
    }

    /** Job 46: "follow the winner" opens from the login screen. */
    @Test
    public void followUsOpensInItsWebView() throws IOException {
        // The page named in the intent is loaded from the stub server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.my_lottery_tv_gongzhonghao).performClick();
        PublicWebView web = Robolectric.buildActivity(PublicWebView.class, next(login)).setup().get();
        assertEquals(ServerSetup.server().url() + "/article?id=9", loaded(web, R.id.public_webview_webview));
        assertEquals("关注赢家", text(web, R.id.public_webview_title));
        // The loaded URL is fetched over HTTP. It must answer 200, and its page title must match
        // the screen title. Scanner with the "\A" delimiter reads the whole body as one token.
        HttpURLConnection page = (HttpURLConnection) new URL(loaded(web, R.id.public_webview_webview)).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<title>关注赢家</title>"));
    }

    /** Job 47: a web page's links hand off to the app; back walks the page history first. */
    @Test
    public void webViewLinksHandOffToTheApp() {
        // MainActivity is built so that the tab switches asserted below have a host.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each link call hands a URL to the web view's client as if the page had followed it.
        // Screens that finish are replaced with a new one.
        PublicWebView web = web(PublicWebView.class);
        // The site's index link selects tab "1" and finishes the web screen.
        link(web, "http://www.site.example/index");
        assertEquals("1", MainActivity.mTabHost.getCurrentTabTag());
        assertTrue(web.isFinishing());
        web = web(PublicWebView.class);
        // The member-centre link selects tab "4" and finishes the web screen.
        link(web, "http://www.site.example/t/memberCenter");
        assertEquals("4", MainActivity.mTabHost.getCurrentTabTag());
        assertTrue(web.isFinishing());
        web = web(PublicWebView.class);
        // The customer-service link is passed on to another screen in the "url" extra, and this
        // one finishes.
        link(web, KF);
        assertEquals(KF, next(web).getStringExtra("url"));
        assertTrue(web.isFinishing());

        web = web(PublicWebView.class);
        // A tel link is kept from the page, so the client returns true, and it starts the dialler.
        assertTrue(link(web, "tel:4000000000"));
        assertEquals(Intent.ACTION_DIAL, next(web).getAction());
        // The login-index link opens the login screen.
        link(web, "http://www.site.example/loginIndex");
        assertEquals(LoginActivity.class.getName(), next(web).getComponent().getClassName());
        // A payment-app scheme link is kept from the page and started as an intent carrying the
        // same URI.
        assertTrue(link(web, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("alipays://platformapi/startapp?appId=20000067", next(web).getDataString());
        // With activity checking on, starting an intent that nothing resolves fails, as it would
        // with no app installed. The screen must then show the install-prompt dialog. Checking is
        // turned off again so later starts are only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        link(web, "alipays://platformapi/startapp?appId=20000067");
        assertEquals("未检测到支付宝客户端，请安装后重试。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The page followed a link of its own: two pages in its history.
        WebView view = web.findViewById(R.id.public_webview_webview);
        // The current page and a second one are pushed so the view can go back. The first back key
        // steps back in history and keeps the screen open. The second back key, with no history
        // left, opens MainActivity and finishes.
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(ServerSetup.server().url() + "article?id=1");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), next(web).getComponent().getClassName());
        assertTrue(web.isFinishing());

        // The second web screen also hands tel links to the dialler. Back, with no history,
        // finishes it without starting MainActivity.
        PublicWebView2 web2 = web(PublicWebView2.class);
        assertTrue(link(web2, "tel:4000000000"));
        assertEquals(Intent.ACTION_DIAL, next(web2).getAction());
        web2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(web2).getNextStartedActivity());
        assertTrue(web2.isFinishing());
    }

    /** Job 48: win packages by win rate and popularity; choosing a package opens the pay screen. */
    @Test
    public void winPackagesSortAndOpenPay() {
        // The first listing is in win-rate order. A second tap on win rate must give exactly the
        // reversed list, which the reverse and compare below check.
        WinPackageFragment packages = Robolectric.buildActivity(WinPackageFragment.class).setup().get();
        ListView list = packages.findViewById(R.id.tab_fragment_win_package_lv_packages);
        ServerSetup.await(() -> rows(list) != null);
        List<String> byWinRate = texts(list, R.id.win_package_item_name);
        packages.findViewById(R.id.tab_fragment_win_package_tv_win_rate).performClick();
        ServerSetup.await(() -> !texts(list, R.id.win_package_item_name).equals(byWinRate));
        Collections.reverse(byWinRate);
        assertEquals(byWinRate, texts(list, R.id.win_package_item_name));
        // Sorting by popularity must leave subscriber counts non-increasing from row to row.
        packages.findViewById(R.id.tab_fragment_win_package_tv_popularity).performClick();
        ServerSetup.await(() -> !texts(list, R.id.win_package_item_name).equals(byWinRate));
        List<String> subs = texts(list, R.id.win_package_item_rss_number);
        for (int i = 1; i < subs.size(); i++) {
            assertTrue(number(subs.get(i - 1)) >= number(subs.get(i)));
        }
        // The price sort is not active and only shows the under-development toast.
        packages.findViewById(R.id.tab_fragment_win_package_tv_price).performClick();
        assertEquals("开发中，敬请期待", ShadowToast.getTextOfLatestToast());

        // Tapping the row's second area reveals its subscribe-now button. row builds a fresh view
        // from the adapter's state, so the row is fetched again after the click.
        row(list, 1).findViewById(R.id.win_package_item_linear2).performClick();
        View chosen = row(list, 1);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.win_package_item_rss_now).getVisibility());
        chosen.findViewById(R.id.win_package_item_rss_now).performClick();
        // Subscribing to a package opens PayActivity with the PACKAGE plan type.
        Intent pay = next(packages);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PlanTypeEnum.PACKAGE, pay.getSerializableExtra("planType"));
    }

    /** Job 49: the pay screen opens with Alipay ticked; paying by bank card adds a card, then offers the card list to choose from. */
    @Test
    public void payByBankCardAddsAndChoosesCards() {
        // openPay uses the first win package, which costs 258 yuan. Alipay is ticked at first.
        PayActivity pay = openPay();
        assertEquals("258元", text(pay, R.id.pay_tv_reality_pay_money));
        assertTrue(checked(pay, R.id.pay_cb_pay_by_alipay_state));
        // The pay methods exclude each other: ticking bank card unticks Alipay.
        pay.findViewById(R.id.pay_linear_pay_by_bank_card).performClick();
        assertTrue(checked(pay, R.id.pay_cb_pay_by_bank_card_state));
        assertFalse(checked(pay, R.id.pay_cb_pay_by_alipay_state));
        // With no card yet, submit opens the add-card dialog. After a card is added, the tip shows
        // its number.
        pay.findViewById(R.id.pay_btn_submit).performClick();
        addCard("6222020200112233445");
        assertEquals("(卡号为：6222020200112233445)", text(pay, R.id.pay_tv_pay_by_bank_card_tip));

        // Once a card exists, submit opens the card list; its add entry opens the add-card dialog
        // again.
        pay.findViewById(R.id.pay_btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bank_card_list_tv_add).performClick();
        addCard("6228480402564890018");
        // The third submit lists both cards. Choosing position 0 closes the list and puts the
        // first card back in the tip.
        pay.findViewById(R.id.pay_btn_submit).performClick();
        Dialog cards = ShadowDialog.getLatestDialog();
        ListView list = cards.findViewById(R.id.dialog_bank_card_list_lv_listview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(cards.isShowing());
        assertEquals("(卡号为：6222020200112233445)", text(pay, R.id.pay_tv_pay_by_bank_card_tip));
    }

    /** Job 50: single and parlay recommendations by label and sort; the parlay title's popup picks the pass type. */
    @Test
    public void jcRecommendationsByLabelSortAndTitle() {
        // The single-match screen's title and every row's type must be the football single-match
        // ones.
        JcRecommendFragment single = Robolectric.buildActivity(JcRecommendFragment.class).setup().get();
        ListView list = single.findViewById(R.id.tab_fragment_single_lv_games);
        ServerSetup.await(() -> rows(list) != null && rows(list).getCount() > 0);
        assertEquals("竞彩单关", text(single, R.id.tab_fragment_single_title));
        for (String type : texts(list, R.id.single_game_item_game_type)) {
            assertEquals("足球单关", type);
        }
        Adapter before = rows(list);
        // After the label tap, every row must carry that label as its win type.
        single.findViewById(R.id.tab_fragment_single_tv_label_yxbd).performClick();
        ServerSetup.await(() -> rows(list) != before);
        for (String type : texts(list, R.id.single_game_item_win_type)) {
            assertEquals("以小博大", type);
        }
        Adapter yxbd = rows(list);
        // Ranking by popularity must leave visitor counts non-increasing.
        single.findViewById(R.id.tab_fragment_single_tv_rank_popularity).performClick();
        ServerSetup.await(() -> rows(list) != yxbd);
        List<String> subs = texts(list, R.id.single_game_item_visitor);
        for (int i = 1; i < subs.size(); i++) {
            assertTrue(number(subs.get(i - 1)) >= number(subs.get(i)));
        }
        // The single-match title opens no popup; the parlay title below does.
        single.findViewById(R.id.tab_fragment_single_title).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // The parlay screen reuses the single screen's layout ids, so the same ids reach its list
        // and title.
        JcChuanGuanFragment parlay = Robolectric.buildActivity(JcChuanGuanFragment.class).setup().get();
        ListView games = parlay.findViewById(R.id.tab_fragment_single_lv_games);
        ServerSetup.await(() -> rows(games) != null && rows(games).getCount() > 0);
        assertTrue(texts(games, R.id.single_game_item_game_type).contains("足球2串1"));
        // The title opens a popup whose grid picks the pass type. Item 1 switches to single
        // matches: the title changes and every row becomes a football single match.
        parlay.findViewById(R.id.tab_fragment_single_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.dialog_public_gv_gridview);
        Adapter parlays = rows(games);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ServerSetup.await(() -> rows(games) != parlays);
        assertEquals("竞彩单关", text(parlay, R.id.tab_fragment_single_title));
        for (String type : texts(games, R.id.single_game_item_game_type)) {
            assertEquals("足球单关", type);
        }
    }

    /** Job 50: a label tapped while the previous label still loads shows only the last label's rows. */
    @Test
    public void jcRecommendationsShowOnlyTheLastLabel() {
        // Both recommendation screens are checked in the same way.
        for (Class<? extends Activity> screen : Arrays.asList(JcRecommendFragment.class, JcChuanGuanFragment.class)) {
            Activity jc = Robolectric.buildActivity(screen).setup().get();
            ListView list = jc.findViewById(R.id.tab_fragment_single_lv_games);
            ServerSetup.await(() -> rows(list) != null && rows(list).getCount() > 0);
            Adapter before = rows(list);
            // Two labels are tapped in quick succession. After the list changes, the await holds a
            // further second so that a late answer for the first label would have time to land.
            jc.findViewById(R.id.tab_fragment_single_tv_label_yxbd).performClick();
            jc.findViewById(R.id.tab_fragment_single_tv_label_wjfa).performClick();
            long settled = System.currentTimeMillis() + 1000;
            ServerSetup.await(() -> rows(list) != before && System.currentTimeMillis() > settled);
            List<String> types = texts(list, R.id.single_game_item_win_type);
            // The list must not be empty, or the check for the first label's type would pass
            // without testing anything.
            assertFalse(types.isEmpty());
            assertFalse(types.toString(), types.contains("以小博大"));
        }
    }

    /** Jobs 39–41, 48, 50 without a network: a status row or the network dialog, and no request. */
    @Test
    public void withoutNetworkScreensShowStatusOrDialog() {
        // The login happens before the network goes off, so only the missing network decides what
        // each screen shows.
        login("test01");
        netOff();

        MyRssActivity rss = Robolectric.buildActivity(MyRssActivity.class).setup().get();
        // The subscription screen shows a status row as row 0 of its list instead of a dialog.
        assertEquals("网络不可用，请检查网络设置", text(row(page(rss, 0), 0), R.id.public_load_statu_tv_text));
        List<Class<? extends Activity>> screens = new ArrayList<>();
        screens.add(MyPackageActivity.class);
        screens.add(WinPackageFragment.class);
        screens.add(JcRecommendFragment.class);
        // Each of these screens must show the network dialog. assertNetworkDialog clears it, so
        // the next screen has to raise its own.
        for (Class<? extends Activity> screen : screens) {
            Robolectric.buildActivity(screen).setup();
            assertNetworkDialog();
        }
        // The order detail is opened directly by intent with a made-up order number, and it must
        // also show the network dialog.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderNo", "D100001").putExtra("from", OrderDetailFromEnum.MY_RSS);
        Robolectric.buildActivity(OrderDetailActivity.class, order).setup();
        assertNetworkDialog();
    }

    /** Job 41: an order no that is not the user's, or a package order no that is unknown, is refused with a toast. */
    @Test
    public void orderDetailRefusesOrdersNotTheUsers() {
        // The order belongs to test01 but is opened as test02. The toast must say the order does
        // not exist, and the order-number field must stay empty.
        String no = ServerSetup.server().addOrder("test01", "P1002");
        login("test02");
        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderNo", no).putExtra("from", OrderDetailFromEnum.MY_RSS);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        ServerSetup.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(detail, R.id.order_detail_tv_order_no));

        // Toasts are reset so that the second await needs a new toast, here for an unknown package
        // order number.
        ShadowToast.reset();
        order.putExtra("orderNo", "T999999").putExtra("from", OrderDetailFromEnum.MY_PACKAGE);
        Robolectric.buildActivity(OrderDetailActivity.class, order).setup();
        ServerSetup.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 49: a bank card must be given, 15–20 long and all digits; Alipay and WeChat submit nothing. */
    @Test
    public void bankCardIsChecked() {
        // none is whatever dialog was latest before. Submitting with Alipay and then WeChat
        // selected must not open a new one, which the identity check proves.
        PayActivity pay = openPay();
        Dialog none = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_btn_submit).performClick();
        pay.findViewById(R.id.pay_linear_pay_by_weixin).performClick();
        pay.findViewById(R.id.pay_btn_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == none);

        pay.findViewById(R.id.pay_linear_pay_by_bank_card).performClick();
        pay.findViewById(R.id.pay_btn_submit).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // The three inputs are an empty card, eleven digits (under fifteen), and sixteen
        // characters with letters, whose length passes so the all-digits rule is the one that
        // fires. Each input must keep the dialog open.
        String[][] cases = {{"", "银行卡不能为空"}, {"62220202001", "银行卡在15-20位"}, {"6222020200abcdef", "银行卡必须全部是数字"}};
        for (String[] c : cases) {
            ((EditText) add.findViewById(R.id.dialog_get_bank_card_et_input)).setText(c[0]);
            add.findViewById(R.id.dialog_get_bank_card_btn_sure).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(add.isShowing());
        }
        // No card was accepted, so the bank-card tip stays empty.
        assertEquals("", text(pay, R.id.pay_tv_pay_by_bank_card_tip));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the login screen. */
    private static void login(String account) {
        // Every account uses the same password. The wait ends on the static UserData.isLogin flag,
        // not on any screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.my_login_page_et_username)).setText(account);
        ((EditText) login.findViewById(R.id.my_login_page_et_password)).setText("123456");
        login.findViewById(R.id.my_login_page_btn_ifeng_login).performClick();
        ServerSetup.await(() -> UserData.isLogin);
    }

    /** The pay screen as the win-package screen opens it for its first package. */
    private static PayActivity openPay() {
        // The pay screen is reached as a user reaches it: from the first win package's
        // subscribe-now button, with its intent replayed.
        WinPackageFragment packages = Robolectric.buildActivity(WinPackageFragment.class).setup().get();
        ListView list = packages.findViewById(R.id.tab_fragment_win_package_lv_packages);
        ServerSetup.await(() -> rows(list) != null);
        row(list, 0).findViewById(R.id.win_package_item_rss_now).performClick();
        return Robolectric.buildActivity(PayActivity.class, next(packages)).setup().get();
    }

    /** Types a card into the add-card dialog and confirms it. */
    private static void addCard(String number) {
        // The dialog closing is how a valid card is told apart from a refused one, which keeps the
        // dialog open.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_get_bank_card_et_input)).setText(number);
        add.findViewById(R.id.dialog_get_bank_card_btn_sure).performClick();
        assertFalse(add.isShowing());
    }

    /**
     * Opens the given web screen with the stub server's help page and a title, as other screens
     * pass url and title extras.
     */
    private static <T extends Activity> T web(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("url", ServerSetup.server().url() + "static/html/help.html").putExtra("title", "赢家介绍");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The web view's client handles a link the page follows; returns whether it kept the link from the page. */
    private static boolean link(Activity web, String url) {
        // The web view id depends on the screen class. The client is called directly, as WebView
        // would call it, and the looper is idled so that posted starts and finishes run before the
        // caller checks them.
        WebView view = web.findViewById(web instanceof PublicWebView ? R.id.public_webview_webview : R.id.public_webview_webview2);
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private static String loaded(Activity web, int id) {
        // Gives the last URL that the screen asked the web view to load.
        return shadowOf((WebView) web.findViewById(id)).getLastLoadedUrl();
    }

    /** The i-th page's list of my subscriptions. */
    private static ListView page(MyRssActivity rss, int i) {
        // Finds the subscription list inside the given page's fragment view.
        return root(rss, i).findViewById(R.id.my_rss_lv_games);
    }

    private static View root(MyRssActivity rss, int i) {
        // Fragments are taken in the fragment manager's order, so index 0, 1 and 2 must match the
        // expert, prediction and master pages.
        return rss.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** A list's own adapter (inside the header and footer wrapper). */
    private static Adapter rows(ListView list) {
        // Header and footer views make ListView wrap the adapter, so this unwraps it. With no
        // adapter set it returns null, which several awaits rely on.
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row with no recycled view, so it reflects the adapter's data rather than
        // what is on screen; the view is not attached.
        return rows(list).getView(i, null, list);
    }

    private static List<String> texts(ListView list, int id) {
        // Reads one text view from every adapter row, not only the visible ones.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** Whether every subscription row shown above the given index has its avatar. */
    private static boolean avatarsIn(ListView list, int below) {
        // Only attached children count. A row indexed below the limit whose avatar has no drawable
        // makes the result false; rows without the index view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.my_rss_game_item_index) != null && number(text(row, R.id.my_rss_game_item_index)) < below
                    && ((ImageView) row.findViewById(R.id.my_rss_game_item_head)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** The user swipes up at the end of the list. */
    private static String text(Activity a, int id) {
        // Looks up the view through the window's decor view, so any view in the activity's window
        // can be read.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Fails with a class-cast or null-pointer exception if the id is missing or is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        // Reads the ticked state of the CheckBox with the given id.
        return ((android.widget.CheckBox) a.findViewById(id)).isChecked();
    }

    private static int number(String text) {
        // Strips every non-digit before parsing, so "1,234人" gives 1234. Text without any digit
        // makes parseInt throw.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    private static Intent next(Activity a) {
        // Takes the next started intent off the shadow's queue, so each call uses up one start and
        // a repeated call sees the following one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    private static void assertPlan(Intent intent, Class<?> screen, String planNo) {
        // Every plan opening checked here, including those from order details, must carry the
        // MY_RSS origin.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(planNo, intent.getStringExtra("planNo"));
        assertEquals(OrderDetailFromEnum.MY_RSS, intent.getSerializableExtra("from"));
    }

    private static void assertDial(Intent intent) {
        // The new-task flag is tested as a bit within the intent's flags, so other flags may be
        // set as well.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals(DIAL, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void assertNetworkDialog() {
        // The latest alert dialog must exist and ask about opening network settings. The reset
        // keeps a later call from passing on this same dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("当前网络不可用，是否打开网络设置？", shadowOf(dialog).getMessage().toString());
        ShadowAlertDialog.reset();
    }
}
