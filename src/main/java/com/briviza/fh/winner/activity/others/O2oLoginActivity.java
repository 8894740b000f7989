/*
 * Shows an agreement checkbox with a submit button. The agreement state lives in the checked
 * field, which starts true. Tapping the checkbox image or the "read and agree" text flips it
 * through changeCheckboxStatu, which also swaps the image. Submit only shows a reminder toast
 * while the box is unchecked. The back key returns to the tab host before closing.
 */
package com.briviza.fh.winner.activity.others;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class O2oLoginActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_back;
	private TextView tv_title,tv_read_agree,tv_xieyi;
	private ImageView iv_checkbox;
	private Button btn_submit;
	/**
	 * Starts true, so the screen opens in the agreed state; each toggle updates the image to
	 * match.
	 */
	private boolean checked=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fh_winner_o2o_login);
		ActivityManager.getInstance().addActivity(this);
		initUI();
	}
	
	private void initUI() {
		ib_back=(ImageButton)findViewById(R.id.o2o_login_ib_back);
		tv_title=(TextView)findViewById(R.id.o2o_login_tv_title);
		btn_submit=(Button)findViewById(R.id.o2o_login_btn_submit);
		iv_checkbox=(ImageView)findViewById(R.id.o2o_login_iv_checkbox);
		tv_read_agree=(TextView)findViewById(R.id.o2o_login_tv_read_agree);
		tv_xieyi=(TextView)findViewById(R.id.o2o_login_tv_xieyi);
		ib_back.setOnClickListener(new BackListener(this, null, 1));
		btn_submit.setOnClickListener(this);
		iv_checkbox.setOnClickListener(this);
		tv_read_agree.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The only action on submit is the reminder, shown when the box is unchecked.
		if(v==btn_submit){
			if(!checked)
				ToastUtil.showToast("请先勾已阅读并同意");
		}else if(v==iv_checkbox){
			changeCheckboxStatu();
		}else if(v==tv_read_agree){
			changeCheckboxStatu();
		}else if(v==tv_xieyi){
			
		}
	}
	
	private void changeCheckboxStatu(){
		// The flag flips first and the image is chosen from the new value: true becomes false and
		// shows the unchecked image.
		checked=!checked;
		if(checked)
			iv_checkbox.setImageResource(R.drawable.ic_checkbox_checked);
		else
			iv_checkbox.setImageResource(R.drawable.ic_checkbox_unchecked);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so analytics records only the time this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.lengLog("INFO", "onStop----------------------");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the other screens here, the back key opens the tab host before finishing
			// rather than only closing.
			FunctionUtil.startTabhost(this);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
