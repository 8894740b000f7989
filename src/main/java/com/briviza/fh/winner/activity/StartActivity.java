/*
 * Shows the splash layout for one second and then finishes. It opens the introduction screen or
 * MainActivity, based on the stored launch count and stored version. Pressing back during the
 * delay cancels the pending jump.
 */
package com.briviza.fh.winner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.AppConfig;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动界面
 */
public class StartActivity extends Activity {
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		ActivityManager.getInstance().addActivity(this);
		// Resets the stored error-restart count to 0 on every normal start; the log line reads it
		// back.
		SpManager.saveAppErrorLaunchTime(getApplicationContext(), 0);
		LogUtil.lengLog("DEBUG","错误重启次数 "+SpManager.getAppErrorLaunchTime(getApplicationContext(), 0));
		initView();

		MobclickAgent.setDebugMode( AppConfig.umengDebug );
	}

	protected void initView() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// The defaults of 1 for the count and the current VERSION for the version make a
				// first run read times 1 and an unchanged version.
				int times = SpManager.getAppLaunchTime(StartActivity.this, 1);
				
				String version = SpManager.getAppVersion(StartActivity.this, VariateData.VERSION);
				
				// With times 2 and a stored version that differs from VERSION, the introduction
				// shows and the new version is saved, so the next start goes straight to
				// MainActivity. With times 1, the introduction shows and count 2 is saved, so it
				// is not shown again for this version.
				if (times > 1) {//启动次数大于1
					if (FunctionUtil.strNotNull(version) && !version.equals(VariateData.VERSION)) {//版本更新了，首先进入版本介绍
						intent.setClass(StartActivity.this, SoftWareIntroduceActivity.class);
						SpManager.saveAppVersion(StartActivity.this, VariateData.VERSION);
					} else {
						intent.setClass(StartActivity.this, MainActivity.class);//直接进入主页
					}
				} else {//启动次数为1，首先进入版本介绍
					intent.setClass(StartActivity.this, SoftWareIntroduceActivity.class);
					SpManager.saveAppVersion(StartActivity.this, VariateData.VERSION);
					SpManager.saveAppLaunchTime(StartActivity.this, 2);
				}
				
				startActivity(intent);
				// The slide transition must follow startActivity to apply to this switch.
				StartActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		}, 1000);
	}
	
	/**
	 * back 按钮按下
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacksAndMessages(null); // 不再跳转到下一个界面
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
