/*
 * Robolectric tests drive the app's launch, tab, push, update and session flows through its real
 * activities, its Application start-up and its HTTP layer, checking which screen each step starts
 * next. Much of the state they touch is static or persisted: UserData, MainActivity.mTabHost, the
 * AppConfig flags, the SpManager preferences and the ServerSetup test server, so any test that
 * changes a flag or the server's version restores it in a finally block. The private helpers at
 * the end build screens, pull out the next started intent, press back, read text, and turn the
 * app's System.exit into a checkable exception.
 */
package com.briviza.fh.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.MainActivity;
import com.briviza.fh.winner.activity.PushIndexActivity;
import com.briviza.fh.winner.activity.SoftWareIntroduceActivity;
import com.briviza.fh.winner.activity.StartActivity;
import com.briviza.fh.winner.activity.fragment.BDPredictionFragment;
import com.briviza.fh.winner.activity.fragment.IndexFragment;
import com.briviza.fh.winner.activity.fragment.PlanRecommendFragment;
import com.briviza.fh.winner.activity.fragment.UserCenterFragment;
import com.briviza.fh.winner.activity.others.ExpertDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.activity.others.MasterDetailActivity;
import com.briviza.fh.winner.activity.others.MasterPlanDetailActivity;
import com.briviza.fh.winner.activity.others.NewsDetailActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.app.AppConfig;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.enums.LoginTypeEnum;
import com.briviza.fh.winner.interfaces.PublicCallbackInterface;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

