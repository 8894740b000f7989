/*
 * Binds a phone number to the current user in two steps, sending an SMS code and then submitting
 * the number with the code. Both buttons pass through onClick, which checks the input and the
 * network first. Sending the code disables its button; after the server accepts the request, a
 * TimerTask counts down on a Timer each second, rewriting the button on the UI thread until it is
 * re-enabled. After a successful bind, the phone fields of the shared UserData.userBean are
 * updated and saved, and the page closes. onDestroy cancels the timer.
 */
package com.briviza.fh.winner.activity.others;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.listener.EditviewPhoneNumberTextWatcher;
import com.briviza.fh.winner.net.HttpManager.OnHttpListener;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.MyString;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号码的页面
 */
public class PhoneSetActivity extends BaseActivity implements OnClickListener
{
    // **************************基本控件***********************************
    private ImageButton ibBack;

    // **************************手机验证**********************************
    /**
     * 输入要绑定的手机号码
     */
    private ClearEditText etNewPhone;
    /**
     * 输入验证码
     */
    private ClearEditText etYzm;
    /**
     * 发送验证码
     */
    private Button btnYzmSend;
    /***
     * 完成按钮
     */
    private Button btnSure;
    /**
     * Seconds left on the resend countdown. It is reset to 120 each time a send succeeds and is
     * decreased once per tick.
     */
    private int time = 120;
    /**
     * One timer serves the whole page. onDestroy cancels it and sets it to null, and the
     * send-success callback checks for null before scheduling on it.
     */
    private Timer timer = new Timer(); // 计时器
    /**
     * Created fresh by each sendYzm call, but only scheduled once the server reports that the code
     * was sent.
     */
    TimerTask task; // 计时任务
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fh_winner_set_phone);
        InitUI();
    }

    /**
     * Binds the views and sets the hint colours. The text watcher added to the phone field handles
     * the number as it is typed, which is why reads later go through getPhoneNumber.
     */
    private void InitUI() {
        // 基本控件
        ibBack = (ImageButton) findViewById(R.id.fh_winner_set_phone_ib_back);
        etNewPhone = (ClearEditText) findViewById(R.id.fh_winner_set_phone_et_new_phone);
        etNewPhone.setHintTextColor(Color.parseColor("#c7c7cc"));
        etYzm = (ClearEditText) findViewById(R.id.fh_winner_set_phone_et_yzm);
        etYzm.setHintTextColor(Color.parseColor("#c7c7cc"));
        btnSure = (Button) findViewById(R.id.fh_winner_set_phone_btn_sure);
        btnYzmSend = (Button) findViewById(R.id.fh_winner_set_phone_btn_send);
        // 按钮和返回的点击事件
        btnSure.setOnClickListener(this);
        btnYzmSend.setOnClickListener(this);
        ibBack.setOnClickListener(new BackListener(this, null, 1));
        // 输入手机号码的相关处理
        etNewPhone.addTextChangedListener(new EditviewPhoneNumberTextWatcher(etNewPhone));
    }

    @Override
    public void onClick(View v) {
        // Sending a code requires a valid phone number and a network; if either is missing, a
        // toast or the network dialog is shown and the button stays enabled.
        if (v == btnYzmSend) {// 点击获取验证码的点击事件
            if (checkPhone()) {// 检验手机号码是否合法
                if (NetworkUtil.isNetworkAvailable()) {// 检验网络
                    sendYzm();// 发送验证码
                } else {
                    NetworkUtil.setNetWorkDialog(this);
                }
            }
        } else if (v == btnSure) {// 点击完成按钮的点击事件
            // Both fields must pass their checks before the network is tested, and the loading
            // dialog opened here is closed by the bind request's callbacks.
            if (checkPhone() && checkYzm()) {// 检验输入是否合法
                if (NetworkUtil.isNetworkAvailable()) {// 检验网络
                    initLoadDialog("正在绑定，请稍后...");
                    setPhoneHttpRequest();// 绑定手机
                } else {
                    NetworkUtil.setNetWorkDialog(this);
                }
            }
        }
    }

    // 检查出手机号码中的空格，并除去。
    private String getPhoneNumber(ClearEditText cedt) {
        // Removes every space, so input shown as "138 1234 5678" is sent and checked as
        // 13812345678.
        String phoneStr = cedt.getText().toString();
        if (FunctionUtil.strNotNull(phoneStr) && phoneStr.contains(" ")) {
            phoneStr = phoneStr.replace(" ", "");
        }
        return phoneStr;
    }

    // 检查手机号码输入是否合法
    private boolean checkPhone() {
        boolean flag = false;
        String phone = getPhoneNumber(etNewPhone);
        if (phone != null && !"".equals(phone.trim())) {
            // After spaces are removed, the number must be exactly 11 characters and start with 1.
            // For example, 13812345678 passes, while 1381234567 (10 characters) or 23812345678
            // shows the format toast.
            if (phone.length() == 11 && phone.startsWith("1")) {
                flag = true;
            } else {
                ToastUtil.showToast(this, "手机号码格式不正确");
            }
        } else {
            ToastUtil.showToast(this, "手机号码不能为空");
        }
        return flag;
    }

    // 发送验证码
    private void sendYzm() {
        // The button is disabled before the request goes out, so it cannot be tapped again while
        // the request is pending.
        etYzm.setHint("请输入验证码");
        btnYzmSend.setEnabled(false);
        btnYzmSend.setBackgroundResource(R.drawable.daojishi);
        // Each tick posts its work to the UI thread, because the Timer runs its tasks on its own
        // background thread and views may only be changed on the main thread.
        task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting at 120, ticks show "重新获取(120)" down to "重新获取(1)". The tick at 0
                        // restores the button and cancels the task: 121 ticks, one second apart.
                        if (time <= 0) {
                            btnYzmSend.setEnabled(true);
                            btnYzmSend
                                    .setBackgroundResource(R.drawable.btn_yangzhengma_selector);// 非点击状态
                            btnYzmSend.setTextColor(Color.parseColor("#454545"));
                            btnYzmSend.setText("获取验证码");
                            task.cancel();
                        } else {
                            btnYzmSend.setText("重新获取(" + time + ")");
                            btnYzmSend.setTextColor(Color.rgb(125, 125, 125));
                        }
                        // The decrement runs after either branch, so the value shown on a tick is
                        // the count before that tick's decrement.
                        time--;
                    }
                });
            }
        };
        initLoadDialog("正在发送验证码,请稍后...");
        sendVerifyCodeHttpRequest();
    }

    /**
     * 发送短信验证码
     */
    private void sendVerifyCodeHttpRequest() {
        // The spaces are stripped from the number before it is put into the request parameters.
        WinnerApplication
                .getInstance()
                .getHttpManager()
                .get(ParamsMap.sendVerifyCode(getPhoneNumber(etNewPhone)), EntityObject.class,
                        new OnHttpListener() {

                            @Override
                            public void onSuccess(EntityObject result) {
                                cancelLoadDialog();
                                LogUtil.lengLog("DEBUG", "result " + result.toString());
                                ToastUtil.showToast(getApplicationContext(), "验证码已发送到您手机，请注意查收");
                                time = 120;
                                if (timer != null) {
                                    // Schedules with no delay and a one-second period, so the
                                    // first countdown text appears as soon as the server confirms
                                    // the send.
                                    timer.schedule(task, 0, 1000);// 1秒刷新一次
                                }
                            }

                            @Override
                            public void onFailure(Exception exception, String strMsg) {
                                cancelLoadDialog();
                                ToastUtil.showToast(getApplicationContext(), strMsg);
                                // On failure the button is restored to its starting text and look,
                                // so the user can ask again straight away.
                                btnYzmSend.setEnabled(true);
                                btnYzmSend
                                        .setBackgroundResource(R.drawable.btn_yangzhengma_selector);// 非点击状态
                                btnYzmSend.setTextColor(Color.parseColor("#454545"));
                                btnYzmSend.setText("获取验证码");
                            }
                        });
    }

    /**
     * 验证验证码是不是对的
     */
    private void validateVerifyCodeHttpRequest() {
        // Checks the code with the server and, if it is accepted, continues straight into the bind
        // request; on failure, the loading dialog is closed and the server's message is shown.
        WinnerApplication.getInstance().getHttpManager().get(
                ParamsMap.checkVerifyCode(getPhoneNumber(etNewPhone), etYzm.getText().toString()),
                EntityObject.class, new OnHttpListener() {

                    @Override
                    public void onSuccess(EntityObject result) {
                        setPhoneHttpRequest();// 绑定手机
                    }

                    @Override
                    public void onFailure(Exception exception, String strMsg) {
                        cancelLoadDialog();
                        ToastUtil.showToast(getApplicationContext(), strMsg);
                    }
                });
    }

    /**
     * 检查验证码是否合法
     */
    private boolean checkYzm() {
        boolean flag = false;
        String code = etYzm.getText().toString();
        if (code != null && !"".equals(code.trim())) {
            // Only the length is tested: any six-character text passes, for example "123456", and
            // blank input shows the empty-code toast instead.
            if (code.length() != 6) {
                ToastUtil.showToast(this, "验证码是6位数字");
            } else {
                flag = true;
            }
        } else {
            ToastUtil.showToast(this, "验证码不能为空");
        }
        return flag;
    }

    /**
     * 设置手机号
     */
    private void setPhoneHttpRequest() {
        // Sends the stripped number together with the typed code, and the server's answer decides
        // whether the bind succeeded.
        WinnerApplication.getInstance().getHttpManager()
                .get(ParamsMap.phoneSet(getPhoneNumber(etNewPhone), etYzm.getText().toString()),
                        EntityObject.class, new OnHttpListener() {

                            @Override
                            public void onSuccess(EntityObject result) {
                                cancelLoadDialog();
                                LogUtil.lengLog("DEBUG", "result " + result.toString());
                                ToastUtil.showToast(PhoneSetActivity.this, "手机号码绑定成功");
                                // Taps on the button are blocked once the bind succeeds, covering
                                // the time before finish takes effect.
                                btnSure.setClickable(false);
                                // The stored phone fields are updated locally, then the whole bean
                                // is saved, before the user info is fetched again and the page
                                // closes.
                                UserData.userBean.phone = getPhoneNumber(etNewPhone);
                                UserData.userBean.hasPhone = true;
                                UserData.userBean.secrecyPhone = MyString
                                        .parsePhone(getPhoneNumber(etNewPhone));
                                SpManager.saveUserEntityObject(UserData.userBean);
                                new PublicHttpRequest().getUserInfo(null);
                                finish();
                            }

                            @Override
                            public void onFailure(Exception exception, String strMsg) {
                                cancelLoadDialog();
                                ToastUtil.showToast(getApplicationContext(), strMsg);
                            }
                        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
        } else {
            // Keys other than back and a first menu press return false without calling the
            // superclass, while the menu press is consumed and nothing else happens.
            isHandle = false;
        }
        return isHandle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng measures time spent on the page between this call and the matching onPause call.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown's thread; a code whose sending ends after this starts no countdown.
        timer.cancel();
        timer = null;
    }
}
