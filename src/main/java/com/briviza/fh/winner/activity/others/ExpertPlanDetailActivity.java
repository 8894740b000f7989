/*
 * Shows one expert's betting plan. On creation it reads the plan number and entry source from the
 * intent, refreshes user info, then fetches the plan detail and fills the author header, plan
 * summary and price. Whether the plan is bought, settled or single-pass decides two things:
 * whether the per-match list is built by the football or basketball builder, and whether the paid
 * panel replaces the unpaid one. The fields isJclq, salePrice, amount and planNo are set by these
 * steps and later read by submit and pay, so buying depends on the detail having loaded first.
 * Paying opens a web view with an order URL, and a login round trip comes back through
 * onActivityResult.
 */
package com.briviza.fh.winner.activity.others;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.adapter.ExpertPlanDetailContentJclqAdapter;
import com.briviza.fh.winner.adapter.ExpertPlanDetailContentJczqAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PlanDetailContentBean;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.PlanDetailEntity;
import com.briviza.fh.winner.enums.GameResultEnum;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.interfaces.PublicCallbackInterface;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.net.UrlManager;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.TimeUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PullToRefreshLayout;
import com.briviza.fh.winner.view.PullableScrollView;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.briviza.fh.winner.view.dialog.WarmDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家方案详情
 */
