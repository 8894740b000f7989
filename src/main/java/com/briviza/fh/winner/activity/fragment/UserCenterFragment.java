/*
 * Shows the signed-in user's account screen, or a sign-in prompt, and sends each row's tap to the
 * matching screen. onCreate inflates the layout, then initUI binds the views and registers this
 * activity as their single click listener, and initData fills them from the static UserData state.
 * onRestart runs initData again, so changes made on other screens show up on return. onClick tells
 * the source view apart by reference; most rows open the login screen when no one is signed in.
 * The exit button runs initHttpRequest, then httpRequest, then clearUserData, and the local logout
 * happens whatever the server replies.
 */
package com.briviza.fh.winner.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.others.MyPackageActivity;
import com.briviza.fh.winner.activity.others.MyRssActivity;
import com.briviza.fh.winner.activity.others.PhoneSetActivity;
import com.briviza.fh.winner.activity.others.PhoneUpdateActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.activity.webview.PublicWebView2;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.UrlConfig;
import com.briviza.fh.winner.util.AppCheckUpdateUtil;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class UserCenterFragment extends FragmentActivity implements View.OnClickListener {

	private TextView tvTitle;

	private ImageView ivHead;
	private TextView tvName, tvNameTip;
	private LinearLayout linearMyRss;
	private TextView tvMyRssNumber;
	private LinearLayout linearMyPackage;
	private TextView tvMyPackageNumber;
	private LinearLayout linearAction;
	private LinearLayout linearPhone;
	private TextView tvPhoneNumber;
	private LinearLayout linearIntroduce;
	private LinearLayout linearOnline;
	private LinearLayout linearUpdate;
	private TextView tvUpdateVersion;

	private Button btnExit;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
	 * the first press always shows the hint.
	 */
	private long mExitTime;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab_fragment_user_center);

		initUI();
		initData();
	}

	private void initUI() {
		tvTitle = (TextView) findViewById(R.id.tab_fragment_user_center_tv_title);

		ivHead = (ImageView) findViewById(R.id.tab_fragment_user_center_iv_head);
		tvName = (TextView) findViewById(R.id.tab_fragment_user_center_tv_name);
		tvNameTip = (TextView) findViewById(R.id.tab_fragment_user_center_tv_name_tip);
		linearMyRss = (LinearLayout) findViewById(R.id.tab_fragment_user_center_linear_my_rss);
		tvMyRssNumber = (TextView) findViewById(R.id.tab_fragment_user_center_tv_my_rss_number);
		linearMyPackage = (LinearLayout) findViewById(R.id.tab_fragment_user_center_linear_my_package);
		tvMyPackageNumber = (TextView) findViewById(R.id.tab_fragment_user_center_tv_my_package_number);
		linearAction = (LinearLayout) findViewById(R.id.tab_fragment_user_center_linear_action);
		linearPhone = (LinearLayout) findViewById(R.id.tab_fragment_user_center_linear_phone);
		tvPhoneNumber = (TextView) findViewById(R.id.tab_fragment_user_center_tv_phone_number);
		linearIntroduce = (LinearLayout) findViewById(R.id.tab_fragment_user_center_linear_introduce);
		linearOnline = (LinearLayout) findViewById(R.id.tab_fragment_user_center_linear_online);
		linearUpdate = (LinearLayout) findViewById(R.id.tab_fragment_user_center_linear_update);
		tvUpdateVersion = (TextView) findViewById(R.id.tab_fragment_user_center_tv_update_version);

		btnExit = (Button) findViewById(R.id.tab_fragment_user_center_btn_exit);

		// Passed through Html.fromHtml so the channel part is drawn in the smaller size given by
		// its small tag.
		tvUpdateVersion.setText(Html.fromHtml("当前版本:"
				+ VariateData.VERSION + "<small>(" + VariateData.CHANNEL
				+ ")</small>"));

		ivHead.setOnClickListener(this);
		tvName.setOnClickListener(this);
		tvNameTip.setOnClickListener(this);
		linearMyRss.setOnClickListener(this);
		linearMyPackage.setOnClickListener(this);
		linearAction.setOnClickListener(this);
		linearPhone.setOnClickListener(this);
		linearIntroduce.setOnClickListener(this);
		linearOnline.setOnClickListener(this);
		linearUpdate.setOnClickListener(this);

		btnExit.setOnClickListener(this);
	}

	/**
	 * Reads only UserData.isLogin and UserData.userBean, so it must run after those are set. It is
	 * called from onCreate and again from onRestart.
	 */
	private void initData() {
		if (UserData.isLogin) {
			tvName.setText(UserData.userBean.nickName);
			tvNameTip.setText("ID号:" + UserData.userBean.idShow);
			// Disabled views do not fire onClick, so the name and ID lines stop reacting to taps
			// while signed in.
			tvName.setEnabled(false);
			tvNameTip.setEnabled(false);

			// The masked number is shown only when hasPhone is true and secrecyPhone passes
			// FunctionUtil.strNotNull. In every other case the underlined bind prompt is shown.
			if (UserData.userBean.hasPhone
					&& FunctionUtil.strNotNull(UserData.userBean.secrecyPhone)) {
				tvPhoneNumber.setText(UserData.userBean.secrecyPhone);
			} else {
				tvPhoneNumber.setText(Html
						.fromHtml("<font color='#18A8EE'><u>立即绑定有奖</u></font>"));
			}

			btnExit.setVisibility(View.VISIBLE);

		} else {
			tvName.setText("点此登录");
			tvNameTip.setText("登录跟专家一起赚吧");
			tvName.setEnabled(true);
			tvNameTip.setEnabled(true);

			tvMyRssNumber.setVisibility(View.GONE);
			tvMyPackageNumber.setVisibility(View.GONE);

			tvPhoneNumber.setText(Html
					.fromHtml("<font color='#18A8EE'><u>立即绑定有奖</u></font>"));

			btnExit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields from initUI. These three act only when
		// signed out; while signed in a tap here does nothing.
		if (v == ivHead || v == tvName || v == tvNameTip) {
			if (!UserData.isLogin) {
				startLoginActivity();
			}
		} else if (v == linearMyRss) {
			if (UserData.isLogin) {
				Intent intent = new Intent(this, MyRssActivity.class);
				startActivity(intent);
			} else {
				startLoginActivity();
			}
		} else if (v == linearMyPackage) {
			if (UserData.isLogin) {
				Intent intent = new Intent(this, MyPackageActivity.class);
				startActivity(intent);
			} else {
				startLoginActivity();
			}
		} else if (v == linearAction) {
			if (UserData.isLogin) {
				Intent intent = new Intent(this, PublicWebView2.class);
				intent.putExtra("url", "http://lottery.test.example/act/index");
				intent.putExtra("title", "天天抽奖");
				startActivity(intent);
			} else {
				startLoginActivity();
			}
		} else if (v == linearPhone) {
			// hasPhone chooses between the screen that changes a bound number and the one that
			// binds a new number.
			if (UserData.isLogin) {
				if (UserData.userBean.hasPhone) {
					Intent intent = new Intent(this, PhoneUpdateActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, PhoneSetActivity.class);
					startActivity(intent);
				}
			} else {
				startLoginActivity();
			}
		} else if (v == linearIntroduce) {
			Intent intent = new Intent(this, PublicWebView2.class);
			intent.putExtra("url", UrlConfig.WINNER_INTRODUCE);
			intent.putExtra("title", "赢家介绍");
			startActivity(intent);

		} else if (v == linearUpdate) {
			// The update check runs only when NetworkUtil reports a connection; otherwise the
			// network dialog is shown instead.
			if (NetworkUtil.isNetworkAvailable()) {
				AppCheckUpdateUtil appCheckUpdateUtil = new AppCheckUpdateUtil(
						this, true);
				appCheckUpdateUtil.startCheck();
			} else {
				NetworkUtil.setNetWorkDialog(this);
			}

		} else if (v == linearOnline) {
			Intent intent = new Intent(this, PublicWebView.class);
			intent.putExtra("url",
					"http://www1.53kf.com/m.php?cid=YOUR_CID&tfrom=54&style=1");
			intent.putExtra("title", "在线客服");
			startActivity(intent);
		} else if (v == btnExit) {
			initHttpRequest();
		}
	}

	private void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Returning from login, phone binding or other screens restarts this activity, and rereading
	 * UserData here keeps the labels current.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}

	/**
	 * With no network the server is not told about the logout, but the local session is still
	 * cleared.
	 */
	private void initHttpRequest() {
		if (NetworkUtil.isNetworkAvailable()) {
			httpRequest();
		} else {
			clearUserData();
		}
	}

	/**
	 * Both callbacks call clearUserData, so a failed logout request still ends the local session.
	 */
	private void httpRequest() {
		WinnerApplication
				.getInstance()
				.getHttpManager()
				.getWithoutVerify(ParamsMap.logout(),
						EntityObject.class, new HttpManager.OnHttpListener() {

							@Override
							public void onSuccess(EntityObject entityObject) {
								clearUserData();
							}

							@Override
							public void onFailure(Exception error, String msg) {
								clearUserData();
							}
						});
	}

	/**
	 * The session flag is reset first. A fresh empty UserBean is then saved through SpManager,
	 * which overwrites the stored user. The three refresh flags are set so the other tabs reload,
	 * and the login screen opens last.
	 */
	private void clearUserData() {
		UserData.isLogin = false;
		UserData.userBean = new UserBean();
		SpManager.saveUserEntityObject(UserData.userBean);

		VariateData.shouldRefreshIndex = true;
		VariateData.shouldRefreshDanguan = true;
		VariateData.shouldRefreshChuanguan = true;

		startLoginActivity();
	}

	/**
	 * Paired with onPause so MobclickAgent records when this screen gains and loses focus.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * A second back press within 2000 ms exits. Example: mExitTime=0 and a press at t=10000 gives
	 * a gap of 10000 > 2000, so the hint shows and mExitTime=10000. A press at t=11500 gives 1500,
	 * so the activity finishes and ActivityManager exits the app. Both branches return true, so
	 * the back key never reaches the default handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtil.showToast(this, "再按一次返回键退出");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				ActivityManager.getInstance().exit();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
