/*
 * Changes the signed-in user's phone number from the old number, a new number and a 6-character
 * code. The send button checks both numbers, locks itself and asks the server to send a code to
 * the new number. On success a once-a-second countdown unlocks the button again. The confirm
 * button checks again and sends the old number, the new number and the code together. A successful
 * change is written into UserData.userBean, saved through SpManager, and the screen closes. The
 * countdown shares time, timer and task with onDestroy, which stops the timer.
 */
package com.briviza.fh.winner.activity.others;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.listener.EditviewPhoneNumberTextWatcher;
import com.briviza.fh.winner.net.HttpManager;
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
 * Description:账号安全－》手机号码修改
 */

public class PhoneUpdateActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    private ClearEditText etOldPhone;
    private ClearEditText etNewPhone;
    private ClearEditText etYzm;
    private Button btnSure;
    private Button btnYzmSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fh_winner_update_phone);
        InitUI();
    }

    //初始化控件
    private void InitUI() {
        // Must run after setContentView in onCreate, since every view is looked up from that
        // layout. Both buttons use this activity's onClick, and both phone fields get a text
        // watcher.
        ibBack = (ImageButton) findViewById(R.id.fh_winner_update_phone_ib_back);
        etOldPhone = (ClearEditText) findViewById(R.id.fh_winner_update_phone_et_old_phone);

        etNewPhone = (ClearEditText) findViewById(R.id.fh_winner_update_phone_et_new_phone);
        etOldPhone.setHintTextColor(Color.parseColor("#c7c7cc"));
        etNewPhone.setHintTextColor(Color.parseColor("#c7c7cc"));
        etYzm = (ClearEditText) findViewById(R.id.fh_winner_update_phone_et_yzm);
        etYzm.setHintTextColor(Color.parseColor("#c7c7cc"));

        btnSure = (Button) findViewById(R.id.fh_winner_update_phone_btn_sure);
        btnYzmSend = (Button) findViewById(R.id.fh_winner_update_phone_btn_send);

        btnSure.setOnClickListener(PhoneUpdateActivity.this);
        btnYzmSend.setOnClickListener(PhoneUpdateActivity.this);

        ibBack.setOnClickListener(new BackListener(PhoneUpdateActivity.this, null,1));

        etOldPhone.addTextChangedListener(new EditviewPhoneNumberTextWatcher(etOldPhone));
        etNewPhone.addTextChangedListener(new EditviewPhoneNumberTextWatcher(etNewPhone));

    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Both buttons run checkPhone first, so a code is only asked for when the number pair
        // would also pass on submit. With no network, NetworkUtil's dialog is shown instead of any
        // request. Confirming also needs checkYzm and goes straight to updatePhoneHttpRequest,
        // which sends the code to the server along with both numbers.
        if (v == btnYzmSend) {
            if(checkPhone()){
                if(NetworkUtil.isNetworkAvailable())
                {
                    sendYzm();
                }
                else
                {
                    NetworkUtil.setNetWorkDialog(PhoneUpdateActivity.this);
                }
            }
        } else if (v == btnSure) {
            if(checkPhone()&&checkYzm())
            {
                if(NetworkUtil.isNetworkAvailable())
                {
                    initLoadDialog("正在修改，请稍后...");
                    updatePhoneHttpRequest();
                }
                else
                {
                    NetworkUtil.setNetWorkDialog(PhoneUpdateActivity.this);
                }
            }
        }
    }

    //电话号码处理
    private String getPhoneNumber(ClearEditText  cedt) {
        // Removes every space in the field, so "123 4567 8901" becomes "12345678901" before the
        // length and prefix checks and before any request uses it.
        String phoneStr = cedt.getText().toString();
        if (FunctionUtil.strNotNull(phoneStr) && phoneStr.contains(" ")) {
            phoneStr = phoneStr.replace(" ", "");
        }

        return phoneStr;
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its message and returning
     * false. The old number must be present, 11 characters long and start with 1; the new number
     * must meet the same rules. The new number must also differ from the old one, and the old one
     * must equal UserData.userBean.phone.
     */
    private boolean checkPhone() {
        boolean result = false;
        String oldPhoneStr = getPhoneNumber(etOldPhone);
        String newPhoneStr = getPhoneNumber(etNewPhone);
        if (oldPhoneStr == null || "".equals(oldPhoneStr.trim())) {
            ToastUtil.showToast(PhoneUpdateActivity.this, "原手机号码不能为空");
        } else if (oldPhoneStr.length() != 11 || !oldPhoneStr.startsWith("1")) {
            ToastUtil.showToast(PhoneUpdateActivity.this, "原手机号码格式不正确");
        } else if (newPhoneStr == null || "".equals(newPhoneStr.trim())) {
            ToastUtil.showToast(PhoneUpdateActivity.this, "新手机号码不能为空");
        } else if (newPhoneStr.length() != 11 ||!newPhoneStr.startsWith("1")) {
            ToastUtil.showToast(PhoneUpdateActivity.this, "新手机号码格式不正确");
        } else if(newPhoneStr.equals(oldPhoneStr)){
            ToastUtil.showToast(PhoneUpdateActivity.this, "新手机号码不能和原手机号码相同");
        } else if(!(oldPhoneStr.equals(UserData.userBean.phone))){
            ToastUtil.showToast(PhoneUpdateActivity.this, "原手机号码不对，请重新输入");
        } else {
            result=true;
        }
        return result;
    }

    //发送验证码请求
    private int time = 120;
    /**
     * One Timer serves every countdown, while each send builds a new TimerTask. A cancelled task
     * cannot be scheduled again, but the Timer stays usable until onDestroy cancels it.
     */
    private Timer timer = new Timer();
    TimerTask task;
    /**
     * Locks the button before the request goes out, so it cannot be pressed twice. The task built
     * here is only scheduled by the success callback of sendVerifyCodeHttpRequest.
     */
    private void sendYzm() {
        etYzm.setHint("请输入验证码");
        btnYzmSend.setEnabled(false);
        btnYzmSend.setBackgroundResource(R.drawable.daojishi);
        task = new TimerTask() {
            public void run() {
                // Timer tasks run on the Timer's own thread, so the button is changed through
                // runOnUiThread. Each tick shows time and then decrements it. Scheduled with 120,
                // the ticks show 120 down to 1. The tick that finds 0, about 120 seconds after the
                // first, restores the button and cancels the task.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (time <= 0) {
                            btnYzmSend.setEnabled(true);
                            btnYzmSend.setBackgroundResource(R.drawable.btn_yangzhengma_selector);
                            btnYzmSend.setTextColor(Color.parseColor("#454545"));
                            btnYzmSend.setText("获取验证码");
                            task.cancel();
                        } else {
                            btnYzmSend.setText("重新获取(" + time + ")");
                            btnYzmSend.setTextColor(Color.rgb(125, 125, 125));
                        }
                        time--;
                    }
                });
            }
        };

        initLoadDialog("正在发送验证码,请稍后...");
        sendVerifyCodeHttpRequest();
    }


    /**
     * 新手机获取验证码
     */
    private void sendVerifyCodeHttpRequest() {
        // The code goes to the new number, the one being proven. Both callbacks close the loading
        // dialog that sendYzm opened.
        WinnerApplication.getInstance().getHttpManager().get(ParamsMap.sendVerifyCode(getPhoneNumber(etNewPhone)), EntityObject.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {
                cancelLoadDialog();
                LogUtil.lengLog("DEBUG", "result " + result.toString());
                ToastUtil.showToast(getApplicationContext(), "验证码已发送到您手机，请注意查收");
                // Resetting here makes a later countdown start from 120 rather than from the -1
                // the previous one ended on.
                time = 120;
                if (timer != null) {
                    timer.schedule(task, 0, 1000);
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                cancelLoadDialog();
                ToastUtil.showToast(getApplicationContext(), msg);
                // A failed send restores the same button state a finished countdown leaves, so the
                // user can ask again at once.
                btnYzmSend.setEnabled(true);
                btnYzmSend.setBackgroundResource(R.drawable.btn_yangzhengma_selector);
                btnYzmSend.setTextColor(Color.parseColor("#454545"));
                btnYzmSend.setText("获取验证码");
            }
        });

    }

    //自定义验证码校验
    private boolean checkYzm() {
        // Passes any text that is non-empty after trimming and exactly 6 characters long. Length
        // is the only rule besides emptiness.
        boolean result = false;
        String yzm = etYzm.getText().toString();
        if (yzm == null || "".equals(yzm.trim())) {
            ToastUtil.showToast(PhoneUpdateActivity.this, "验证码不能为空");
        } else if (yzm.length() != 6) {
            ToastUtil.showToast(PhoneUpdateActivity.this, "验证码是6位数字");

        } else {
            result=true;
        }
        return result;
    }

    /**
     * 验证验证码
     */
    private void validateVerifyCodeHttpRequest() {
        // Checks the code against the new number on the server and, on success, goes on to
        // updatePhoneHttpRequest, whose callbacks close the loading dialog. On failure it closes
        // the dialog itself and shows the server's message.
        WinnerApplication.getInstance().getHttpManager().get(ParamsMap.checkVerifyCode(getPhoneNumber(etNewPhone), etYzm.getText().toString()), EntityObject.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {
                updatePhoneHttpRequest();
            }

            @Override
            public void onFailure(Exception error, String msg) {
                cancelLoadDialog();
                ToastUtil.showToast(PhoneUpdateActivity.this, msg);
            }
        });
    }

    /**
     * 手机更换请求
     */
    private void updatePhoneHttpRequest() {
        WinnerApplication.getInstance().getHttpManager().get(ParamsMap.phoneUpdate(getPhoneNumber(etOldPhone), getPhoneNumber(etNewPhone), etYzm.getText().toString()), EntityObject.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {
                cancelLoadDialog();
                LogUtil.lengLog("DEBUG", "result " + result.toString());
                Toast.makeText(getApplicationContext(), "手机号码修改成功", Toast.LENGTH_SHORT).show();
                // Blocks further taps on confirm until finish takes effect.
                btnSure.setClickable(false);
                //更换新手机到本地
                UserData.userBean.phone = getPhoneNumber(etNewPhone);
                UserData.userBean.hasPhone = true;
                UserData.userBean.secrecyPhone = MyString.parsePhone(getPhoneNumber(etNewPhone));
                // The new number is stored locally first; the user info is then requested again
                // from the server.
                SpManager.saveUserEntityObject(UserData.userBean);
                //重新获取用户信息
                PublicHttpRequest publicHttpRequest = new PublicHttpRequest();
                publicHttpRequest.getUserInfo(null);
                PhoneUpdateActivity.this.finish();
            }

            @Override
            public void onFailure(Exception error, String msg) {
                cancelLoadDialog();
                ToastUtil.showToast(getApplicationContext(), msg);
            }
        });
    }

    /**
     * Back closes the screen, and a first menu press is consumed. Every other key returns false
     * without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown's thread; a code whose sending ends after this starts no countdown.
        timer.cancel();
        timer = null;
    }

}