/** Jobs 1–9: start, tabs, push, update, session. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest extends AppTestCase {

    /** Job 1: the first launch goes from the splash to the introduction. */
    @Test
    public void firstLaunchShowsTheIntroduction() {
        // setup() takes the splash through create, start and resume, so whatever it schedules is
        // posted before the clock moves.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Robolectric's main looper is paused; idleFor moves its clock 1.1 s ahead so tasks posted
        // with a shorter delay run, including the splash's move onward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // With no earlier launch saved, the intent the splash started is expected to name the
        // introduction.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SoftWareIntroduceActivity.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself once it has handed over.
        assertTrue(start.isFinishing());
    }

    /** Job 1: back on the splash closes it and no next screen follows. */
    @Test
    public void backOnTheSplashLeadsNowhere() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back is sent before the delay runs out, so the test shows that the pending move is
        // dropped and not just put off.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(start.isFinishing());
        // Null means no intent was started at any point, not even after the 1.1 s idle.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** Job 2: a cached QQ login is restored only with both its uid and nickname. */
    @Test
    public void cachedLoginIsRestoredOnlyWhenItsFieldsAreFilled() {
        UserBean user = new UserBean();
        user.loginType = LoginTypeEnum.LOGIN_QQ;
        user.qqUid = "openid-1";
        user.qqNickName = "QQ用户";
        // The bean is saved before onCreate runs because the application reads the cached user
        // from preferences there.
        SpManager.saveUserEntityObject(user);
        ((WinnerApplication) RuntimeEnvironment.getApplication()).onCreate();
        // onCreate is called again by hand so that it reads the bean just saved; isLogin is the
        // static flag it sets.
        assertTrue(UserData.isLogin);

        // Blanking one required field is enough for the same bean to be rejected on the next
        // onCreate.
        user.qqNickName = "";
        SpManager.saveUserEntityObject(user);
        ((WinnerApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(UserData.isLogin);
    }

    /** Job 1: later launches go to MainActivity; after a version change the introduction comes first and leads on. */
    @Test
    public void laterLaunchesGoToMainUnlessTheVersionChanged() {
        Context app = RuntimeEnvironment.getApplication();
        // A launch count of 2 marks a later launch, and the saved version equals the current one,
        // so the introduction should be skipped.
        SpManager.saveAppLaunchTime(app, 2);
        SpManager.saveAppVersion(app, VariateData.VERSION);
        assertEquals(MainActivity.class.getName(), splashLeadsTo().getComponent().getClassName());

        // An older saved version brings the introduction back even though the launch count is
        // above one.
        SpManager.saveAppVersion(app, "1.0.1");
        Intent intro = splashLeadsTo();
        assertEquals(SoftWareIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        // While routing to the introduction, the splash stores the current version in place of the
        // old one.
        assertEquals(VariateData.VERSION, SpManager.getAppVersion(app, ""));

        // The intent the splash sent is passed on, so the introduction is started with the same
        // extras it would get in the app.
        SoftWareIntroduceActivity introduce = Robolectric.buildActivity(SoftWareIntroduceActivity.class, intro).setup().get();
        ViewPager pager = introduce.findViewById(R.id.andy_viewpager);
        // The button is clicked only after paging to the last item, the page from which the
        // introduction leads on.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        introduce.findViewById(R.id.button).performClick();
        assertEquals(MainActivity.class.getName(), next(introduce).getComponent().getClassName());
    }

    /** Job 2: a normal login needs its password; a WeChat login is restored with its uid and nickname. */
    @Test
    public void cachedNormalAndWeChatLogins() {
        WinnerApplication app = (WinnerApplication) RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.loginType = LoginTypeEnum.LOGIN_NORMAL;
        user.username = "test01";
        SpManager.saveUserEntityObject(user);
        app.onCreate();
        // With LOGIN_NORMAL and no password set, the cached user is not restored.
        assertFalse(UserData.isLogin);

        // The same bean, still holding its username, is switched to the WeChat type, so only wxUid
        // and wxNickName should count now.
        user.loginType = LoginTypeEnum.LOGIN_WEIXIN;
        user.wxUid = "oWxLocal0001";
        user.wxNickName = "微信用户";
        SpManager.saveUserEntityObject(user);
        app.onCreate();
        assertTrue(UserData.isLogin);
        // The restored bean is published as UserData.userBean, so its fields can be read back from
        // there.
        assertEquals("微信用户", UserData.userBean.wxNickName);
    }

    /** Job 3: a crash writes the log, sets an alarm that starts MainActivity 1 s later, and exits. */
    @Test
    public void crashRelaunchesMainActivity() throws Exception {
        WinnerApplication app = (WinnerApplication) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The Application installs its restartHandler as the JVM-wide default; the test calls it
        // directly instead of throwing on a thread.
        assertSame(app.restartHandler, handler);
        // With file logging on, the handler writes crash.txt; the flag is static, so finally turns
        // it off again for later tests.
        AppConfig.isWriteError2File = true;
        try {
            // The handler ends with System.exit(0), which exits turns into a SecurityException.
            exits(() -> handler.uncaughtException(Thread.currentThread(), new IllegalStateException("测试崩溃")));
        } finally {
            AppConfig.isWriteError2File = false;
        }
        // The log is looked for in the app's internal files directory.
        File log = new File(app.getFilesDir(), "crash.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("测试崩溃"));
        // The shadow alarm manager keeps alarms set through the real API, so the next one is the
        // relaunch.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // RTC counts wall-clock time and does not wake the device.
        assertEquals(AlarmManager.RTC, alarm.type);
        // The alarm's PendingIntent is unwrapped to the intent it holds, which must name
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Job 3: the start after the 3rd crash relaunch in a row sets no handler; a normal start resets the count. */
    @Test
    public void crashRelaunchesStopAfterThreeInARow() {
        WinnerApplication app = (WinnerApplication) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            SpManager.saveAppErrorLaunchTime(app, 3);
            // The default handler is cleared first, so assertNull below shows that onCreate set
            // none when the stored count of crash relaunches is 3.
            Thread.setDefaultUncaughtExceptionHandler(null);
            app.onCreate();
            assertNull(Thread.getDefaultUncaughtExceptionHandler());

            // Building the splash counts as a normal start and writes 0 back; -1 is only the read
            // default, so getting 0 proves a value was stored.
            Robolectric.buildActivity(StartActivity.class).setup();
            assertEquals(0, SpManager.getAppErrorLaunchTime(app, -1));
            app.onCreate();
            // With the count reset, onCreate installs its restartHandler again.
            assertSame(app.restartHandler, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            // The handler from before the test is put back whatever happened, since the default is
            // JVM-wide.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Job 4: the channels switch the tabs; a home entrance switches to the plan tab on master plans; back returns. */
    @Test
    public void tabsSwitchByChannelsAndFromOtherScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup before the static tab host is read; tag 1 is
        // the tab it starts on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", MainActivity.mTabHost.getCurrentTabTag());
        // The channel views switch the shared tab host in place: channel4 gives tag 4 and channel5
        // gives tag 5.
        main.findViewById(R.id.main_tab_channel4).performClick();
        assertEquals("4", MainActivity.mTabHost.getCurrentTabTag());
        main.findViewById(R.id.main_tab_channel5).performClick();
        assertEquals("5", MainActivity.mTabHost.getCurrentTabTag());

        IndexFragment home = Robolectric.buildActivity(IndexFragment.class).setup().get();
        // The home screen is waited on until its planList has loaded from the test server, so the
        // entrance has data behind it.
        ServerSetup.await(() -> home.planList != null);
        // entrance3 changes the static tab host to tag 2 instead of starting a screen of its own.
        home.findViewById(R.id.tab_fragment_index_linear_entrance3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", MainActivity.mTabHost.getCurrentTabTag());
        PlanRecommendFragment plans = Robolectric.buildActivity(PlanRecommendFragment.class).setup().get();
        // The plan screen opened this way shows the master pager and hides the expert_jczq pager.
        assertEquals(View.VISIBLE, plans.findViewById(R.id.tab_fragment_plan_recommend_vp_master_viewpager).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.tab_fragment_plan_recommend_vp_expert_jczq_viewpager).getVisibility());

        // Back on the plan tab is expected to switch the tab host back to tag 1 rather than leave
        // the app.
        back(plans);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", MainActivity.mTabHost.getCurrentTabTag());
    }

    /** Job 5: back once on the home, big-data and user-centre tabs shows the hint; back again within 2 s exits. */
    @Test
    public void backTwiceLeavesTheApp() {
        // Each of the three tab screens gets a fresh activity, so a press on one cannot be counted
        // as the first press on another.
        for (Class<? extends Activity> tab : Arrays.asList(IndexFragment.class, BDPredictionFragment.class,
                UserCenterFragment.class)) {
            Activity screen = Robolectric.buildActivity(tab).setup().get();
            // The toast count is taken before each press because toasts from earlier rounds stay
            // counted.
            int toasts = ShadowToast.shownToastCount();
            back(screen);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
            // The first press shows only the hint and leaves the screen open.
            assertFalse(screen.isFinishing());
            // The second press follows with no looper idling in between, so no time has passed and
            // it must call System.exit(0).
            exits(() -> back(screen));
            assertTrue(screen.isFinishing());
        }
    }

    /** Job 6: MainActivity registers for push; the outcome is logged. */
    @Test
    public void mainActivityRegistersForPush() {
        // The log line is looked for with debug mode on; the static flag is reset in finally so
        // other tests run with it off.
        AppConfig.isDebug = true;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            AppConfig.isDebug = false;
        }
        // ShadowLog captures android.util.Log calls by tag; one message under winner containing
        // registerPush onSuccess is enough.
        assertTrue(ShadowLog.getLogsForTag("winner").stream().anyMatch(l -> l.msg.contains("registerPush onSuccess")));
    }

    /** Job 7: a push naming an expert opens PushIndexActivity, which lands on that expert's profile. */
    @Test
    public void pushClickOpensTheScreenItNames() {
        // The payload is a JSON object: way APP with target 1 names an expert by its id.
        Intent expert = pushLeadsTo("{\"way\":\"APP\",\"target\":\"1\",\"id\":\"101\"}");
        assertEquals(ExpertDetailActivity.class.getName(), expert.getComponent().getClassName());
        ExpertDetailActivity profile = Robolectric.buildActivity(ExpertDetailActivity.class, expert).setup().get();
        // The profile is built from that intent and waited on until the name loaded for id 101
        // appears.
        ServerSetup.await(() -> "老炮说球".equals(text(profile, R.id.expert_detail_tv_name)));
    }

    /** Job 7: the URL page and the other targets; no, empty, bad or unknown content lands on MainActivity. */
    @Test
    public void pushTargetsAndBadContent() {
        // Way URL carries the address in target, and it reaches PublicWebView as the url extra.
        Intent page = pushLeadsTo("{\"way\":\"URL\",\"target\":\"http://127.0.0.1/promo\"}");
        assertEquals(PublicWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/promo", page.getStringExtra("url"));

        // The array is indexed by t - 2: t = 2 gives MasterDetailActivity and t = 5 gives
        // NewsDetailActivity.
        Class<?>[] targets = {MasterDetailActivity.class, ExpertPlanDetailActivity.class, MasterPlanDetailActivity.class,
                NewsDetailActivity.class};
        for (int t = 2; t <= 5; t++) {
            Intent screen = pushLeadsTo("{\"way\":\"APP\",\"target\":\"" + t + "\",\"id\":\"X9\"}");
            assertEquals(targets[t - 2].getName(), screen.getComponent().getClassName());
            // Targets 3 and 4 are the plan screens and receive the id as planNo; 2 and 5 receive
            // it as id. So t = 3 must start ExpertPlanDetailActivity with planNo X9.
            assertEquals("X9", screen.getStringExtra(t == 3 || t == 4 ? "planNo" : "id"));
        }
        // The inputs are no extra at all, an empty string, broken JSON, an APP push with an empty
        // id, and an unknown way; each must fall back to MainActivity, and the input is used as
        // the assertion message.
        for (String bad : new String[] {null, "", "{bad json", "{\"way\":\"APP\",\"target\":\"1\",\"id\":\"\"}",
                "{\"way\":\"SMS\",\"target\":\"1\"}"}) {
            assertEquals(bad, MainActivity.class.getName(), pushLeadsTo(bad).getComponent().getClassName());
        }
    }

    /**
     * Job 8: MainActivity's check offers a newer version: "以后再说" lets the app go on; "立即更新" downloads it (the
     * download can be cancelled) and installs it; a forced update offers "退出" instead.
     */
    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        // External storage is marked mounted so the update is not refused for a missing SD card,
        // the case manualUpdateCheckCases checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerSetup.server().setLatestVersion("1.1.0");
        try {
            MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Building MainActivity is enough to start the version check, which ends in the offer
            // waited for here.
            Dialog offer = updateOffer();
            assertEquals("以后再说", text(offer, R.id.dialog_app_update_alert_btn_cancel));
            offer.findViewById(R.id.dialog_app_update_alert_btn_cancel).performClick();
            assertFalse(offer.isShowing());
            // Declining closes the offer and leaves MainActivity running.
            assertFalse(later.isFinishing());

            // A second MainActivity runs the check again because the first offer was declined.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog alert = updateOffer();
            assertTrue(text(alert, R.id.dialog_app_update_alert_tv_title).contains("1.1.0"));
            alert.findViewById(R.id.dialog_app_update_alert_btn_sure).performClick();
            // Accepting brings up the download dialog; its bottom row is visible because this
            // update is not forced.
            Dialog download = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, download.findViewById(R.id.dialog_app_down_linear_bottom).getVisibility());

            // The install intent is started only after the download ends, so its appearance marks
            // the end of the download.
            ServerSetup.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals("下载进度100%", text(download, R.id.dialog_app_down_tv_precent));
            Intent install = next(main);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertTrue(apk.getPath().startsWith(new File(FileUtil.DOWNLOAD_PATH).getPath()));
            // 300 * 1024 is 307200 bytes; a file of that length shows the whole apk from the test
            // server was saved.
            assertEquals(300 * 1024, apk.length());

            // With the update forced, the same cancel button reads 退出 and leaves the app.
            ServerSetup.server().setForceUpdate(true);
            Robolectric.buildActivity(MainActivity.class).setup();
            Dialog forced = updateOffer();
            assertEquals("退出", text(forced, R.id.dialog_app_update_alert_btn_cancel));
            exits(() -> forced.findViewById(R.id.dialog_app_update_alert_btn_cancel).performClick());
        } finally {
            // The server is set back to the current version and no forced update, or later tests
            // would be offered this update too.
            ServerSetup.server().setForceUpdate(false);
            ServerSetup.server().setLatestVersion(VariateData.VERSION);
        }
    }

    /** Job 8: a download that the server fails closes the (forced, uncancellable) download dialog and says so. */
    @Test
    public void failedDownloadClosesTheDialog() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerSetup.server().setLatestVersion("1.2.0");
        ServerSetup.server().setForceUpdate(true);
        // answerOnce makes the request for this apk path answer with HTTP 500 and an empty JSON
        // body.
        ServerSetup.server().answerOnce("apk/winner_1.2.0.apk", 500, "{}");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            updateOffer().findViewById(R.id.dialog_app_update_alert_btn_sure).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            // A forced update hides the bottom row, so this download cannot be cancelled.
            assertEquals(View.GONE, download.findViewById(R.id.dialog_app_down_linear_bottom).getVisibility());
            // The failure itself closes the dialog; no button is pressed.
            ServerSetup.await(() -> !download.isShowing());
            assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            ServerSetup.server().setForceUpdate(false);
            ServerSetup.server().setLatestVersion(VariateData.VERSION);
        }
    }

    /** The update alert that the check brings up. */
    private static Dialog updateOffer() {
        // Waits for a dialog that is showing and has the sure button; that button tells the update
        // alert apart from the download dialog or any other dialog.
        ServerSetup.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_update_alert_btn_sure) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Job 8 by hand: the same version says so; no network shows the network dialog; no SD card is told. */
    @Test
    public void manualUpdateCheckCases() {
        UserCenterFragment centre = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        View update = centre.findViewById(R.id.tab_fragment_user_center_linear_update);
        update.performClick();
        ServerSetup.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // At the current version the click ends in a toast and no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network is kept so it can be put back after the offline case.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is how the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        update.performClick();
        // No wait is used: the no-network alert is expected as soon as the click returns.
        assertEquals("网络不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // 9.9.9 is offered as newer; this test never marks storage mounted, so accepting must
        // report the missing SD card.
        ServerSetup.server().setLatestVersion("9.9.9");
        try {
            update.performClick();
            ServerSetup.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_update_alert_btn_sure) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_update_alert_btn_sure).performClick();
            assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
        } finally {
            ServerSetup.server().setLatestVersion(VariateData.VERSION);
        }
    }

    /**
     * Job 9: an expired session logs in again with the cached account and repeats the request, each time it expires;
     * the user info refresh copies phone and buy count into the user.
     */
    @Test
    public void expiredSessionLogsInAgainAndRepeatsTheRequest() {
        logIn("123456");
        // Each round plants a new expired sid, so every request has to log in again and repeat,
        // and the sid must differ afterwards.
        for (int i = 0; i < 4; i++) {
            UserData.userBean.sid = "expired" + i;
            boolean[] outcome = new boolean[2];
            new PublicHttpRequest().getUserInfo(callback(outcome));
            ServerSetup.await(() -> outcome[0]);
            assertNotEquals("expired" + i, UserData.userBean.sid);
        }
        // The fresh sid is also written back to the cached bean in preferences.
        assertEquals(UserData.userBean.sid, SpManager.getUserEntityObject().sid);

        // Phone and buyCount are cleared so the refresh itself has to fill them in.
        UserData.userBean.phone = "";
        UserData.userBean.buyCount = null;
        boolean[] outcome = new boolean[2];
        new PublicHttpRequest().getUserInfo(callback(outcome));
        ServerSetup.await(() -> outcome[0]);
        assertEquals("13800138000", UserData.userBean.phone);
        // buyCount is stored as a string and must hold digits only.
        assertTrue(UserData.userBean.buyCount.matches("\\d+"));
    }

    /** Job 9: requests that meet an expired session together each end: three log in again, the fourth fails. */
    @Test
    public void expiredSessionEndsEveryRequest() {
        logIn("123456");
        UserData.userBean.sid = "expired";
        // One success/failure pair per request; all four are started before any answer comes back.
        boolean[][] outcomes = new boolean[4][2];
        for (boolean[] outcome : outcomes) {
            new PublicHttpRequest().getUserInfo(callback(outcome));
        }
        // Only an end is required: each request must reach success or failure, so none is left
        // waiting.
        ServerSetup.await(() -> Arrays.stream(outcomes).allMatch(o -> o[0] || o[1]));
    }

    /** Job 9: the requests share one queue: refreshing the user info again starts no more Volley threads. */
    @Test
    public void requestsShareOneQueue() {
        logIn("123456");
        refreshUserInfo();
        // The thread count is read after the first refresh, once the queue and its dispatchers
        // exist.
        long dispatchers = volleyThreads();
        refreshUserInfo();
        refreshUserInfo();
        assertEquals(dispatchers, volleyThreads());
    }

    /**
     * Starts one refresh and waits for success only, so a failed refresh never meets this wait.
     */
    private static void refreshUserInfo() {
        boolean[] outcome = new boolean[2];
        new PublicHttpRequest().getUserInfo(callback(outcome));
        ServerSetup.await(() -> outcome[0]);
    }

    /** Job 9: the refresh needs a login; a failed re-login forgets the password and opens the login screen. */
    @Test
    public void failedReLoginOpensTheLoginScreen() {
        boolean[] outcome = new boolean[2];
        new PublicHttpRequest().getUserInfo(callback(outcome));
        // With no login set up, the refresh fails at once; the flag is checked without waiting.
        assertTrue(outcome[1]);

        // This password is expected to be refused when the session is renewed, unlike 123456 in
        // the other tests.
        logIn("654321");
        UserData.userBean.sid = "expired";
        // A null callback is passed, and the failed re-login must still run its own handling.
        new PublicHttpRequest().getUserInfo(null);
        Application app = RuntimeEnvironment.getApplication();
        // The login screen is started from the application context, so the application's shadow
        // records it.
        ServerSetup.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserData.isLogin);
        // The cached bean keeps its place but its password is blanked.
        assertEquals("", SpManager.getUserEntityObject().password);
    }

    /**
     * Makes a logged-in normal user both in preferences and in static UserData, without any call
     * to the server.
     */
    private static void logIn(String password) {
        UserBean user = new UserBean();
        user.loginType = LoginTypeEnum.LOGIN_NORMAL;
        user.username = "test01";
        user.password = password;
        SpManager.saveUserEntityObject(user);
        UserData.userBean = user;
        UserData.isLogin = true;
    }

    /** outcome[0] is set on success, outcome[1] on failure. */
    private static PublicCallbackInterface callback(final boolean[] outcome) {
        // A request counts as ended once either slot is true; both false means it is still
        // pending.
        return new PublicCallbackInterface() {
            @Override
            public void success() {
                outcome[0] = true;
            }

            @Override
            public void fail() {
                outcome[1] = true;
            }
        };
    }

    /**
     * Runs the splash past its delay and returns the intent it started, failing when there is
     * none.
     */
    private static Intent splashLeadsTo() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return next(start);
    }

    /** Opens PushIndexActivity as a notification click with the XG custom content (none when null). */
    private static Intent pushLeadsTo(String content) {
        // An explicit intent to PushIndexActivity stands for the notification click.
        Intent click = new Intent(RuntimeEnvironment.getApplication(), PushIndexActivity.class);
        if (content != null) {
            // custom_content is the extra that carries the payload; null leaves it out to test the
            // no-content case.
            click.putExtra("custom_content", content);
        }
        PushIndexActivity push = Robolectric.buildActivity(PushIndexActivity.class, click).setup().get();
        // PushIndexActivity must finish during setup once it has forwarded the click.
        assertTrue(push.isFinishing());
        return next(push);
    }

    /** Runs an action that must end in ActivityManager.exit(): its System.exit(0) becomes an exception here. */
    private static void exits(Runnable action) {
        // The current manager is kept so it can be restored; the JVM-wide exit hook must not
        // outlive this call.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so installing this manager and restoring the
            // old one are both allowed.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Any exit is turned into an exception carrying its status, so the JVM running the
            // tests keeps going.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, which the catch below does not take, so a missing exit
            // fails the test.
            fail("the app did not exit");
        } catch (SecurityException e) {
            // Only status 0 is accepted; an exit with any other code fails here.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * Sends only an ACTION_DOWN back event, with no matching ACTION_UP.
     */
    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static Intent next(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static String text(Activity screen, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Same lookup as the Activity version, but inside a dialog's own view tree.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
