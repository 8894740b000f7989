/*
 * Robolectric tests for the account screens. Each test builds real activities, sets field text and
 * performs clicks, then checks UserData, the user saved through SpManager, toasts and dialogs.
 * Requests go to a shared StubServer from ServerSetup, and answers arrive later, so results are
 * read after ServerSetup.await or through toastOf. Checks made before any request are read
 * straight from the latest toast. passwordRecovery changes the server's stored password and
 * restores it in a finally block so later logins with 123456 still work.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.fragment.UserCenterFragment;
import com.briviza.fh.winner.activity.others.PhoneSetActivity;
import com.briviza.fh.winner.activity.others.PhoneUpdateActivity;
import com.briviza.fh.winner.activity.password.FhForgetPasswordStepOne;
import com.briviza.fh.winner.activity.password.FhForgetPasswordStepTwo;
import com.briviza.fh.winner.activity.password.FhInputUserAccount;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.enums.LoginTypeEnum;
import com.briviza.fh.winner.net.UrlConfig;
import com.briviza.fh.winner.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** Jobs 29–38: log in (account, QQ, WeChat, phone form), register, password recovery, user centre, logout, phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {
    /**
     * One server shared by every test in the class; tests read the SMS codes it issued through
     * smsCode.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Runs once, before the first test of the class.
        server = ServerSetup.server();
    }

    /** Job 29: account and password log in; the user is cached, the screens are told to refresh, the caller gets "success". */
    @Test
    public void accountLoginStoresTheUser() {
        // accountLogin only clicks, so the login result must be awaited before anything is
        // checked.
        LoginActivity login = accountLogin("test01", "123456");
        ServerSetup.await(() -> UserData.isLogin);
        assertEquals("赢家小王", UserData.userBean.nickName);
        // Checks the saved copy from SpManager as well as the in-memory UserData.
        assertEquals(LoginTypeEnum.LOGIN_NORMAL, SpManager.getUserEntityObject().loginType);
        assertEquals("test01", SpManager.getUserEntityObject().username);
        assertTrue(VariateData.shouldRefreshIndex);
        assertTrue(login.isFinishing());
        assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("result"));
    }

    /** Job 29: empty account, empty password, a wrong password and no network are refused. */
    @Test
    public void accountLoginRefusesBadInput() {
        // An empty field is refused before any request, so the toast can be read at once.
        accountLogin("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        accountLogin("test01", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password needs the server's answer, so toastOf waits for the new toast.
        assertEquals("账号或密码错误", toastOf(() -> accountLogin("test01", "654321")));
        assertFalse(UserData.isLogin);

        // With the network off, the network dialog replaces the request, and the user stays logged
        // out.
        netOff();
        accountLogin("test01", "123456");
        assertNetworkDialog();
        assertFalse(UserData.isLogin);
    }

    /** Job 30: QQ log in through the QQ stand-in and thirdLogin. */
    @Test
    public void qqLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_page_iv_login_by_qq);
        ServerSetup.await(() -> UserData.isLogin);
        assertEquals(LoginTypeEnum.LOGIN_QQ, UserData.userBean.loginType);
        // The QQ nickname begins with "QQ用户" and is copied into nickName.
        assertTrue(UserData.userBean.qqNickName.startsWith("QQ用户"));
        assertEquals(UserData.userBean.qqNickName, UserData.userBean.nickName);
        assertTrue(login.isFinishing());
    }

    /** Job 31: WeChat answers through wxapi.WXEntryActivity; token, user info, then thirdLogin. */
    @Test
    public void weixinLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_page_iv_login_by_weixin);
        // The WeChat button leads to an intent for WXEntryActivity. Building the activity from
        // that intent runs handleIntent and the sign-in answer.
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        // WXEntryActivity has already finished itself after handing on the result.
        assertTrue(entry.isFinishing());
        ServerSetup.await(() -> UserData.isLogin);
        assertEquals(LoginTypeEnum.LOGIN_WEIXIN, UserData.userBean.loginType);
        assertEquals("微信赢家", UserData.userBean.wxNickName);
        assertEquals("微信赢家", UserData.userBean.nickName);
        assertTrue(login.isFinishing());
    }

    /** Job 31: a token answer that is an error object closes the loading dialog and says so. */
    @Test
    public void weixinLoginWithAnErrorToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // answerOnce changes only the next answer to that path. The error is sent with HTTP 200,
        // so the app must detect it from the body.
        server.answerOnce("sns/oauth2/access_token", 200, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        assertEquals("未获取到用户信息", toastOf(() -> {
            click(login, R.id.login_page_iv_login_by_weixin);
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        }));
        // The loading dialog must have been closed as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserData.isLogin);
    }

    /** Jobs 30 and 31: without a network the QQ and WeChat answers send nothing and show the network dialog. */
    @Test
    public void thirdLoginWithoutNetwork() {
        netOff();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_page_iv_login_by_qq);
        assertNetworkDialog();
        // Dismissed so the later check waits for a newly shown dialog instead of passing on this
        // one.
        ShadowDialog.getLatestDialog().dismiss();
        click(login, R.id.login_page_iv_login_by_weixin);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The WeChat path reaches the network check only after the callback, so the dialog is
        // awaited.
        ServerSetup.await(() -> ShadowDialog.getLatestDialog().isShowing());
        assertNetworkDialog();
        assertFalse(UserData.isLogin);
    }

    /** Job 32: the sign-in buttons say what they are; the phone-login form's checks (it sends nothing). */
    @Test
    public void phoneLoginFormChecks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ArrayList<View> words = new ArrayList<>();
        // findViewsWithText appends every view whose text contains the word, ignoring case. Four
        // matches mean each label appears exactly once.
        for (String word : new String[]{"账号", "QQ", "微信", "手机"}) {
            login.findViewById(R.id.login_linear_top_logo_area).findViewsWithText(words, word, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(4, words.size());
        // The button with the weibo id opens the phone-login area.
        click(login, R.id.login_page_iv_login_by_weibo);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_center_linear_phone_login_area).getVisibility());
        assertEquals("请输入手机号码", phoneLogin(login, "", ""));
        // "138 0013 8000" passes the length check, so spaces are not counted towards the 11
        // digits.
        assertEquals("手机号码长度为11位", phoneLogin(login, "138 0013", ""));
        assertEquals("请输入验证码", phoneLogin(login, "138 0013 8000", ""));
        assertEquals("验证码长度为6位", phoneLogin(login, "138 0013 8000", "1234"));
    }

    /** Job 33: register opens the H5 form in PublicWebView. */
    @Test
    public void registerOpensTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.my_login_page_tv_register);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PublicWebView.class.getName(), next.getComponent().getClassName());
        PublicWebView page = Robolectric.buildActivity(PublicWebView.class, next).setup().get();
        WebView web = page.findViewById(R.id.public_webview_webview);
        // The register link opens UrlConfig.REGISTER in the web view.
        assertEquals(UrlConfig.REGISTER, shadowOf(web).getLastLoadedUrl());
    }

    /** Job 34: account, SMS code, new password twice; afterwards ifengLogin takes the new password. */
    @Test
    public void passwordRecovery() {
        try {
            // The finally block puts 123456 back even if these steps fail.
            recoverPassword("654321");
            accountLogin("test01", "654321");
            ServerSetup.await(() -> UserData.isLogin);
        } finally {
            recoverPassword("123456");
        }
    }

    /** Job 34: an unknown account, a wrong code, two different passwords. */
    @Test
    public void passwordRecoveryRefusesMistakes() {
        FhInputUserAccount account = Robolectric.buildActivity(FhInputUserAccount.class).setup().get();
        text(account, R.id.input_user_account_username, "nobody99");
        assertEquals("该账户名不存在，请重新输入", toastOf(() -> click(account, R.id.input_user_account_submit)));

        FhForgetPasswordStepOne one = Robolectric.buildActivity(FhForgetPasswordStepOne.class,
                new Intent().putExtra("username", "test01")).setup().get();
        text(one, R.id.forget_password_phone, "13800138000");
        assertEquals("验证码已发送到您手机，请注意查收", toastOf(() -> click(one, R.id.forget_password_yanzhengma_button)));
        // Picks a code certain to differ from the one the server issued.
        String wrong = server.smsCode("13800138000").equals("000000") ? "111111" : "000000";
        text(one, R.id.forget_password_yanzhengma, wrong);
        assertEquals("验证码错误", toastOf(() -> click(one, R.id.forget_password_submit)));
        // A wrong code must not open step two.
        assertNull(shadowOf(one).peekNextStartedActivity());

        FhForgetPasswordStepTwo two = Robolectric.buildActivity(FhForgetPasswordStepTwo.class, new Intent()
                .putExtra("username", "test01").putExtra("mobile", "13800138000").putExtra("verifyNumber", wrong)).setup().get();
        text(two, R.id.forget_password_step2_new_password, "654321");
        text(two, R.id.forget_password_step2_repassword, "654322");
        click(two, R.id.forget_password_step2_submit);
        assertEquals("新密码和重复密码不一致", ShadowToast.getTextOfLatestToast());
    }

    /** Job 35: the user centre logged in (name, ID, masked phone, exit) and logged out; the version always. */
    @Test
    public void userCentreShowsTheUser() {
        // The logged-out state is checked first; after the login a new screen is built instead of
        // reusing this one.
        UserCenterFragment out = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        assertEquals("点此登录", text(out, R.id.tab_fragment_user_center_tv_name));
        assertEquals(View.GONE, out.findViewById(R.id.tab_fragment_user_center_btn_exit).getVisibility());
        assertEquals("当前版本:" + VariateData.VERSION + "(" + VariateData.CHANNEL + ")",
                text(out, R.id.tab_fragment_user_center_tv_update_version));

        accountLogin("test01", "123456");
        ServerSetup.await(() -> UserData.isLogin);
        UserCenterFragment in = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        assertEquals("赢家小王", text(in, R.id.tab_fragment_user_center_tv_name));
        assertEquals("ID号:" + UserData.userBean.idShow, text(in, R.id.tab_fragment_user_center_tv_name_tip));
        // The masked phone keeps the first three and last four digits.
        assertEquals("138****8000", text(in, R.id.tab_fragment_user_center_tv_phone_number));
        assertEquals(View.VISIBLE, in.findViewById(R.id.tab_fragment_user_center_btn_exit).getVisibility());
    }

    /** Job 36: logout calls ifengLoginOut, clears the cached user and opens the login screen. */
    @Test
    public void logout() {
        accountLogin("test01", "123456");
        ServerSetup.await(() -> UserData.isLogin);
        UserCenterFragment centre = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        click(centre, R.id.tab_fragment_user_center_btn_exit);
        // Logout answers later, so the cleared state is awaited.
        ServerSetup.await(() -> !UserData.isLogin);
        // The saved username and sid are cleared as well as the in-memory user.
        assertNull(SpManager.getUserEntityObject().username);
        assertNull(SpManager.getUserEntityObject().sid);
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 37: bind a phone from the user centre: SMS code, then m/setPhone.do; the user gets the phone. */
    @Test
    public void bindPhone() {
        // A QQ user is used because it starts with no phone bound.
        qqUser();
        bindPhone("13700137001");
        assertEquals("13700137001", UserData.userBean.phone);
        assertTrue(UserData.userBean.hasPhone);
        // The masked number follows the same 3+4 pattern as the user centre.
        assertEquals("137****7001", UserData.userBean.secrecyPhone);
        assertEquals("13700137001", SpManager.getUserEntityObject().phone);
    }

    /** Job 37: a bad number, a short code, no network. */
    @Test
    public void bindPhoneRefusesBadInput() {
        qqUser();
        PhoneSetActivity set = Robolectric.buildActivity(PhoneSetActivity.class).setup().get();
        // A 10-digit number starting with 2 is refused as badly formed.
        text(set, R.id.fh_winner_set_phone_et_new_phone, "2370013700");
        click(set, R.id.fh_winner_set_phone_btn_send);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        text(set, R.id.fh_winner_set_phone_et_new_phone, "13700137002");
        // A 3-digit code is refused before anything is sent.
        text(set, R.id.fh_winner_set_phone_et_yzm, "123");
        click(set, R.id.fh_winner_set_phone_btn_sure);
        assertEquals("验证码是6位数字", ShadowToast.getTextOfLatestToast());
        netOff();
        click(set, R.id.fh_winner_set_phone_btn_send);
        assertNetworkDialog();
        // No code was recorded for the number, so no SMS request reached the server.
        assertEquals(null, server.smsCode("13700137002"));
    }

    /** Job 38: change the phone: the old number must be the user's; then code and m/updatePhone.do. */
    @Test
    public void changePhone() {
        qqUser();
        // A number is bound first so there is an old number to change.
        bindPhone("13700137003");
        UserCenterFragment centre = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        click(centre, R.id.tab_fragment_user_center_linear_phone);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(PhoneUpdateActivity.class.getName(), next.getComponent().getClassName());
        PhoneUpdateActivity update = Robolectric.buildActivity(PhoneUpdateActivity.class, next).setup().get();
        text(update, R.id.fh_winner_update_phone_et_old_phone, "13700137009");
        text(update, R.id.fh_winner_update_phone_et_new_phone, "13700137004");
        click(update, R.id.fh_winner_update_phone_btn_send);
        assertEquals("原手机号码不对，请重新输入", ShadowToast.getTextOfLatestToast());
        // The old field still holds the wrong number 13700137009. The toast is about the numbers
        // being equal, so that check runs before the old number is compared with the user's.
        text(update, R.id.fh_winner_update_phone_et_new_phone, "13700137009");
        click(update, R.id.fh_winner_update_phone_btn_send);
        assertEquals("新手机号码不能和原手机号码相同", ShadowToast.getTextOfLatestToast());
        text(update, R.id.fh_winner_update_phone_et_new_phone, "13700137004");

        // The old number is accepted with spaces.
        text(update, R.id.fh_winner_update_phone_et_old_phone, "137 0013 7003");
        assertEquals("验证码已发送到您手机，请注意查收", toastOf(() -> click(update, R.id.fh_winner_update_phone_btn_send)));
        // The code is the one sent to the new number.
        text(update, R.id.fh_winner_update_phone_et_yzm, server.smsCode("13700137004"));
        click(update, R.id.fh_winner_update_phone_btn_sure);
        ServerSetup.await(update::isFinishing);
        assertEquals("手机号码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700137004", UserData.userBean.phone);
        assertEquals("13700137004", SpManager.getUserEntityObject().phone);
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the login screen, shows the account area, types and taps log in. */
    private static LoginActivity accountLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account area has to be shown before its fields are filled in.
        click(login, R.id.login_page_iv_login_by_ifeng);
        text(login, R.id.my_login_page_et_username, account);
        text(login, R.id.my_login_page_et_password, password);
        click(login, R.id.my_login_page_btn_ifeng_login);
        return login;
    }

    /** Logs in a new QQ user (no phone). */
    private static void qqUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_page_iv_login_by_qq);
        // Waiting here means callers start with a logged-in QQ user.
        ServerSetup.await(() -> UserData.isLogin);
    }

    /** From the user centre's phone row: number, SMS code, 完成. */
    private static void bindPhone(String phone) {
        UserCenterFragment centre = Robolectric.buildActivity(UserCenterFragment.class).setup().get();
        click(centre, R.id.tab_fragment_user_center_linear_phone);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(PhoneSetActivity.class.getName(), next.getComponent().getClassName());
        PhoneSetActivity set = Robolectric.buildActivity(PhoneSetActivity.class, next).setup().get();
        text(set, R.id.fh_winner_set_phone_et_new_phone, phone);
        // The confirmation toast comes with the server's answer, so toastOf waits for it.
        assertEquals("验证码已发送到您手机，请注意查收", toastOf(() -> click(set, R.id.fh_winner_set_phone_btn_send)));
        text(set, R.id.fh_winner_set_phone_et_yzm, server.smsCode(phone));
        click(set, R.id.fh_winner_set_phone_btn_sure);
        ServerSetup.await(set::isFinishing);
        assertEquals("手机号码绑定成功", ShadowToast.getTextOfLatestToast());
    }

    /** Password recovery for test01 (phone 13800138000) from the login screen's 忘记密码 to the success dialog. */
    private static void recoverPassword(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.my_login_page_tv_forget_password);
        // The forgot-password link starts the next screen directly, so there is nothing to wait
        // for. The later steps use started() because they follow a request.
        FhInputUserAccount account = Robolectric.buildActivity(FhInputUserAccount.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        text(account, R.id.input_user_account_username, "test01");
        click(account, R.id.input_user_account_submit);
        FhForgetPasswordStepOne one = Robolectric.buildActivity(FhForgetPasswordStepOne.class, started(account)).setup().get();
        text(one, R.id.forget_password_phone, "138 0013 8000");
        assertEquals("验证码已发送到您手机，请注意查收", toastOf(() -> click(one, R.id.forget_password_yanzhengma_button)));
        text(one, R.id.forget_password_yanzhengma, server.smsCode("13800138000"));
        click(one, R.id.forget_password_submit);
        FhForgetPasswordStepTwo two = Robolectric.buildActivity(FhForgetPasswordStepTwo.class, started(one)).setup().get();
        text(two, R.id.forget_password_step2_new_password, password);
        text(two, R.id.forget_password_step2_repassword, password);
        click(two, R.id.forget_password_step2_submit);
        // Waits for a showing dialog that has the dialog_warm_sure button, which tells the success
        // dialog apart from a loading dialog.
        ServerSetup.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warm_sure) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜，密码修改成功", ((TextView) done.findViewById(R.id.dialog_warm_title)).getText().toString());
        done.findViewById(R.id.dialog_warm_sure).performClick();
        // Confirming the success dialog closes all three recovery screens.
        assertTrue(two.isFinishing() && one.isFinishing() && account.isFinishing());
    }

    /** Waits for the screen to start the next one (AsyncTasks answer on the main looper) and returns its intent. */
    private static Intent started(Activity a) {
        // peek leaves the intent queued; the get below then takes it.
        ServerSetup.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns the latest toast without waiting, which fits only checks made before any request.
     */
    private static String phoneLogin(LoginActivity login, String phone, String code) {
        text(login, R.id.my_login_page_et_phone, phone);
        text(login, R.id.my_login_page_et_veryfy_code, code);
        click(login, R.id.my_login_page_btn_phone_login);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the action and waits for the next toast (requests answer later); returns its text. */
    private static String toastOf(Runnable action) {
        // Counting toasts instead of comparing text means an identical earlier toast does not end
        // the wait.
        int shown = ShadowToast.shownToastCount();
        action.run();
        ServerSetup.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertNetworkDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog must be an AlertDialog that is still showing.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        assertEquals("当前网络不可用，是否打开网络设置？", shadowOf((AlertDialog) d).getMessage().toString());
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listeners synchronously on this thread.
        a.findViewById(id).performClick();
    }

    /**
     * Setter overload: three arguments write the text, two arguments read it back.
     */
    private static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Fails clearly on a missing id instead of throwing a NullPointerException on the next
        // line.
        assertNotNull(v);
        return v.getText().toString();
    }
}