public class ExpertPlanDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private RelativeLayout relativeTop;
	private ImageView iv_top_bg;
	private TextView tv_title;
	private TextView tv_title2;
	private ImageButton ib_back;

	/**
	 * Filled from each successful detail response and null until then, so taps on the author views
	 * do nothing before the first load.
	 */
	private String authorId;

	private ImageView ivHead;
	private TextView tvName;
	private TextView tvNameTip;
	private TextView tvWinRateLabel;//胜率说明
	private TextView tvWinRate;//胜率
	private TextView tvHistoryWinRate;
	private TextView tvGameType;
	private View tvWinTypeLine;
	private TextView tvWinType;
	private TextView tvGameTime;
	private TextView tvGameState;//判断完赛
	private ImageView ivGameResult;

	private LinearLayout linearNoPay;
	private LinearLayout linearHasPay;
	private SpecListView lvContent;
	private TextView tvGameTitle;
	private TextView tvHasPayDesc;

	private TextView tvExpectIncome;
	private TextView tvRssNumber;
	private TextView tvRssPrice;
	private TextView tvRecommendTime;
	private TextView tvRecommendResult;
	private TextView tvSeeOther;
	private TextView tvGotoThirdPlatform;
	private Button btnSubmit;

	/**
	 * Set true only when the lottery type name is JJ_LC and never set back to false, so once true
	 * it stays true across refreshes.
	 */
	private boolean isJclq = false;// 是否是竞彩篮球
	/**
	 * Plan sale price from the last response; pay uses it instead of amount on the dismiss path of
	 * the bind-phone dialog.
	 */
	private String salePrice;

	private PullToRefreshLayout pullToRefreshLayout;
	private PullableScrollView pullableScrollView;

	/**
	 * Entry source from the intent: MY_RSS and MY_PACKAGE swap the pay button for the see-other
	 * link, and HISTORY forces the full sale price.
	 */
	private OrderDetailFromEnum mFromEnum;//入口来源
	private String planNo;//方案号
	/**
	 * Price passed to pay and shown as the subscribe price, derived in initBaseData; for example a
	 * logged-in new user gets "8" and a returning user gets the sale price.
	 */
	private String amount;//订单金额
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_detail);
		// Registers with the app-wide ActivityManager, whose class-based finish calls the
		// see-other link relies on to close this screen.
		ActivityManager.getInstance().addActivity(this);
		
		// Views must be bound before getIntentData, which toggles tvSeeOther and btnSubmit, and
		// before the request whose callbacks fill them.
		initUI();
		getIntentData();
		// FIRST_TIME is the only mode that makes initHttpRequest show the blocking loading dialog.
		initHttpRequest(RequestTimeEnum.FIRST_TIME);
	}

	private void initUI() {

		// 取控件
		relativeTop = findViewById(R.id.plan_detail_relative_top);
		iv_top_bg = findViewById(R.id.plan_detail_iv_top_bg);
		tv_title = findViewById(R.id.plan_detail_tv_title);
		tv_title2 = findViewById(R.id.plan_detail_tv_title2);
		ib_back = findViewById(R.id.plan_detail_ib_back);

		ivHead = findViewById(R.id.plan_detail_iv_head);
		tvName = findViewById(R.id.plan_detail_tv_name);
		tvNameTip = findViewById(R.id.plan_detail_tv_name_tip);
		tvWinRateLabel = findViewById(R.id.plan_detail_tv_win_rate_label);
		tvWinRate = findViewById(R.id.plan_detail_tv_win_rate);
		tvHistoryWinRate = findViewById(R.id.plan_detail_tv_history_win_rate);
		tvGameType = findViewById(R.id.plan_detail_tv_game_type);

		tvWinTypeLine = findViewById(R.id.plan_detail_tv_win_type_line);
		tvWinType = findViewById(R.id.plan_detail_tv_win_type);
		tvGameTime = findViewById(R.id.plan_detail_tv_game_time);
		tvGameState = findViewById(R.id.plan_detail_tv_game_statu);
		ivGameResult = findViewById(R.id.plan_detail_iv_game_result);

		linearNoPay = findViewById(R.id.plan_detail_linear_no_pay);
		linearHasPay = findViewById(R.id.plan_detail_linear_has_pay);

		lvContent = findViewById(R.id.plan_detail_lv_has_pay_content);
		tvGameTitle = findViewById(R.id.plan_detail_tv_game_title);
		tvHasPayDesc = findViewById(R.id.plan_detail_tv_has_pay_desc);

		tvExpectIncome = findViewById(R.id.plan_detail_tv_expect_income);
		tvRssNumber = findViewById(R.id.plan_detail_tv_rss_number);
		tvRssPrice = findViewById(R.id.plan_detail_tv_rss_price);
		tvRecommendTime = findViewById(R.id.plan_detail_tv_recommend_time);
		tvRecommendResult = findViewById(R.id.plan_detail_tv_recommend_result);
		tvSeeOther = findViewById(R.id.plan_detail_tv_see_other);
		tvGotoThirdPlatform = findViewById(R.id.plan_detail_tv_goto_third_platform);
		btnSubmit = findViewById(R.id.plan_detail_btn_submit);
		
		pullToRefreshLayout = findViewById(R.id.plan_detail_pull_refresh_view);
		pullableScrollView = findViewById(R.id.plan_detail_scrollview_view);
		// Only pull-down refresh is enabled; onLoadMore merely closes the footer.
		pullableScrollView.setCanRefresh(true);
		pullableScrollView.setCanLoadMore(false);

		pullToRefreshLayout.setOnRefreshListener(this);
		
		// 监听事件
		ib_back.setOnClickListener(new BackListener(this, null, 1));
		ivHead.setOnClickListener(this);
		tvName.setOnClickListener(this);
		tvNameTip.setOnClickListener(this);
		tvSeeOther.setOnClickListener(this);
		tvGotoThirdPlatform.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// 监听滑动的scrollview
		pullableScrollView.setScollCallback(new PullableScrollView.ScollCallback() {

			@Override
			public void callback(int scollY) {

				LogUtil.lengLog("DEBUG", "MasterPlanDetailActivity.callback scollY " + scollY);
				LogUtil.lengLog("DEBUG", "MasterPlanDetailActivity.callback iv_top_bg.getHeight() " + iv_top_bg.getHeight());

				// The bar turns dark translucent and the second title appears once the scroll
				// passes the image height minus the bar height; with a 600px image and a 150px bar
				// the switch happens beyond 450px, and scrolling back restores a fully transparent
				// bar.
				if (scollY > (iv_top_bg.getHeight() - relativeTop.getHeight())) {

					relativeTop.setBackgroundColor(Color.parseColor("#b0000000"));
					tv_title2.setVisibility(View.VISIBLE);

				} else {

					relativeTop.setBackgroundColor(Color.parseColor("#00000000"));
					tv_title2.setVisibility(View.GONE);
				}

			}

		});

	}

	@Override
	public void onClick(View v) {

		// All three author views open the expert page, but only after a response has supplied
		// authorId.
		if (v == ivHead || v == tvName || v == tvNameTip) {
			
			if (FunctionUtil.strNotNull(authorId)) {
				Intent intent = new Intent(this, ExpertDetailActivity.class);
				intent.putExtra("id", authorId);
				startActivity(intent);
			}

		} else if (v == tvSeeOther) {
			
			// 清除各个界面
			ActivityManager.finishSingleActivityByClass(MyRssActivity.class);
			ActivityManager.finishSingleActivityByClass(MyPackageActivity.class);
			ActivityManager.finishSingleActivityByClass(OrderDetailActivity.class);
			ActivityManager.finishSingleActivityByClass(ExpertRankingActivity.class);
			ActivityManager.finishSingleActivityByClass(ExpertDetailActivity.class);
			// Loops until the manager reports no instance left, so several stacked plan-detail
			// screens, this one included, are all closed rather than just one.
			while (ActivityManager.containSingleActivityByClass(ExpertPlanDetailActivity.class)) {

				ActivityManager.finishSingleActivityByClass(ExpertPlanDetailActivity.class);
			}

			// These static flags carry the sport of this plan, so isJclq must already reflect the
			// loaded plan; before any response it is false and football is chosen.
			VariateData.shouldChangePlanTop = true;//是否需要改变首页的方案
			VariateData.planLabel = 1;

			if (isJclq) {// 竞彩篮球

				VariateData.shouldChangeLotteryToBaskerball = true;

			} else {// 竞彩足球

				VariateData.shouldChangeLotteryToFootball = true;
			}

			FunctionUtil.changeMainTabTag(this, "2");

			finish();

		} else if (v == tvGotoThirdPlatform) {// 跳转第三方平台

			Intent intent = new Intent(this, O2oLoginActivity.class);
			startActivity(intent);
			
		} else if (v == btnSubmit) {// 去支付

			submit();

		}

	}

	/**
	 * 提交数据
	 */
	private void submit() {

		// A logged-out user goes to login with request code 1; onActivityResult then reloads with
		// LOAD_AGAIN and calls submit again if the plan is still unbought.
		if (UserData.isLogin) {

			// Both planNo and amount must be present; amount is only set once initBaseData has
			// run, so a tap before the detail loads does nothing.
			if (FunctionUtil.strNotNull(planNo) && FunctionUtil.strNotNull(amount)) {// 确保订单不为空

				if (UserData.userBean.hasPhone) {// 已经绑定过手机了

					pay(amount);

				} else {// 没有绑定过手机

					// The bind-phone dialog appears only when buyCount is exactly "0"; a blank or
					// any other count pays the computed amount directly.
					if (FunctionUtil.strNotNull(UserData.userBean.buyCount) && "0".equals(UserData.userBean.buyCount)) {// 用户没有扣款成功记录

						WarmDialog2 warmDialog2 = new WarmDialog2(this, "您还没有绑定手机，绑定手机可享受首单优惠", "我知道了", "去绑定");
						warmDialog2.show(new WarmDialog2.WarmDialog2Interface() {

							@Override
							public void rightButtonClick() {
								Intent intent = new Intent(ExpertPlanDetailActivity.this, PhoneSetActivity.class);
								startActivity(intent);
							}

							@Override
							public void leftButtonClick() {
								// Dismissing the dialog pays salePrice rather than the amount
								// computed in initBaseData.
								pay(salePrice);
							}
						});

					} else {// 用户有扣款成功记录

						pay(amount);
					}
				}
			}

		} else {// 未登陆

			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	// 支付
	private void pay(String amount) {
		
		// The amount parameter shadows the field, so each caller chooses between amount and
		// salePrice; the URL is built by plain concatenation of session id, app version, plan
		// number and that amount.
		String url = UrlManager.getPayUrl() 
				+ "app/orderCheck?" 
				+ "sid=" + UserData.userBean.sid 
				+ "&accessFrom=Android" 
				+ "&cv=" + VariateData.VERSION
				+ "&aid=" + "FCAI-APP-YJ" 
				+ "&planNo=" + planNo
				+ "&amount=" + amount
				+ "&s11flag=1" ;

		Intent intent = new Intent(this, PublicWebView.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "订单支付");
		intent.putExtra("show_title", true);
		startActivity(intent);
	}

	/**
	 * 获取上一级传过来的参数信息
	 */
	private void getIntentData() {
		
		Intent intent = getIntent();
		
		if (intent != null) {
			
			// A missing extra leaves mFromEnum null, which matches none of the source checks below
			// or in initBaseData.
			mFromEnum = (OrderDetailFromEnum) intent.getSerializableExtra("from");
			planNo = intent.getStringExtra("planNo");
			
			// A blank plan number only shows a toast; the activity carries on and still requests
			// the detail with it.
			if (!FunctionUtil.strNotNull(planNo)) {// 方案号为空的时候
				ToastUtil.showToast("参数错误");
			}
			
			// From these two entries the pay button is hidden and the see-other link shown before
			// any data arrives.
			if (OrderDetailFromEnum.MY_RSS == mFromEnum 
					|| OrderDetailFromEnum.MY_PACKAGE == mFromEnum) {
				
				tvSeeOther.setVisibility(View.VISIBLE);
				btnSubmit.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 发送网络请求(先获取用户信息，无论成败都再请求方案详情)
	 */
	private void initHttpRequest(final RequestTimeEnum requestTimeEnum) {

		// Without network neither request is sent and only the network dialog is shown, so the
		// screen stays empty.
		if (NetworkUtil.isNetworkAvailable()) {// 有网络的情况下

			// Only the first load shows the blocking dialog; a refresh relies on the pull header
			// instead.
			if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {// 第一次请求

				// 加载框（有网络的情况下才开始加载）
				mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
				mLoadingDialog.show();
			}

			PublicHttpRequest publicHttpRequest = new PublicHttpRequest();
			// User info is refreshed first because initBaseData reads UserData.isLogin and newUser
			// to price the plan; the detail request runs on either outcome.
			publicHttpRequest.getUserInfo(new PublicCallbackInterface() {
				
				@Override
				public void success() {// 成功

					httpRequest(requestTimeEnum);
				}
				
				@Override
				public void fail() {// 失败

					httpRequest(requestTimeEnum);
				}
			});
			
		} else {// 网络未连接

			NetworkUtil.setNetWorkDialog(this);
		}
	}

	/**
	 * 访问网络
	 */
	private void httpRequest(final RequestTimeEnum requestTimeEnum) {

		// Both callbacks close the dialog, and for a refresh they finish the header with 0 on
		// success or 1 on failure.
		WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.getPlanDetail(planNo), PlanDetailEntity.class, new HttpManager.OnHttpListener() {
			
			@Override
			public void onSuccess(EntityObject object) {
				
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				
				if (requestTimeEnum == RequestTimeEnum.REFRESH) {// 如果是下拉刷新进来的话
					pullToRefreshLayout.refreshFinish(0);
				}

				final PlanDetailEntity entity = (PlanDetailEntity) object;

				// The author must be present as well, so a response without an author leaves the
				// screen and authorId unchanged.
				if (entity != null && entity.datas != null 
						&& entity.datas.plan != null 
						&& entity.datas.plan.author != null) {
					
					authorId = entity.datas.plan.authorId;
					
					initBaseData(entity.datas.plan, entity.datas.haveBuy);
				}
				
				// After a login round trip, an unbought plan goes straight back into submit so the
				// user need not tap pay again; a bought plan just shows its content.
				if (requestTimeEnum == RequestTimeEnum.LOAD_AGAIN && entity != null && entity.datas != null
						&& !entity.datas.haveBuy) {// 重新加载过，并且没有购买的话
					
					submit();
				}
			}
			
			@Override
			public void onFailure(Exception error, String msg) {
				
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				
				if (requestTimeEnum == RequestTimeEnum.REFRESH) {// 如果是下拉刷新进来的话
					pullToRefreshLayout.refreshFinish(1);
				}
				
				ToastUtil.showToast(msg);
			}
		});
	}

	/**
	 * 设置数据
	 */
	private void initBaseData(PlanDetailEntity.PlanObject plan, boolean haveBuy) {

		if (plan.lotteryType != null) {// 彩种不能为空

			if ("JJ_LC".equals(plan.lotteryType.name)) {// 竞彩篮球

				isJclq = true;
			}
		}

		PublicAuthorBean author = plan.author;
		if (author != null) {
			
			String url = author.imgPath;
			if (FunctionUtil.strNotNull(url)) {
				WinnerApplication.getInstance().getHttpManager().requestImage(this, url, ivHead, ImageTypeEnum.CIRCLE);
				WinnerApplication.getInstance().getHttpManager().requestImage(this, url, iv_top_bg, ImageTypeEnum.BLUR);
			}
			tvName.setText(author.nickName);

			if (isJclq) {
				tvNameTip.setText("篮球 | " + author.summary);
				tvWinRateLabel.setVisibility(View.GONE);// 7日胜率隐藏
			} else {
				tvNameTip.setText("足球 | " + author.summary);
				tvWinRateLabel.setVisibility(View.VISIBLE);
			}

			// achievement is read without a null check, so any author object here must carry it.
			tvWinRate.setText(author.achievement.last7day);
			tvHistoryWinRate.setText("最高" + author.achievement.maxHitPlans + "连中");
		}

		if (isJclq) {// 如果是竞彩篮球的话
			// Basketball shows its play type description in a fixed colour, while football formats
			// the pass type and plan type through FunctionUtil and shows the plan-type label.
			tvGameType.setText("篮球" + plan.playType.desc);// 过关方式
			tvGameType.setTextColor(getResources().getColor(R.color.pass_type_n_1));

			tvWinTypeLine.setVisibility(View.GONE);
			tvWinType.setVisibility(View.GONE);

		} else {// 如果是竞彩足球的话

			FunctionUtil.setPassType(this, tvGameType, plan.passType.name);// 过关方式
			tvWinTypeLine.setVisibility(View.VISIBLE);
			tvWinType.setVisibility(View.VISIBLE);
			tvWinType.setText(FunctionUtil.getPlanType(plan.planType.name));// 方案类型
		}

		// 判断是单关还是多串(多串和单关的时候界面有区别,这里根据单关还是多串判断重新加载内容视图)
		boolean isDanGuan = FunctionUtil.passTypeIsDanGuan(plan.passType.name);
		// For multi-pass plans the label shows the first stop time; for single-pass plans the
		// match builders overwrite it with league and kick-off time.
		if (!isDanGuan) {// 多串

			tvGameTime.setText(TimeUtil.deleteNM(plan.firstStopTime) + "截止");// 截止时间
		}

		tvGameTitle.setText(plan.title);

		tvRssNumber.setText(plan.subsCount + "人订阅");
		tvRecommendTime.setText("" + plan.createTime);

		salePrice = plan.salePrice;// 方案售价
		// Pricing: logged out gives "8", a logged-in new user gives "8", and a returning user
		// gives salePrice; for the HISTORY entry the check below runs last and overrides every
		// case with salePrice.
		if (UserData.isLogin) {// 如果登录了

			if (UserData.userBean.newUser) {// 如果是新用户

				amount = "8";
				
			} else {// 老用户

				amount = plan.salePrice;
			}

		} else {// 没有登录

			amount = "8";
		}

		if (mFromEnum == OrderDetailFromEnum.HISTORY) {// 如果是从历史入口进来

			amount = plan.salePrice;
		}

		tvRssPrice.setText(amount + "元");

		// Both labels default to not started and are only overwritten for Win, Lost or Cancel; any
		// other result name keeps the default and leaves isOpenResult false.
		tvRecommendResult.setText("未开赛");
		tvGameState.setText("未开赛");

		boolean isOpenResult = false;// 是否开奖
		
		// 计划结果
		if ("Win".equals(plan.planResult.name)) {// 中
			
			isOpenResult = true;
			tvRecommendResult.setTextColor(getResources().getColor(R.color.public_base_color));
			tvRecommendResult.setText("中");
			ivGameResult.setVisibility(View.VISIBLE);
			ivGameResult.setImageDrawable(getResources().getDrawable(R.drawable.expert_detail_game_state_win));
			tvGameState.setText("已完场");

		} else if ("Lost".equals(plan.planResult.name)) {// 没中
			
			isOpenResult = true;
			tvRecommendResult.setText("不中");
			ivGameResult.setVisibility(View.VISIBLE);
			ivGameResult.setImageDrawable(getResources().getDrawable(R.drawable.expert_detail_game_state_miss));
			tvGameState.setText("已完场");

		} else if ("Cancel".equals(plan.planResult.name)) {// 取消

			// A cancelled plan counts as settled, so its content is shown, but no result icon is
			// set.
			isOpenResult = true;
			tvRecommendResult.setText("取消比赛");
			tvGameState.setText("已完场");
		}

		// Single-pass plans list their matches even when unpaid, but without recommendations; the
		// unpaid panel stays unless the plan is bought or settled.
		if (haveBuy || isOpenResult || isDanGuan) {// 如果购买了或者有开奖的时候或则是单关的时候
			
			if (isJclq) {// 竞彩篮球

				constructionJclqContent(plan.raceList, plan.playType.name, haveBuy, isOpenResult);

			} else {// 竞彩足球

				constructionJczqContent(plan.raceList, isDanGuan, haveBuy, isOpenResult);
			}
		}

		// Paid or settled plans swap the panels and show the description, falling back to the
		// title; Html.fromHtml renders any markup in them.
		if (haveBuy || isOpenResult) {

			linearNoPay.setVisibility(View.GONE);
			linearHasPay.setVisibility(View.VISIBLE);

			tvHasPayDesc.setVisibility(View.GONE);
			if (FunctionUtil.strNotNull(plan.description)) {

				tvHasPayDesc.setVisibility(View.VISIBLE);
				tvHasPayDesc.setText(Html.fromHtml("" + plan.description));

			} else if (FunctionUtil.strNotNull(plan.title)) {

				tvHasPayDesc.setVisibility(View.VISIBLE);
				tvHasPayDesc.setText(Html.fromHtml("" + plan.title));
			}

		}

	}

	/** 构建竞彩足球内容 */
	private void constructionJczqContent(List<PlanDetailEntity.RaceListObject> raceList, boolean isDanGuan, boolean haveBuy, boolean isOpenResult) {
		
		// A fresh list and adapter are built on every load, so a refresh replaces all rows instead
		// of appending.
		List<PlanDetailContentBean> listPlanDetailContent = new ArrayList<PlanDetailContentBean>();
		
		if (raceList != null && raceList.size() > 0) {// 不能为空
			
			for (int i = 0; i < raceList.size(); i++) {
				
				PlanDetailEntity.RaceListObject raceListObject = raceList.get(i);
				
				PlanDetailEntity.RaceObjcet raceObject = raceListObject.races;
				
				if (raceObject != null) {
					
					// Each single-pass match rewrites the time label, so with several matches the
					// last one's league and time remain.
					if (isDanGuan) {// 单关
						
						tvGameTime.setText(raceObject.leagueName + " " + TimeUtil.deleteNM(raceObject.matchTime) + "开赛");// 开赛时间
					}
					
					PlanDetailContentBean bean = new PlanDetailContentBean();
					bean.homeTeam = raceObject.homeTeam;
					bean.guestTeam = raceObject.guestTeam;
					
					// spfArray is read by fixed index as home win, draw and away win odds, so it
					// needs at least three entries.
					bean.homeWinSp = "主胜" + raceObject.spfArray.get(0);
					bean.pingSp = "平" + raceObject.spfArray.get(1);
					bean.guestWinSp = "客胜" + raceObject.spfArray.get(2);

					bean.recommendHomeWin = false;
					bean.recommendPing = false;
					bean.recommendGuestWin = false;
					
					bean.leagueName = raceObject.leagueName;
					bean.viewNo = raceObject.viewNo;
					bean.time = raceObject.matchTime;
					
					bean.recommend = "推荐：";
					
					// Any paid or settled row hides pay and shows see-other; an empty race list
					// leaves the buttons as they were.
					if (haveBuy || isOpenResult) {// 如果购买了或则有开奖的时候

						btnSubmit.setVisibility(View.GONE);
						tvSeeOther.setVisibility(View.VISIBLE);
						
						bean.recommend = "推荐：" + raceListObject.recommendResult;
						bean.score = raceObject.score;
						
						bean = setJczqRecommend(bean, raceListObject.recommendResult);// 设置推荐
						
						if (isOpenResult) {// 如果是开奖了
							
							bean.openLottery = true;
							
							bean = setJczqPlanResult(bean, raceListObject.playType.name, raceObject.result, raceObject.rqResult);// 设置结果
						}
					}

					// For RQSPF rows with a non-zero concede, the team name gets the handicap
					// prefix, the odds come from rqspfArray, and the recommendation is rewritten,
					// e.g. "推荐：主队胜" becomes "推荐：主队让胜". This runs after result colouring, so text
					// inside font tags is rewritten too.
					if (FunctionUtil.strNotNull(raceObject.concede) && !"0".equals(raceObject.concede) && "RQSPF".equals(raceListObject.playType.name)) {// 让球胜平负
						bean.homeTeam = FunctionUtil.getConcede(raceObject.concede) + raceObject.homeTeam;// 主队让球

						bean.homeWinSp = "主让胜" + raceObject.rqspfArray.get(0);
						bean.pingSp = "让平" + raceObject.rqspfArray.get(1);
						bean.guestWinSp = "客让胜" + raceObject.rqspfArray.get(2);

						bean.recommend = setConcedeRecommendResult(bean.recommend);// 推荐
					}
					
					listPlanDetailContent.add(bean);
				}
			}
		}
		
		// 初始化适配器，并填充数据
		ExpertPlanDetailContentJczqAdapter mPlanDetailContentAdapter = new ExpertPlanDetailContentJczqAdapter(this, listPlanDetailContent);
		lvContent.setAdapter(mPlanDetailContentAdapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

	}
	
	/**
	 * 设置竞彩足球的推荐
	 */
	private PlanDetailContentBean setJczqRecommend(PlanDetailContentBean bean, String recommendResult) {

		// The checks are independent, so text naming both home win and draw flags both options;
		// recommendResult must not be null.
		if (recommendResult.contains("主队胜")) {
			bean.recommendHomeWin = true;
		}
		if (recommendResult.contains("平局")) {
			bean.recommendPing = true;
		}
		if (recommendResult.contains("客队胜")) {
			bean.recommendGuestWin = true;
		}

		return bean;
	}
	
	/**
	 * 设置让球胜平负推荐结果
	 */
	private String setConcedeRecommendResult(String recommendResult) {

		// Blank input yields an empty string rather than the input itself.
		String recommend = "";
		
		if (FunctionUtil.strNotNull(recommendResult)) {

			if (recommendResult.contains("主队胜")) {
				recommendResult = recommendResult.replace("主队胜", "主队让胜");
			}
			if (recommendResult.contains("平局")) {
				recommendResult = recommendResult.replace("平局", "让平");
			}
			if (recommendResult.contains("客队胜")) {
				recommendResult = recommendResult.replace("客队胜", "客队让胜");
			}

			recommend = recommendResult;

		}

		return recommend;
	}
	
	/**
	 * 设置竞彩足球的结果
	 */
	private PlanDetailContentBean setJczqPlanResult(PlanDetailContentBean bean, String playType, String result, String rqResult) {

		// SPF reads the plain result and RQSPF the handicap result; any other play type leaves
		// endResult empty, so no result is set.
		String endResult = "";
		if ("SPF".equals(playType)) {

			endResult = result;
			
		} else if ("RQSPF".equals(playType)) {

			endResult = rqResult;
		}
		
		if ("HomeWin".equals(endResult)) {
			
			bean.result = GameResultEnum.HOME_WIN;// 主胜

			// Only a recommended option that matches the actual outcome is wrapped in a red font
			// tag; e.g. HomeWin with "推荐：主队胜" gets 主队胜 wrapped, while a draw or away pick stays
			// plain.
			if (FunctionUtil.strNotNull(bean.recommend) && bean.recommend.contains("主队胜")) {
				bean.recommend = bean.recommend.replace("主队胜", "<font color='#f34649'>主队胜</font>");
			}

		} else if ("Draw".equals(endResult)) {
			
			bean.result = GameResultEnum.PING;// 平局

			if (FunctionUtil.strNotNull(bean.recommend) && bean.recommend.contains("平局")) {
				bean.recommend = bean.recommend.replace("平局", "<font color='#f34649'>平局</font>");
			}

		} else if ("GuestWin".equals(endResult)) {
			
			bean.result = GameResultEnum.GUEST_WIN;// 客胜

			if (FunctionUtil.strNotNull(bean.recommend) && bean.recommend.contains("客队胜")) {
				bean.recommend = bean.recommend.replace("客队胜", "<font color='#f34649'>客队胜</font>");
			}
		}

		return bean;

	}

	/** 构建竞彩篮球内容 */
	private void constructionJclqContent(List<PlanDetailEntity.RaceListObject> raceList, String playTypeName, boolean haveBuy, boolean isOpenResult) {
		
		List<PlanDetailContentBean> listPlanDetailContent = new ArrayList<PlanDetailContentBean>();
		if (raceList != null && raceList.size() > 0) {// 不能为空
			for (int i = 0; i < raceList.size(); i++) {
				PlanDetailEntity.RaceListObject raceListObject = raceList.get(i);
				PlanDetailEntity.RaceObjcet raceObject = raceListObject.races;
				if (raceObject != null) {
					// Each match overwrites the time label, so the last match's league and time
					// remain.
					tvGameTime.setText(raceObject.leagueName + " " + TimeUtil.deleteNM(raceObject.matchTime) + "开赛");

					PlanDetailContentBean bean = new PlanDetailContentBean();
					bean.homeTeam = raceObject.homeTeam;
					bean.guestTeam = raceObject.guestTeam;

					// 获取sp
					String[] spArray = getSp(playTypeName, raceObject.oddsSf, raceObject.oddsRfsf, raceObject.oddsDxf, raceObject.rfsfConcede, raceObject.dxfConcede, bean);
					// getSp also fills the option labels on bean; the first odds go to home and
					// the second to away, and an array shorter than two leaves the odds unset.
					if (spArray != null && spArray.length >= 2) {
						bean.homeWinSp = spArray[0];
						bean.guestWinSp = spArray[1];
					}

					bean.recommendHomeWin = false;
					bean.recommendGuestWin = false;
					bean.leagueName = raceObject.leagueName;
					bean.viewNo = raceObject.viewNo;
					bean.time = raceObject.matchTime;

					bean.recommend = "推荐：";
					if (haveBuy || isOpenResult) {

						btnSubmit.setVisibility(View.GONE);
						tvSeeOther.setVisibility(View.VISIBLE);

						bean.recommend = "推荐：" + raceListObject.recommendResult;
						bean.score = raceObject.score;
						bean = setJclqRecommend(bean, raceListObject.recommendResult);// 推荐
						if (isOpenResult) {

							bean.openLottery = true;
							// Without an open result the row is marked as opened but carries no
							// result.
							if (FunctionUtil.strNotNull(raceListObject.openResult)) {
								bean = setJclqPlanResult(bean, raceListObject.openResult);// 结果
							}
						}
					}

					listPlanDetailContent.add(bean);
				}
			}
		}

		// 初始化适配器，并填充数据
		ExpertPlanDetailContentJclqAdapter mPlanDetailContentAdapter = new ExpertPlanDetailContentJclqAdapter(this, listPlanDetailContent);
		lvContent.setAdapter(mPlanDetailContentAdapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/**
	 * 设置竞彩篮球的sp
	 */
	private String[] getSp(String playTypeName, String oddsSf, String oddsRfsf, String oddsDxf, String rfsfConcede, String dxfConcede, PlanDetailContentBean bean) {

		// The sf odds string gates all three play types; e.g. "1.50_2.30" with JJ_LC_SF gives
		// ["1.50", "2.30"]. Unknown play types or odds without "_" return two empty strings and
		// leave the labels unset.
		if (FunctionUtil.strNotNull(oddsSf) && oddsSf.contains("_")) {
			if ("JJ_LC_SF".equals(playTypeName)) {

				bean.homeWin = "主胜";
				bean.guestWin = "客胜";

				return oddsSf.split("_");

			} else if ("JJ_LC_RFSF".equals(playTypeName)) {

				bean.concede = rfsfConcede;
				bean.homeWin = "让分主胜";
				bean.guestWin = "让分客胜";

				return oddsRfsf.split("_");

			} else if ("JJ_LC_DXF".equals(playTypeName)) {

				// For the total-points play the home slot holds the under side and the away slot
				// the over side, both labelled with the line from dxfConcede.
				bean.homeWin = "小于" + dxfConcede;
				bean.guestWin = "大于" + dxfConcede;

				return oddsDxf.split("_");
			}
		}

		return new String[] { "", "" };
	}

	/**
	 * 设置竞彩篮球的推荐
	 */
	private PlanDetailContentBean setJclqRecommend(PlanDetailContentBean bean, String recommendResult) {

		// Under maps to the home slot and over to the away slot, matching getSp's label order; 主负
		// also marks the away side.
		if (recommendResult.contains("主胜") || recommendResult.contains("小分")) {

			bean.recommendHomeWin = true;
		}
		if (recommendResult.contains("主负") || recommendResult.contains("客胜") || recommendResult.contains("大分")) {

			bean.recommendGuestWin = true;
		}

		// Strips the "3|", "1|" and "0|" prefixes from the shown text and renames 主负 to 客胜; e.g.
		// "推荐：3|主胜" becomes "推荐：主胜".
		bean.recommend = bean.recommend.replace("3|", "");
		bean.recommend = bean.recommend.replace("1|", "");
		bean.recommend = bean.recommend.replace("0|", "");
		bean.recommend = bean.recommend.replace("主负", "客胜");
		
		return bean;
	}
	
	/**
	 * 设置竞彩篮球的结果
	 */
	private PlanDetailContentBean setJclqPlanResult(PlanDetailContentBean bean, String openResult) {
		
		// Checked in order, so the first match wins: "3" or 小分 means home, otherwise "0" or 大分
		// means away; any other text sets no result.
		if (openResult.contains("3") || openResult.contains("小分")) {// 主胜

			bean.result = GameResultEnum.HOME_WIN;

			if (FunctionUtil.strNotNull(bean.recommend)) {
				
				bean.recommend = bean.recommend.replace("主胜", "<font color='#f34649'>主胜</font>");
				bean.recommend = bean.recommend.replace("小分", "<font color='#f34649'>小分</font>");
			}
			
		} else if (openResult.contains("0") || openResult.contains("大分")) {// 客胜

			bean.result = GameResultEnum.GUEST_WIN;

			if (FunctionUtil.strNotNull(bean.recommend)) {
				
				bean.recommend = bean.recommend.replace("客胜", "<font color='#f34649'>客胜</font>");
				bean.recommend = bean.recommend.replace("大分", "<font color='#f34649'>大分</font>");
			}
		}

		return bean;
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Runs about 100 ms later on a Handler tied to the calling thread's looper.
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				if (NetworkUtil.isNetworkAvailable()) {// 有网络的情况下

					initHttpRequest(RequestTimeEnum.REFRESH);
					
				} else {// 网络未连接

					// Without network the header is closed at once with failure code 1, since no
					// request callback will close it.
					pullToRefreshLayout.refreshFinish(1);
					
					NetworkUtil.setNetWorkDialog(ExpertPlanDetailActivity.this);
				}
			}
		}.sendEmptyMessageDelayed(0, 100);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Load-more is disabled in initUI; this only closes the footer with success.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	protected void onRestart() {

		LogUtil.lengLog("DEBUG", "ExpertPlanDetailActivity.onRestart");
		super.onRestart();
	}

	/**
	 * 接收回传值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.lengLog("DEBUG", "ExpertPlanDetailActivity.onActivityResult");

		// Only a returned intent whose result extra is "success" triggers a reload; without one
		// the screen stays as it was.
		if (data != null && data.getExtras() != null) {

			String result = data.getExtras().getString("result");// 登录回传

			if ("success".equals(result)) {

				mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
				mLoadingDialog.show();

				// Calls httpRequest directly and skips the user-info step; LOAD_AGAIN makes
				// onSuccess resume submit when the plan is unbought.
				httpRequest(RequestTimeEnum.LOAD_AGAIN);
			}
		}
	}

	/**
	 * 统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Session analytics calls are paired with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the main tab host and finishes this screen instead of using the default back
		// behaviour; the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			FunctionUtil.startTabhost(this);

			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
