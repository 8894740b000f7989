/*
 * Hosts the app's five main screens as tabs of a TabActivity, with a row of five clickable channel
 * layouts and icons acting as the tab bar. Each tab launches its own activity from an Intent.
 * onCreate loads the animations, builds the intents, adds the tabs and binds the views, in that
 * order. It then broadcasts "changeMainTabAction" with index "1" to itself, so the receiver
 * selects the first tab. Taps go through onClick, which plays slide-out and slide-in animations
 * around the switch. Broadcasts go through setCurrentTabByTag, which switches without animation.
 * Both paths reset all icons with initImage and keep mCurTabId in step with the visible tab.
 */
package com.briviza.fh.winner.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.fragment.BDPredictionFragment;
import com.briviza.fh.winner.activity.fragment.GuessGoldFragment;
import com.briviza.fh.winner.activity.fragment.IndexFragment;
import com.briviza.fh.winner.activity.fragment.PlanRecommendFragment;
import com.briviza.fh.winner.activity.fragment.UserCenterFragment;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.util.AppCheckUpdateUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Intents for the five tab activities, created in prepareIntent and handed to the TabHost in
	 * setupIntent, so prepareIntent must run first.
	 */
	private Intent mOneIntent;
	private Intent mTwoIntent;
	private Intent mThreeIntent;
	private Intent mFourIntent;
	private Intent mFiveIntent;

	/**
	 * Static and assigned in setupIntent; setCurrentTabByTag skips the tab switch while it is
	 * still null.
	 */
	public static TabHost mTabHost = null;
	private LinearLayout channel1;
	private LinearLayout channel2;
	private LinearLayout channel3;
	private LinearLayout channel4;
	private LinearLayout channel5;
	private ImageView mBut1, mBut2, mBut3, mBut4, mBut5;

	/**
	 * View id of the channel layout whose tab is showing. onClick compares it with the tapped id,
	 * both to ignore repeat taps and to choose the animation direction. It starts at channel 1,
	 * matching the tab selected during onCreate.
	 */
	private int mCurTabId = R.id.main_tab_channel1;

	/**
	 * Loaded by prepareAnim; onClick plays an out animation on the leaving view and the matching
	 * in animation on the arriving one.
	 */
	private Animation left_in;// 从左侧进入的动画
	private Animation left_out;// 从左侧退出的动画
	private Animation right_in;// 从右侧进入的动画
	private Animation right_out;// 从右侧退出的动画

	private View viewStatusBar;
	private boolean isStatusBarTransparent = false;// 默认没有状态栏透明效果

	/**
	 * 切换主界面 Tab 的广播接收器
	 */
	private BroadcastReceiver setTagBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action is handled. Its "index" extra is a tab tag passed straight on, and
			// a missing extra arrives as null, which the icon logic treats as tab 1.
			if ("changeMainTabAction".equals(action)) {
				String index = intent.getStringExtra("index");
				setCurrentTabByTag(index);
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		ActivityManager.getInstance().addActivity(this);
		LogUtil.lengLog("DEBUG", "MainActivity onCreate");

		// 注册广播接收器 (进入主界面显示的是 第一个 tab)
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("changeMainTabAction");
		// Registered before the broadcast below is sent, so this activity is among its receivers;
		// onDestroy unregisters it.
		registerReceiver(setTagBroadcastReceiver, intentFilter);

		// Order matters: setupIntent reads the intents from prepareIntent, and initView must bind
		// the icons before initImage or setCurrentTabByTag touch them.
		prepareAnim();
		prepareIntent();
		setupIntent();
		initView();

		// Selects tab "1" through the same receiver path that other senders use. Delivery is
		// asynchronous on the main thread, so the switch happens only after onCreate returns.
		Intent broadCastIntent = new Intent();
		broadCastIntent.putExtra("index", "1");
		broadCastIntent.setAction("changeMainTabAction");
		sendBroadcast(broadCastIntent);

		final Context context = getApplicationContext();
		// Push registration results are only logged, and a failure does not stop startup.
		XGPushManager.registerPush(context, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				LogUtil.lengLog("DEBUG",
						"MainActivity.XGPushManager.registerPush onSuccess");
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				LogUtil.lengLog("DEBUG",
						"MainActivity.XGPushManager.registerPush onFail errCode= " + errCode);
				LogUtil.lengLog("DEBUG",
						"MainActivity.XGPushManager.registerPush onFail msg= " + msg);
			}
		});

		// 自动检查应用更新
		if (NetworkUtil.isNetworkAvailable()) {
			// The update check runs once, and only when the network is available during onCreate.
			AppCheckUpdateUtil appCheckUpdateUtil = new AppCheckUpdateUtil(
					MainActivity.this, false);
			appCheckUpdateUtil.startCheck();
		}
	}

	/**
	 * 准备动画
	 */
	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.fragment_left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.fragment_left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.fragment_right_in);
		right_out = AnimationUtils
				.loadAnimation(this, R.anim.fragment_right_out);
	}

	/**
	 * 准备Intent
	 */
	private void prepareIntent() {
		mOneIntent = new Intent(this, IndexFragment.class);
		mTwoIntent = new Intent(this, PlanRecommendFragment.class);
		mThreeIntent = new Intent(this, BDPredictionFragment.class);
		mFourIntent = new Intent(this, UserCenterFragment.class);
		mFiveIntent = new Intent(this, GuessGoldFragment.class);
	}

	/**
	 * 分配Intent
	 */
	private void setupIntent() {
		// Tabs are added in tag order 1, 2, 5, 3, 4, so a tab's tag and its position differ; every
		// selection in this class goes by tag.
		mTabHost = this.getTabHost();

		mTabHost.addTab(buildTabSpec("1", R.string.tab_index,
				R.drawable.tool_button_home_sel, mOneIntent));
		mTabHost.addTab(buildTabSpec("2", R.string.tab_jcai_single,
				R.drawable.tool_button_jcdg_nor, mTwoIntent));
		mTabHost.addTab(buildTabSpec("5", R.string.tab_guess_gold,
				R.drawable.tool_button_guess_gold_nor, mFiveIntent));
		mTabHost.addTab(buildTabSpec("3", R.string.tab_jcai_multiple,
				R.drawable.tool_button_jccg_nor, mThreeIntent));
		mTabHost.addTab(buildTabSpec("4", R.string.tab_my,
				R.drawable.tool_button_usercenter_nor, mFourIntent));

	}

	/**
	 * The tag given here is what all later selection uses. The indicator carries a label and an
	 * icon, and the Intent content makes the TabHost launch that activity inside the tab.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
	}

	/**
	 * 界面初始化
	 */
	private void initView() {

		viewStatusBar = findViewById(R.id.main_view_status_bar);

		mBut1 = (ImageView) findViewById(R.id.main_tab_iv_one);
		mBut2 = (ImageView) findViewById(R.id.main_tab_iv_two);
		mBut3 = (ImageView) findViewById(R.id.main_tab_iv_three);
		mBut4 = (ImageView) findViewById(R.id.main_tab_iv_four);
		mBut5 = (ImageView) findViewById(R.id.main_tab_iv_five);

		channel1 = (LinearLayout) findViewById(R.id.main_tab_channel1);
		channel2 = (LinearLayout) findViewById(R.id.main_tab_channel2);
		channel3 = (LinearLayout) findViewById(R.id.main_tab_channel3);
		channel4 = (LinearLayout) findViewById(R.id.main_tab_channel4);
		channel5 = (LinearLayout) findViewById(R.id.main_tab_channel5);

		// All five channels share onClick, which tells them apart by view id.
		channel1.setOnClickListener(this);
		channel2.setOnClickListener(this);
		channel3.setOnClickListener(this);
		channel4.setOnClickListener(this);
		channel5.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// A tap on the channel already showing does nothing, so no animation replays.
		if (mCurTabId != v.getId()) {
			int checkedId = v.getId();
			// Direction comes from comparing the numeric view ids of the old and new channel
			// layouts, not the tab positions. A larger new id uses left_out and left_in; otherwise
			// right_out and right_in are used.
			boolean isForward = mCurTabId < checkedId;
			if (isForward && mCurTabId != v.getId()) {
				// The outgoing animation starts before the tab changes, while getCurrentView still
				// returns the old tab's view.
				mTabHost.getCurrentView().startAnimation(left_out);
			} else if (mCurTabId != v.getId()) {
				mTabHost.getCurrentView().startAnimation(right_out);
			}

			// Clears every icon to its unselected image, so only the matching case below leaves
			// one highlighted.
			initImage();
			switch (checkedId) {
			case R.id.main_tab_channel1:
				mTabHost.setCurrentTabByTag("1");
				mBut1.setImageResource(R.drawable.tool_button_home_sel);
				break;
			case R.id.main_tab_channel2:
				mTabHost.setCurrentTabByTag("2");
				mBut2.setImageResource(R.drawable.tool_button_jcdg_sel);
				break;
			case R.id.main_tab_channel5:
				mTabHost.setCurrentTabByTag("5");
				mBut5.setImageResource(R.drawable.tool_button_guess_gold_sel);
				break;
			case R.id.main_tab_channel3:
				mTabHost.setCurrentTabByTag("3");
				mBut3.setImageResource(R.drawable.tool_button_jccg_sel);
				break;
			case R.id.main_tab_channel4:
				mTabHost.setCurrentTabByTag("4");
				mBut4.setImageResource(R.drawable.tool_button_usercenter_sel);
				break;

			default:
				break;
			}

			// Runs after the switch, so the in animation plays on the newly shown tab's view.
			if (isForward && mCurTabId != v.getId()) {
				mTabHost.getCurrentView().startAnimation(left_in);
			} else if (mCurTabId != v.getId()) {
				mTabHost.getCurrentView().startAnimation(right_in);
			}
			// Updated last because the direction checks above need the previous id.
			mCurTabId = checkedId;
		}
	}

	/**
	 * 初始化图片
	 */
	public void initImage() {
		// Callers set the one selected icon after this call, so it must run before that.
		mBut1.setImageResource(R.drawable.tool_button_home_nor);
		mBut2.setImageResource(R.drawable.tool_button_jcdg_nor);
		mBut3.setImageResource(R.drawable.tool_button_jccg_nor);
		mBut4.setImageResource(R.drawable.tool_button_usercenter_nor);
		mBut5.setImageResource(R.drawable.tool_button_guess_gold_nor);
	}

	/**
	 * 设置当前 Tab
	 * 
	 * @param tag
	 */
	private void setCurrentTabByTag(String tag) {
		// Even when the host is not set, the icons and mCurTabId below are still updated.
		if (mTabHost != null) {
			mTabHost.setCurrentTabByTag(tag);
		}

		LogUtil.lengLog("DEBUG", "setCurrentTabByTag tag = " + tag);

		initImage();

		// Any tag that is not "2" to "5", or none, falls back to the tab 1 state, for both
		// mCurTabId and the icon.
		if ("2".equals(tag)) {
			mCurTabId = R.id.main_tab_channel2;
			mBut2.setImageResource(R.drawable.tool_button_jcdg_sel);
		} else if ("3".equals(tag)) {
			mCurTabId = R.id.main_tab_channel3;
			mBut3.setImageResource(R.drawable.tool_button_jccg_sel);
		} else if ("4".equals(tag)) {
			mCurTabId = R.id.main_tab_channel4;
			mBut4.setImageResource(R.drawable.tool_button_usercenter_sel);
		} else if ("5".equals(tag)) {
			mCurTabId = R.id.main_tab_channel5;
			mBut5.setImageResource(R.drawable.tool_button_guess_gold_sel);
		} else {
			mCurTabId = R.id.main_tab_channel1;
			mBut1.setImageResource(R.drawable.tool_button_home_sel);
		}

	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(setTagBroadcastReceiver);
	}

	/**
	 * 设置 Status Bar 的高度
	 * 
	 * @param statusBarHeight
	 */
	private void setStatusBarBgHeight(int statusBarHeight) {
		// The placeholder view takes the given height at full width only when the status bar flag
		// is set; otherwise its layout is left alone.
		if (isStatusBarTransparent) {
			LinearLayout.LayoutParams linearParamsStatusBar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, statusBarHeight);
			viewStatusBar.setLayoutParams(linearParamsStatusBar);
		}
	}
}
