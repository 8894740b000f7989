/*
 * Runs a login screen with four routes: account-and-password login posted to the app server, QQ
 * login through the Tencent SDK, WeChat login through the app-wide WeChat API, and a
 * phone-and-code form that only validates its input. Tapping ivLoginByIfeng or ivLoginByWeibo
 * toggles an animated input panel, and the two show flags keep at most one panel open. QQ and
 * WeChat both end in thirdHttpRequest, which sends the third-party uid and nickname to the server.
 * Each successful server reply fills UserData, persists it through SpManager, raises the
 * VariateData refresh flags and finishes with RESULT_OK. WeChat's auth code arrives by local
 * broadcast, so the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.briviza.fh.winner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.activity.password.FhInputUserAccount;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.entity.LoginResultEntity;
import com.briviza.fh.winner.enums.LoginTypeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.listener.EditviewPhoneNumberTextWatcher;
import com.briviza.fh.winner.listener.MyAnimationListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.HttpVolley;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.UrlConfig;
import com.briviza.fh.winner.net.UrlManager;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ClearEditText;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 描述：登陆界面
 */
@Deprecated
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ibBack;

    /**
     * Its gravity switches between TOP while a panel is open and CENTER_VERTICAL when both panels
     * are closed.
     */
    private LinearLayout linearPageArea ;
    private LinearLayout linearLogoArea;
    /**
     * Row holding the two arrow images; it is hidden while a panel animates and shown only after
     * the show animation ends.
     */
    private LinearLayout linearTrangleArea;
    private LinearLayout linearIfengLoginArea;
    private LinearLayout linearPhoneLoginArea;
    /**
     * Tinted "#32000000" while a panel is open and set back to fully transparent "#00000000" when
     * the panels close.
     */
    private LinearLayout linearBottomArea;

    private ImageView ivLoginByIfeng;
    private ImageView ivLoginByQQ;
    private ImageView ivLoginByWeiXin;
    private ImageView ivLoginByWeibo;

    private ImageView ivIfengTrangle;   //凤凰网登陆区域的三角形箭头
    private ClearEditText etUsername;
    private ClearEditText etPassword;
    private TextView tvForgetPassword;
    private TextView tvRegister;
    private Button btnIfengLogin;

    private ImageView ivPhoneTrangle;   //手机号码登陆区域的三角形箭头
    private ClearEditText etPhone;
    private ClearEditText etVerifyCode;
    private Button btnGetVerifyCode;
    private Button btnPhoneLogin;

    private TextView tvGongZhongHao;
    private TextView tvTelephoneKefu;
    private TextView tvOnlineKefu;

    /**
     * At most one of these two flags is true: opening one panel clears the other flag first, and
     * each icon branch in onClick flips its own flag at the end.
     */
    boolean showIfengLoginArea = false;
    boolean showPhoneLoginArea = false;

    /**
     * Created lazily on the first qqLogin call and reused for later logins and the user-info
     * request.
     */
    private Tencent mTencent;
    /**
     * Set from the QQ login JSON in initOpenidAndToken and read later by the user-info callback in
     * updateUserInfo.
     */
    String qqOpenId;
    /**
     * Set from the WeChat access_token response and later sent as the uid to thirdHttpRequest,
     * because the user-info callback has no other way to reach it.
     */
    String wxUnionid;


    /**
     * 设置回调函数
     */
    IUiListener listener =  new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogUtil.lengLog("DEBUG", "SystemClock = " + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };



    /**
     * @注意 该BroadcastReceiver需要在 {@link #onDestroy()} 中，注销
     */
    private BroadcastReceiver weixinLoginResultBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with any other action are ignored. The "code" extra is the WeChat
            // authorization code that is exchanged for an access token.
            if ("weixinLoginResult".equals(action)) {
                String code  = intent.getStringExtra("code");
                initAccessTokenHttpRequest(code); //HTTP请求，获取微信用户信息
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        initUI();

        // 注册BroadcastReceiver（仅本应用内的广播，其他应用无法发送到这里）
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one the sender broadcasts, or the receiver never fires
        // and WeChat login never continues.
        intentFilter.addAction("weixinLoginResult");
        LocalBroadcastManager.getInstance(this).registerReceiver(weixinLoginResultBroadcastReceiver, intentFilter);
    }

    /**
     * Binds every view and sends clicks to onClick, which tells the views apart by identity. The
     * back button gets its own BackListener.
     */
    private void initUI(){
        ibBack = (ImageButton)findViewById(R.id.login_ib_back);
        linearPageArea = (LinearLayout)findViewById(R.id.login_linear_page_area);
        linearLogoArea = (LinearLayout)findViewById(R.id.login_linear_top_logo_area);
        linearTrangleArea = (LinearLayout)findViewById(R.id.login_linear_center_trangle_arrow);
        linearIfengLoginArea = (LinearLayout)findViewById(R.id.login_center_linear_ifeng_login_area);
        linearPhoneLoginArea = (LinearLayout)findViewById(R.id.login_center_linear_phone_login_area);
        linearBottomArea = (LinearLayout)findViewById(R.id.login_linear_bottom_area);

        ivLoginByIfeng = (ImageView)findViewById(R.id.login_page_iv_login_by_ifeng);
        ivLoginByQQ = (ImageView)findViewById(R.id.login_page_iv_login_by_qq);
        ivLoginByWeiXin = (ImageView)findViewById(R.id.login_page_iv_login_by_weixin);
        ivLoginByWeibo = (ImageView)findViewById(R.id.login_page_iv_login_by_weibo);

        ivIfengTrangle= (ImageView)findViewById(R.id.login_center_iv_ifeng_trangle_arrow);
        etUsername = (ClearEditText)findViewById(R.id.my_login_page_et_username);
        etPassword = (ClearEditText)findViewById(R.id.my_login_page_et_password);
        tvForgetPassword = (TextView)findViewById(R.id.my_login_page_tv_forget_password);
        tvRegister = (TextView)findViewById(R.id.my_login_page_tv_register);
        btnIfengLogin = (Button)findViewById(R.id.my_login_page_btn_ifeng_login);

        ivPhoneTrangle = (ImageView)findViewById(R.id.login_center_iv_phone_trangle_arrow);
        etPhone = (ClearEditText)findViewById(R.id.my_login_page_et_phone);
        etVerifyCode = (ClearEditText)findViewById(R.id.my_login_page_et_veryfy_code);
        btnGetVerifyCode = (Button)findViewById(R.id.my_login_page_btn_get_veryfy_code);
        btnPhoneLogin = (Button)findViewById(R.id.my_login_page_btn_phone_login);

        tvGongZhongHao = (TextView)findViewById(R.id.my_lottery_tv_gongzhonghao);
        tvTelephoneKefu = (TextView)findViewById(R.id.my_lottery_tv_telephone_kefu);
        tvOnlineKefu= (TextView)findViewById(R.id.my_lottery_tv_online_kefu);

        ibBack.setOnClickListener(new BackListener(this, null, 1));
        ivLoginByIfeng.setOnClickListener(this);
        ivLoginByQQ.setOnClickListener(this);
        ivLoginByWeiXin.setOnClickListener(this);
        ivLoginByWeibo.setOnClickListener(this);

        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnIfengLogin.setOnClickListener(this);
        btnPhoneLogin.setOnClickListener(this);
        tvGongZhongHao.setOnClickListener(this);
        tvTelephoneKefu.setOnClickListener(this);
        tvOnlineKefu.setOnClickListener(this);

        // phoneVerify reads the number back through FunctionUtil.getPhoneNumber rather than from
        // the raw text, so it can cooperate with this watcher.
        etPhone.addTextChangedListener(new EditviewPhoneNumberTextWatcher(etPhone));
    }

    @Override
    public void onClick(View v) {
        if(v == ivLoginByIfeng){
            // The panel is open, so this branch closes it: the keyboard is dismissed from
            // etPassword and the panel plays the hide animation while still VISIBLE.
            if(showIfengLoginArea){
                FunctionUtil.setKeyboardGone(this, etPassword);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_center_hidden_anim);

                // The arrow row is hidden at once so the arrow does not stay next to a panel that
                // is sliding away.
                linearTrangleArea.setVisibility(View.INVISIBLE);
                linearIfengLoginArea.setVisibility(View.VISIBLE);
                linearIfengLoginArea.startAnimation(animation);
                animation.setAnimationListener(new MyAnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        // The page is re-centred and the panel set to GONE only after the
                        // animation ends. Doing it earlier would cut the hide animation short.
                        linearPageArea.setGravity(Gravity.CENTER_VERTICAL);
                        linearTrangleArea.setVisibility(View.GONE);
                        ivIfengTrangle.setVisibility(View.INVISIBLE);
                        linearIfengLoginArea.setVisibility(View.GONE);
                    }
                });
                // The bottom tint is cleared right away, not when the animation ends.
                linearBottomArea.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                //如果手机登陆区域处于显示状态，则首先隐藏该布局，显示凤凰网登陆区域
                if (showPhoneLoginArea) {
                    showPhoneLoginArea = false;
                    linearPhoneLoginArea.setVisibility(View.GONE);
                    ivPhoneTrangle.setVisibility(View.INVISIBLE);
                    linearBottomArea.setBackgroundColor(Color.parseColor("#00000000"));
                }
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.login_center_show_anim);

                // Aligning the page to the top makes room for the panel. The arrow and tint appear
                // only in onAnimationEnd, after the panel has finished sliding in.
                linearPageArea.setGravity(Gravity.TOP);
                linearTrangleArea.setVisibility(View.INVISIBLE);
                linearIfengLoginArea.setVisibility(View.VISIBLE);
                linearIfengLoginArea.startAnimation(animation);
                animation.setAnimationListener(new MyAnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        linearTrangleArea.setVisibility(View.VISIBLE);
                        ivIfengTrangle.setVisibility(View.VISIBLE);
                        linearBottomArea.setBackgroundColor(Color.parseColor("#32000000"));
                    }
                });
            }
            // The flip comes after both branches. For example, true (open) takes the hide branch
            // and becomes false; false takes the show branch and becomes true.
            showIfengLoginArea = !showIfengLoginArea;
        } else if(v == ivLoginByQQ){
            hiddenInputArea();  //首先，隐藏所有的输入区域
            qqLogin();  //其次，启动QQ登陆
        } else if(v == ivLoginByWeiXin) {
            hiddenInputArea();  //首先，隐藏所有的输入区域
            weixinLogin();  //其次，启动微信登陆
        } else if (v == ivLoginByWeibo) {

            // Mirrors the ifeng branch for the phone panel, dismissing the keyboard from
            // etVerifyCode instead of etPassword.
            if(showPhoneLoginArea){
                FunctionUtil.setKeyboardGone(this, etVerifyCode);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_center_hidden_anim);

                linearTrangleArea.setVisibility(View.INVISIBLE);
                linearPhoneLoginArea.setVisibility(View.VISIBLE);
                linearPhoneLoginArea.startAnimation(animation);
                animation.setAnimationListener(new MyAnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        linearPageArea.setGravity(Gravity.CENTER_VERTICAL);
                        linearTrangleArea.setVisibility(View.GONE);
                        ivPhoneTrangle.setVisibility(View.INVISIBLE);
                        linearPhoneLoginArea.setVisibility(View.GONE);
                    }
                });
                linearBottomArea.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                //如果凤凰网登陆区域处于显示状态，则首先隐藏该布局，显示手机登陆区域
                if (showIfengLoginArea) {
                    showIfengLoginArea = false;
                    linearIfengLoginArea.setVisibility(View.GONE);
                    ivIfengTrangle.setVisibility(View.INVISIBLE);
                    linearBottomArea.setBackgroundColor(Color.parseColor("#00000000"));
                }
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.login_center_show_anim);

                linearPageArea.setGravity(Gravity.TOP);
                linearTrangleArea.setVisibility(View.INVISIBLE);
                linearPhoneLoginArea.setVisibility(View.VISIBLE);
                linearPhoneLoginArea.startAnimation(animation);
                animation.setAnimationListener(new MyAnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        linearTrangleArea.setVisibility(View.VISIBLE);
                        ivPhoneTrangle.setVisibility(View.VISIBLE);
                        linearBottomArea.setBackgroundColor(Color.parseColor("#32000000"));
                    }
                });
            }
            // Flipped after the branch, the same way as showIfengLoginArea.
            showPhoneLoginArea = !showPhoneLoginArea;
        } else if (v == tvForgetPassword ){
            Intent intent = new Intent(this, FhInputUserAccount.class);
            startActivity(intent);
        } else if (v == tvRegister ){
            Intent intent = new Intent(this, PublicWebView.class);
            // PublicWebView receives the page through the "url" and "title" extras; the same pair
            // is used for the other web pages below.
            intent.putExtra("url", UrlConfig.REGISTER);
            intent.putExtra("title", "注册");
            startActivity(intent);
        } else if (v == btnIfengLogin){
            //启动正常登陆
            ifengLogin();
        } else if (v == btnGetVerifyCode) {
            //获取验证码
            if(phoneVerify()){

            }
        } else if (v == btnPhoneLogin){
            //启动手机号码登陆
            if(phoneVerify() && verifyCodeVerify()){

            }
        } else if (v == tvGongZhongHao){
            Intent intent = new Intent(this, PublicWebView.class);
            intent.putExtra("url", UrlConfig.LIKE_INTRODUCE);
            intent.putExtra("title", "关注赢家");
            startActivity(intent);
        } else if (v == tvTelephoneKefu){
            FunctionUtil.callPhone(this);
        } else if (v == tvOnlineKefu){
            Intent intent = new Intent(this, PublicWebView.class);
            intent.putExtra("url", "http://www1.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=54&style=1");
            intent.putExtra("title", "在线客服");
            startActivity(intent);
        }

    }

    /**
     * 隐藏所有的输入区域
     */
    private void hiddenInputArea(){
        // Collapses the arrow row and both panels at once, with no animation, and resets the page
        // to its centred, untinted state before a third-party login starts.
        FunctionUtil.setKeyboardGone(this, etPassword);
        linearTrangleArea.setVisibility(View.GONE);
        linearIfengLoginArea.setVisibility(View.GONE);
        linearPhoneLoginArea.setVisibility(View.GONE);
        linearPageArea.setGravity(Gravity.CENTER_VERTICAL);
        linearBottomArea.setBackgroundColor(Color.parseColor("#00000000"));
        // Only the ifeng flag is reset here; showPhoneLoginArea keeps its value.
        showIfengLoginArea = false;
    }

    /**
     * QQ登陆：已有有效会话时先注销再重新登陆
     */
    public void qqLogin() {
        // The Tencent instance is created once and then kept, so its session survives between
        // taps.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // Both branches end in the same login call with the same listener. A valid session is
        // logged out first, so the login starts from a cleared session.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", listener);
        } else {
            mTencent.logout(this);
            mTencent.login(this, "all", listener);
        }
    }

    /**
     * QQ登陆回调，成功且返回非空JSON时交给 doComplete 处理
     */
    private class BaseUiListener implements IUiListener {

        /**
         * A null response or an empty JSON object shows a failure toast. Only a non-empty object
         * reaches doComplete.
         */
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtil.showToast(LoginActivity.this,
                        "登录失败");
                return;
            }
            // The cast assumes the SDK delivers a JSONObject; any other type would throw
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse&&jsonResponse.length() != 0) {
                LogUtil.lengLog("DEBUG", "登录成功");
                doComplete(jsonResponse);
            }else{
                ToastUtil.showToast(LoginActivity.this,
                        "登录失败");
            }
        }

        /**
         * Empty by default; the listener field overrides it to store the token and then fetch the
         * user profile.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            // The UiError text is appended to the toast, so the user sees the SDK's own error
            // description.
            ToastUtil.showToast(LoginActivity.this,
                    "登录出错" + e.toString());

        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(LoginActivity.this,
                    "取消登录");
        }

    }

    /**
     * 从QQ登陆结果中取出 access_token、expires_in、openid，并设置到 Tencent 实例
     *
     * @param jsonObject QQ登陆返回的结果
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        // getString throws JSONException when a key is absent; it is caught below and leaves
        // mTencent unchanged.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            // qqOpenId is assigned before the emptiness check, so it keeps this value even when
            // the token or expiry is empty and nothing is set on mTencent.
            qqOpenId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(qqOpenId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(qqOpenId);

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when mTencent holds a valid session. Otherwise the QQ flow stops silently after
     * login.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    LogUtil.lengLog("DEBUG", "UiError.errorCode = " + e.errorCode);
                    LogUtil.lengLog("DEBUG", "UiError.errorMessage = "+ e.errorMessage);
                    LogUtil.lengLog("DEBUG", "UiError.errorDetail= " + e.errorDetail);
                }

                @Override
                public void onComplete(final Object response) {
                    LogUtil.lengLog("DEBUG", "updateUserInfo onComplete = ");
                    // nickname stays null if the key is missing, and that null is then passed to
                    // strNotNull below.
                    String nickname = null;
                    try {
                        nickname = ((JSONObject) response).getString("nickname");
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                    LogUtil.lengLog("DEBUG", "QQ openid = " + qqOpenId + "(" + nickname + ")");
                    //启动网络请求，第三方登陆
                    if(NetworkUtil.isNetworkAvailable()){
                        if(FunctionUtil.strNotNull(qqOpenId) && FunctionUtil.strNotNull(nickname)){
                            // The loading dialog opened here is dismissed in thirdHttpRequest's
                            // success or failure callback.
                            initLoadDialog("正在登录，请稍等...");
                            thirdHttpRequest(qqOpenId , nickname, LoginTypeEnum.LOGIN_QQ);
                        } else {
                            ToastUtil.showToast(LoginActivity.this ,"未获取到用户信息");
                        }
                    } else {
                        NetworkUtil.setNetWorkDialog(LoginActivity.this);
                    }

                }

                @Override
                public void onCancel() {
                    ToastUtil.showToast(LoginActivity.this,
                            "取消登录");
                }

            };
            // Built from the token held by mTencent; the profile result arrives on the anonymous
            // listener above.
            UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }


    /**
     * 微信登陆
     */
    private void weixinLogin(){
        // Without the WeChat app no request is sent and the user only sees a toast.
        if (!WinnerApplication.mWxApi.isWXAppInstalled()) {
            ToastUtil.showToast(this, "您还没有安装微信，请先下载安装");
            return;
        }

        // The snsapi_userinfo scope asks for profile access, which the later sns/userinfo request
        // needs. The authorization code comes back through the weixinLoginResult local broadcast
        // handled by the receiver field.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        WinnerApplication.mWxApi.sendReq(req);
    }

    /**
     * The dialog opened here stays up through the token request. It is closed by that request's
     * error path or by the user-info response.
     */
    private void initAccessTokenHttpRequest(String code){
        if (NetworkUtil.isNetworkAvailable()) {
            initLoadDialog("正在获取数据，请稍后...");
            accessTokenHttpRequest(code);
        } else {
            NetworkUtil.setNetWorkDialog(this);
        }
    }

    /**
     * 获取 access_token、openid
     */
    private void accessTokenHttpRequest(String code) {
        // This is the OAuth code exchange. The JSON response is expected to carry access_token,
        // openid and unionid, all three of which are read below.
        String url = UrlManager.HOST_WEIXIN + "sns/oauth2/access_token?" +
                "appid=" + "YOUR_WX_APP_ID"
                + "&secret=" + "YOUR_WX_APP_SECRET"
                + "&code=" + code
                + "&grant_type=" + "authorization_code";
        // The app's one RequestQueue.
        RequestQueue mRequestQueue = HttpVolley.getInstance().getRequestQueue(this);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    LogUtil.lengLog("DEBUG", "accessTokenHttpRequest.onResponse");
                    // An empty body skips all handling, and the code takes no further step on this
                    // path.
                    if(FunctionUtil.strNotNull(result)){
                        try {
                            JSONObject response = new JSONObject(result);
                            // An error body without these keys makes getString throw. The catch
                            // closes the dialog and tells the user no profile was obtained.
                            String access_token = response.getString("access_token");
                            String openid = response.getString("openid");
                            wxUnionid = response.getString("unionid");
                            if(NetworkUtil.isNetworkAvailable()){
                                // On success the dialog is left open, so it stays up during the
                                // second request.
                                getWeiXinUserInfoHttpRequest(access_token , openid);
                            } else {
                                cancelLoadDialog();
                                NetworkUtil.setNetWorkDialog(LoginActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelLoadDialog();
                            ToastUtil.showToast(LoginActivity.this ,"未获取到用户信息");
                        }
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelLoadDialog();
                LogUtil.lengLog("DEBUG", "accessTokenHttpRequest.onErrorResponse error = " + error);
                error.printStackTrace();
            }
        });
        // Add the request to the RequestQueue.
        mRequestQueue.add(stringRequest);
    }
    /**
     * openid is final so the response callback can check it. The request asks for the profile with
     * the access token and the Chinese locale.
     */
    private void getWeiXinUserInfoHttpRequest(String access_token , final String openid){
        String url = UrlManager.HOST_WEIXIN + "sns/userinfo?" +
                "access_token=" + access_token + "&openid=" +openid+"&lang=zh_CN";
        // The app's one RequestQueue.
        RequestQueue mRequestQueue = HttpVolley.getInstance().getRequestQueue(this);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String result) {
                        // The dialog from initAccessTokenHttpRequest is closed first, and a new
                        // one is opened below if the server login starts.
                        cancelLoadDialog();
                        LogUtil.lengLog("DEBUG", "getWeiXinUserInfoHttpRequest.onResponse result = " + result);
                        if(FunctionUtil.strNotNull(result)){
                            try {
                                JSONObject response = new JSONObject(result);
                                String nickname = response.getString("nickname");
                                LogUtil.lengLog("DEBUG", "getWeiXinUserInfoHttpRequest.onResponse result nickname= " + nickname);
                                // Volley's StringRequest decodes the body as ISO-8859-1 when the
                                // response names no charset. Turning each char back into its byte
                                // and decoding as UTF-8 recovers multi-byte nicknames.
                                String utf8Nickname = new String(nickname.getBytes("ISO-8859-1"), "UTF-8");
                                LogUtil.lengLog("DEBUG", "getWeiXinUserInfoHttpRequest.onResponse result utf8Nickname= " + utf8Nickname);

                                // Only openid and the decoded nickname are checked here; the uid
                                // actually sent is wxUnionid from the first response.
                                if(FunctionUtil.strNotNull(openid) && FunctionUtil.strNotNull(utf8Nickname)){
                                    initLoadDialog("正在登录，请稍等...");
                                    thirdHttpRequest(wxUnionid , utf8Nickname, LoginTypeEnum.LOGIN_WEIXIN);
                                } else {
                                    cancelLoadDialog();
                                    ToastUtil.showToast(LoginActivity.this ,"未获取到用户信息");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(LoginActivity.this ,"未获取到用户信息");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelLoadDialog();
                LogUtil.lengLog("DEBUG", "getWeiXinUserInfoHttpRequest.onErrorResponse error = " + error);
                error.printStackTrace();
            }
        });
        // Add the request to the RequestQueue.
        mRequestQueue.add(stringRequest);
    }

    /**
     * 第三方登陆：QQ/微信
     * @param uid QQ openid 或 微信的unionid
     */
    private void thirdHttpRequest(final String uid, final String nickName , final LoginTypeEnum loginTypeEnum){
        // Posts the JSON body built by ParamsMap.thirdLogin. Both QQ and WeChat success paths
        // finish here.
        WinnerApplication.getInstance().getHttpManager().postWithJson(
                ParamsMap.thirdLogin(uid, nickName, loginTypeEnum), new HttpManager.OnHttpJSONObjectListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // If datas or member is missing from the reply, nothing is stored and the
                        // activity stays open.
                        LoginResultEntity entity = new Gson().fromJson(result.toString(), LoginResultEntity.class);
                        if (entity != null && entity.datas != null && entity.datas.member != null) {
                            UserData.userBean = entity.datas.member;
                            // sid and newUser live on datas, not on member, so they are copied
                            // onto the member bean before it is saved.
                            UserData.userBean.sid = entity.datas.sid;
                            UserData.userBean.newUser = entity.datas.newUser;
                            // Only the pair of fields for the active provider is set; the other
                            // provider's fields keep whatever the server's member carried.
                            if(loginTypeEnum == LoginTypeEnum.LOGIN_QQ){
                                UserData.userBean.qqUid = uid; //保存QQ登陆的openid（第三方登陆的唯一标识）
                                UserData.userBean.qqNickName = nickName; //保存QQ登陆的昵称
                            } else if (loginTypeEnum == LoginTypeEnum.LOGIN_WEIXIN){
                                UserData.userBean.wxUid = uid; //保存微信登陆的unionid（第三方登陆的唯一标识）
                                UserData.userBean.wxNickName = nickName; //保存微信登陆的昵称
                            }
                            UserData.isLogin = true;
                            // loginType is set before saveUserEntityObject so the saved copy
                            // records which route was used.
                            UserData.userBean.loginType = loginTypeEnum; //保存登陆类型
                            SpManager.saveUserEntityObject(UserData.userBean); //用户信息持久化
                            // These flags ask the other screens to reload their data now that the
                            // user is logged in.
                            VariateData.shouldRefreshIndex = true;
                            VariateData.shouldRefreshDanguan = true;
                            VariateData.shouldRefreshChuanguan = true;
                            // The caller receives RESULT_OK with the "result" extra set to
                            // "success".
                            setResult(RESULT_OK, new Intent().putExtra("result", "success"));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String errorMsg) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // The server or transport message is shown as it is.
                        ToastUtil.showToast(errorMsg);
                    }
                });
    }

    private void setImageDark (ImageView img, Drawable drawable) {
        // mutate gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the image to greyscale.
        cm.setSaturation(0f);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        drawable.setColorFilter(cf);
        img.setImageDrawable(drawable);

    }

    /**
     * 凤凰网登陆
     */
    private void ifengLogin(){
        // Username is checked before password, so when both are empty only "请输入账号" is shown.
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        if(!FunctionUtil.strNotNull(username)){
            ToastUtil.showToast(this, "请输入账号");
        } else if (!FunctionUtil.strNotNull(password)){
            ToastUtil.showToast(this, "请输入密码");
        } else {
            if (NetworkUtil.isNetworkAvailable()) {
                initLoadDialog("正在登录，请稍等...");
                ifengLoginHttpRequest(username, password);
            } else {
                NetworkUtil.setNetWorkDialog(this);
            }
        }

    }

    /**
     * The success path matches thirdHttpRequest, except that it stores the typed username and
     * password and marks the login as LOGIN_NORMAL. The dialog was opened by ifengLogin just
     * before this request.
     */
    private void ifengLoginHttpRequest(final String username ,final String password){
        WinnerApplication.getInstance().getHttpManager().postWithJson(
            ParamsMap.login(username, password), new HttpManager.OnHttpJSONObjectListener() {
                @Override
                public void onSuccess(JSONObject result) {
                    mLoadingDialog.dismiss();
                    LoginResultEntity entity = new Gson().fromJson(result.toString(), LoginResultEntity.class);
                    if (entity != null && entity.datas != null && entity.datas.member != null) {
                        UserData.userBean = entity.datas.member;
                        UserData.userBean.sid = entity.datas.sid;
                        UserData.userBean.newUser = entity.datas.newUser;
                        // The credentials are kept on the bean and therefore saved with it by
                        // SpManager below.
                        UserData.userBean.username = username;
                        UserData.userBean.password = password;
                        UserData.isLogin = true;
                        UserData.userBean.loginType = LoginTypeEnum.LOGIN_NORMAL; //保存凤凰网登陆类型
                        SpManager.saveUserEntityObject(UserData.userBean); //用户信息持久化
                        VariateData.shouldRefreshIndex = true;
                        VariateData.shouldRefreshDanguan = true;
                        VariateData.shouldRefreshChuanguan = true;
                        setResult(RESULT_OK, new Intent().putExtra("result", "success"));
                        finish();
                    }
                }

                @Override
                public void onFailure(Exception e, String errorMsg) {
                    mLoadingDialog.dismiss();
                    ToastUtil.showToast(errorMsg);
                }
            });
    }

    /**
     * 手机号码校验
     * @return true 校验合格；false 校验不合格
     */
    private boolean phoneVerify(){
        // The number must be non-empty and exactly 11 characters long. For example, a 10-character
        // number shows "手机号码长度为11位" and returns false.
        boolean result = false;
        String phone = FunctionUtil.getPhoneNumber(etPhone);

        if(!FunctionUtil.strNotNull(phone)){
            ToastUtil.showToast(this, "请输入手机号码");
        } else if(phone.length() != 11){
            ToastUtil.showToast(this, "手机号码长度为11位");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 验证码校验
     * @return true 校验合格；false 校验不合格
     */
    private boolean verifyCodeVerify(){
        // The code must be exactly 6 characters; only the length is checked, not the characters.
        // For example, "12345" shows "验证码长度为6位" and returns false.
        boolean result = false;
        String verifyCode = etVerifyCode.getText().toString();
        if(!FunctionUtil.strNotNull(verifyCode)){
            ToastUtil.showToast(this, "请输入验证码");
        } else if(verifyCode.length() != 6){
            ToastUtil.showToast(this, "验证码长度为6位");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {
        // MobclickAgent.onResume and onPause are called as a pair so the analytics library can
        // time this page.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate, so no WeChat code is delivered
        // after the activity is gone.
        super.onDestroy();
        //注销BroadcastReceiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weixinLoginResultBroadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back finishes the activity directly and consumes the key, and no setResult is called, so
        // the caller gets the default RESULT_CANCELED. Other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
