/*
 * Shows the detail of one order, from a subscription or from a package, depending on the "from"
 * extra in the launching intent. onCreate binds the views, reads the extras, then sends one HTTP
 * request for that order type. The success callback fills the header and footer first, then builds
 * the game list. At first the list shows at most MAX_SHOW_NUMBER rows; tapping the see-more area
 * rebuilds it with up to 100 rows. Fields set while rendering the header (isJclq, cancelGame,
 * planNo) are read later when the subscription rows are built, so that order must hold.
 */
package com.briviza.fh.winner.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.OrderDetailGamesAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.OrderDetailGameBean;
import com.briviza.fh.winner.bean.PublicTypeBean;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.MyPackageOrderDetailEntity;
import com.briviza.fh.winner.entity.MyRssOrderDetailEntity;
import com.briviza.fh.winner.enums.GameStateEnum;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Back button; initUI gives it a BackListener.
	 */
	private ImageButton order_detail_ib_back;

	private ImageView order_detail_iv_user_head;

	private TextView order_detail_tv_game_type;
	private TextView order_detail_tv_expert_name;
	private TextView order_detail_tv_win_rate;

	/**
	 * Game list that gets a new OrderDetailGamesAdapter each time the rows are rebuilt.
	 */
	private SpecListView order_detail_lv_content;

	/**
	 * Visible only when the loaded list has more than MAX_SHOW_NUMBER entries; hidden again after
	 * one tap.
	 */
	private LinearLayout order_detail_linear_see_more;// 查看更多区

	// 底部数据
	private TextView order_detail_tv_plan_money_label;
	private TextView order_detail_tv_plan_money;
	private LinearLayout order_detail_linear_derate_money;
	private TextView order_detail_tv_derate_money;
	private TextView order_detail_tv_pay_price_label;
	private TextView order_detail_tv_pay_price;
	private TextView order_detail_tv_order_no;
	private TextView order_detail_tv_order_state;
	private TextView order_detail_tv_order_time;

	/**
	 * Which order type this screen shows, read from the intent; it picks the request, the labels,
	 * the content builder and the see-more action.
	 */
	private OrderDetailFromEnum from;
	/**
	 * Order number from the intent, passed to the detail request for either order type.
	 */
	private String orderNo;
	/**
	 * Passed as-is to every OrderDetailGamesAdapter; it defaults to 0 when the extra is absent.
	 */
	private int sourceType;
	/**
	 * Row limit for the first render; a list of 3 hides see-more and a list of 4 shows it.
	 */
	private final int MAX_SHOW_NUMBER = 3;// 默认显示3场

	/**
	 * Race list of a subscription order, kept so that see-more can rebuild more rows without a new
	 * request.
	 */
	private List<MyRssOrderDetailEntity.RaceListObject> myRssRaceListData;
	/**
	 * Plan list of a package order, kept for the see-more rebuild in the same way.
	 */
	private List<MyPackageOrderDetailEntity.PlanObject> myPackageListData;
	private OrderDetailGamesAdapter mOrderDetailGamesAdapter;
	/**
	 * Set only when the subscription plan result is "Cancel"; it then forces every built row to
	 * CANCEL.
	 */
	private boolean cancelGame = false;
	/**
	 * Becomes true when the lottery type name is "JJ_LC" and is never reset; it switches labels,
	 * team order and result matching.
	 */
	private boolean isJclq = false;

	// 方案编号
	private String planNo;

	/**
	 * initUI must run before getIntentData, because the package branch rewrites labels on views it
	 * binds, and getIntentData must run before initHttpRequest, which needs from and orderNo.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		// Registers this activity with the app-wide ActivityManager.
		ActivityManager.getInstance().addActivity(this);

		initUI();

		getIntentData();

		initHttpRequest();
	}

	private void initUI() {
		order_detail_ib_back = (ImageButton) findViewById(R.id.order_detail_ib_back);// 返回
		order_detail_iv_user_head = (ImageView) findViewById(R.id.order_detail_iv_user_head);
		order_detail_tv_game_type = (TextView) findViewById(R.id.order_detail_game_type);
		order_detail_tv_expert_name = (TextView) findViewById(R.id.order_detail_expert_name);
		order_detail_tv_win_rate = (TextView) findViewById(R.id.order_detail_win_rate);
		order_detail_lv_content = (SpecListView) findViewById(R.id.order_detail_lv_content);
		order_detail_linear_see_more = (LinearLayout) findViewById(R.id.order_detail_linear_see_more);

		// 底部区域
		order_detail_tv_plan_money_label = (TextView) findViewById(R.id.order_detail_tv_plan_money_label);
		order_detail_tv_plan_money = (TextView) findViewById(R.id.order_detail_tv_plan_money);
		order_detail_linear_derate_money = (LinearLayout) findViewById(R.id.order_detail_linear_derate_money);
		order_detail_tv_derate_money = (TextView) findViewById(R.id.order_detail_tv_derate_money);
		order_detail_tv_pay_price_label = (TextView) findViewById(R.id.order_detail_tv_pay_price_label);
		order_detail_tv_pay_price = (TextView) findViewById(R.id.order_detail_tv_pay_price);
		order_detail_tv_order_no = (TextView) findViewById(R.id.order_detail_tv_order_no);
		order_detail_tv_order_state = (TextView) findViewById(R.id.order_detail_tv_order_state);
		order_detail_tv_order_time = (TextView) findViewById(R.id.order_detail_tv_order_time);

		// Sets the back button's handler.
		order_detail_ib_back.setOnClickListener(new BackListener(this, null, 1));
		// The see-more area reports its clicks to onClick below.
		order_detail_linear_see_more.setOnClickListener(this);
	}

	/**
	 * Copies the intent extras into from, orderNo and sourceType; a null intent leaves all three
	 * at their defaults.
	 */
	private void getIntentData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			from = (OrderDetailFromEnum) mIntent.getSerializableExtra("from");
			orderNo = mIntent.getStringExtra("orderNo");
			sourceType = mIntent.getIntExtra("sourceType", 0);
			// Package orders switch the footer labels and hide the discount row at once, before
			// any data arrives.
			if (OrderDetailFromEnum.MY_PACKAGE == from) {
				initMyPackageData();
			}
		}
	}

	private void initMyPackageData() {
		order_detail_tv_plan_money_label.setText("套餐金额");
		order_detail_tv_pay_price_label.setText("实付金额");
		order_detail_linear_derate_money.setVisibility(View.GONE);
	}

	/**
	 * 全部点击事件
	 */
	@Override
	public void onClick(View v) {
		// Rebuilds the list for the current order type with a limit of 100 and then hides the
		// trigger; for example, 7 races go from 3 rows to all 7.
		if (v == order_detail_linear_see_more) {
			if (OrderDetailFromEnum.MY_RSS == from) {// 我的订阅
				constructionMyRssContent(100);
			} else if (OrderDetailFromEnum.MY_PACKAGE == from) {// 我的套餐
				constructionMyPackageContent(100);
			}
			order_detail_linear_see_more.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取网络数据
	 */
	private void initHttpRequest() {
		// Shows a loading dialog only when a network is available; each response callback
		// dismisses it, on success or failure. Without a network a settings dialog is shown and
		// nothing is requested.
		if (NetworkUtil.isNetworkAvailable()) {
			mLoadingDialog = new LoadingDialog(this,
					getString(R.string.public_loading_text_load_data), false);
			mLoadingDialog.show();
			if (OrderDetailFromEnum.MY_RSS == from) {// 我的订阅
				myRssHttpRequest();
			} else if (OrderDetailFromEnum.MY_PACKAGE == from) {// 我的套餐
				myPackageHttpRequest();
			}
		} else {
			NetworkUtil.setNetWorkDialog(this);
		}

	}

	/*********************************** 我的订阅 *************************************************************/
	/** 请求我的订阅数据 **/
	private void myRssHttpRequest() {
		// Requests the subscription order detail and parses it as MyRssOrderDetailEntity. The
		// listener runs the rendering and closes the loading dialog.
		WinnerApplication
				.getInstance()
				.getHttpManager()
				.get(ParamsMap.getMyRssOrderDetail(orderNo),
						MyRssOrderDetailEntity.class, new HttpManager.OnHttpListener() {

							@Override
							public void onSuccess(EntityObject result) {
								mLoadingDialog.dismiss();
								MyRssOrderDetailEntity entity = (MyRssOrderDetailEntity) result;
								// Renders nothing when any level up to orderView.plan is null; the
								// dialog is still dismissed above.
								if (entity != null && entity.datas != null
										&& entity.datas.orderView != null
										&& entity.datas.orderView.plan != null) {
									// 基础数据部分
									initMyRssBaseData(entity.datas.orderView);
									// 球队盘路部分
									if (entity.datas.orderView.plan.raceList != null
											&& entity.datas.orderView.plan.raceList
													.size() > 0) {
										// The race list and planNo are stored only when the list
										// is non-empty, and before constructionMyRssContent reads
										// them.
										myRssRaceListData = entity.datas.orderView.plan.raceList;
										planNo = entity.datas.orderView.planNo;
										if (myRssRaceListData != null
												&& myRssRaceListData.size() > MAX_SHOW_NUMBER) {
											order_detail_linear_see_more.setVisibility(View.VISIBLE);
										} else {
											order_detail_linear_see_more.setVisibility(View.GONE);
										}
										// initMyRssBaseData has already run, so isJclq and
										// cancelGame are set before the rows are built.
										constructionMyRssContent(MAX_SHOW_NUMBER);
									}
								}
							}

							@Override
							public void onFailure(Exception e, String errorMsg) {
								// On failure only the error message is shown as a toast; the views
								// keep their layout defaults.
								mLoadingDialog.dismiss();
								ToastUtil.showToast(errorMsg);
							}
						});
	}

	/**
	 * 我的订阅基础数据
	 * 
	 * @param orderView
	 */
	private void initMyRssBaseData(MyRssOrderDetailEntity.OrderViewObject orderView) {

		// Checks the lottery type; only the exact name "JJ_LC" switches to the basketball layout.
		if (orderView.plan.lotteryType != null
				&& FunctionUtil.strNotNull(orderView.plan.lotteryType.name)) {
			if ("JJ_LC".equals(orderView.plan.lotteryType.name)) {
				isJclq = true;
			}
		}

		// 玩法
		if (isJclq) {
			// The basketball title uses playType.desc, while the football title below uses
			// passType.desc.
			order_detail_tv_game_type.setText("篮球" + orderView.plan.playType.desc
					+ "推荐");
		} else {
			order_detail_tv_game_type.setText("足球" + orderView.plan.passType.desc
					+ "推荐");
		}
		// 专家昵称
		order_detail_tv_expert_name.setText(orderView.plan.authorName);
		// 专家头像
		String iconUrl = orderView.plan.author.imgPath;
		if (FunctionUtil.strNotNull(iconUrl)) {
			WinnerApplication
					.getInstance()
					.getHttpManager()
					.requestImage(this, iconUrl, order_detail_iv_user_head,
							ImageTypeEnum.CIRCLE);
		}
		// 方案金额
		order_detail_tv_plan_money.setText(orderView.amount + "元");
		// The plan price fills the discount row when present; otherwise that row is hidden.
		if (FunctionUtil.strNotNull(orderView.plan.price)) {
			order_detail_tv_derate_money.setText(orderView.plan.price + "元");
		} else {
			order_detail_linear_derate_money.setVisibility(View.GONE);
		}
		// 实际付款
		order_detail_tv_pay_price.setText(orderView.plan.salePrice + "元");
		// The empty-string prefix turns the order number into a String, so a null value shows as
		// the text "null".
		order_detail_tv_order_no.setText("" + orderView.no);
		order_detail_tv_order_time.setText("" + orderView.plan.createTime);
		PublicTypeBean planResult = orderView.plan.planResult;
		// "Win" and "Lost" show the same paid text. "Cancel" shows a grey cancelled text and sets
		// cancelGame. Any other name, or a missing result, shows the paid text in a darker colour.
		if (planResult != null && FunctionUtil.strNotNull(planResult.name)) {
			if ("Win".equals(planResult.name)) {// 赢
				order_detail_tv_order_state.setText("支付成功");
			} else if ("Lost".equals(planResult.name)) {// 未中
				order_detail_tv_order_state.setText("支付成功");
			} else if ("Cancel".equals(planResult.name)) {// 取消
				cancelGame = true;
				order_detail_tv_order_state.setText(Html
						.fromHtml("<font color='#7d7d7d'>已取消</font>"));
			} else {// 未出结果
				order_detail_tv_order_state.setText(Html
						.fromHtml("<font color='#494949'>支付成功</font>"));
			}
		} else {
			order_detail_tv_order_state.setText(Html
					.fromHtml("<font color='#494949'>支付成功</font>"));
		}
	}

	/**
	 * 我的订阅内容部分
	 * 
	 * @param size
	 */
	private void constructionMyRssContent(int size) {
		// Builds up to size rows from myRssRaceListData; with 5 races and size 3, rows 0 to 2 are
		// built.
		final List<OrderDetailGameBean> listPlanDetailContent = new ArrayList<OrderDetailGameBean>();
		for (int i = 0; i < myRssRaceListData.size() && i < size; i++) {
			MyRssOrderDetailEntity.RaceListObject raceListObject = myRssRaceListData.get(i);
			OrderDetailGameBean bean = new OrderDetailGameBean();
			// 编号
			bean.no = planNo;
			// 时间
			bean.time = raceListObject.races.leagueName + " "
					+ raceListObject.races.matchTime;
			// For basketball, the home and guest names are swapped into the opposite bean slots.
			// For the JJ_LC_RFSF play type, the concede text is appended to the name shown in the
			// guest slot.
			if (isJclq) {// 篮彩
				// 主队
				bean.homeTeam = raceListObject.races.guestTeam;
				// 客队
				bean.guestTeam = raceListObject.races.homeTeam;
				if ("JJ_LC_RFSF".equals(raceListObject.playType.name)) {// 篮彩让分胜负
					bean.guestTeam = raceListObject.races.homeTeam
							+ FunctionUtil
									.getJclqConcede(raceListObject.races.rfsfConcede);
				}
				// A row is WIN when both strings contain the same code "3", "1" or "0"; a
				// recommendation of "3,0" with an open result of "0" wins through "0". If either
				// string is empty, the race's cancel flag chooses CANCEL or UN_START.
				if (FunctionUtil.strNotNull(raceListObject.recommendResult)
						&& FunctionUtil
								.strNotNull(raceListObject.openResult)) {
					// 胜负结果
					if (raceListObject.recommendResult.contains("3")
							&& raceListObject.openResult.contains("3")) {
						bean.state = GameStateEnum.WIN;
					} else if (raceListObject.recommendResult.contains("1")
							&& raceListObject.openResult.contains("1")) {
						bean.state = GameStateEnum.WIN;
					} else if (raceListObject.recommendResult.contains("0")
							&& raceListObject.openResult.contains("0")) {
						bean.state = GameStateEnum.WIN;
					} else {
						bean.state = GameStateEnum.MISS;
					}

				} else {
					if (raceListObject.races.cancel) {
						// 取消
						bean.state = GameStateEnum.CANCEL;
					} else {
						// 未开奖
						bean.state = GameStateEnum.UN_START;
					}
				}

			} else {// 足彩
			// 主队
				bean.homeTeam = raceListObject.races.homeTeam;
				// 客队
				bean.guestTeam = raceListObject.races.guestTeam;
				// Stays empty for play types other than SPF and RQSPF, so such rows can only
				// become CANCEL or UN_START.
				String endResult = "";
				// SPF reads races.result; RQSPF appends the concede text to the home name and
				// reads races.rqResult.
				if ("SPF".equals(raceListObject.playType.name)) {// 胜平负
					endResult = raceListObject.races.result;
				} else if ("RQSPF".equals(raceListObject.playType.name)) {// 让球胜平负
					bean.homeTeam = raceListObject.races.homeTeam
							+ FunctionUtil
									.getConcede(raceListObject.races.concede);
					endResult = raceListObject.races.rqResult;
				}

				// A row is WIN when the recommendation text contains the label for the final
				// result (HomeWin, Draw or GuestWin); any other pairing is MISS.
				if (FunctionUtil.strNotNull(endResult)) {// 有比分结果
					// 胜平负
					if (raceListObject.recommendResult.contains("主队胜")
							&& endResult.equals("HomeWin")) {// 主胜
						bean.state = GameStateEnum.WIN;
					} else if (raceListObject.recommendResult.contains("平局")
							&& endResult.equals("Draw")) {// 平局
						bean.state = GameStateEnum.WIN;
					} else if (raceListObject.recommendResult.contains("客队胜")
							&& endResult.equals("GuestWin")) {// 客胜
						bean.state = GameStateEnum.WIN;
					} else {
						bean.state = GameStateEnum.MISS;
					}

				} else {
					if (raceListObject.races.cancel) {
						// 取消
						bean.state = GameStateEnum.CANCEL;
					} else {
						// 未开奖
						bean.state = GameStateEnum.UN_START;
					}
				}
			}

			// A cancelled plan overrides every row's state, whatever the per-race result.
			if (cancelGame) {
				bean.state = GameStateEnum.CANCEL;
			}

			listPlanDetailContent.add(bean);
		}
		// A new adapter is created on every call, so the see-more rebuild replaces the short list
		// instead of appending to it.
		mOrderDetailGamesAdapter = new OrderDetailGamesAdapter(
				OrderDetailActivity.this, listPlanDetailContent, sourceType);
		order_detail_lv_content.setAdapter(mOrderDetailGamesAdapter);
		// The item listener is empty, so tapping a row has no effect.
		order_detail_lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/*********************************** 我的套餐 *************************************************************/
	/** 请求我的套餐数据 **/
	private void myPackageHttpRequest() {
		// Requests the package order detail, parsed as MyPackageOrderDetailEntity, and handles the
		// response the same way as the subscription request.
		WinnerApplication
				.getInstance()
				.getHttpManager()
				.get(ParamsMap.getMyPackageOrderDetail(orderNo),
						MyPackageOrderDetailEntity.class, new HttpManager.OnHttpListener() {

							@Override
							public void onSuccess(EntityObject result) {
								mLoadingDialog.dismiss();
								MyPackageOrderDetailEntity entity = (MyPackageOrderDetailEntity) result;
								// Requires only packageOrder to render the header; the plan list
								// is optional.
								if (entity != null && entity.datas != null
										&& entity.datas.packageOrder != null) {
									// 基础数据部分
									initMyPackageBaseData(entity.datas.packageOrder);
									// 套餐内容部分
									if (entity.datas.planList != null
											&& entity.datas.planList.size() > 0) {
										// Stored only when the list is non-empty, so see-more
										// rebuilds only after a list has loaded.
										myPackageListData = entity.datas.planList;
										if (myPackageListData != null
												&& myPackageListData.size() > MAX_SHOW_NUMBER) {
											order_detail_linear_see_more.setVisibility(View.VISIBLE);
										} else {
											order_detail_linear_see_more.setVisibility(View.GONE);
										}
										constructionMyPackageContent(MAX_SHOW_NUMBER);
									}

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
	 * 我的套餐 基础部分
	 * 
	 * @param packageOrder
	 */
	private void initMyPackageBaseData(MyPackageOrderDetailEntity.PackageOrderObject packageOrder) {

		// 玩法
		order_detail_tv_game_type.setText("单关盈利套餐-包中"
				+ packageOrder.packagePlans + "场");
		// 专家昵称
		order_detail_tv_expert_name.setText(packageOrder.author.nickName);
		// 当前xx场中xx场
		order_detail_tv_win_rate.setText(Html.fromHtml("当前"
				+ packageOrder.packagePlans + "场中<font color='#ff0000'>"
				+ packageOrder.winPlans + "</font>场"));
		// 专家头像
		String iconUrl = packageOrder.author.imgPath;
		if (FunctionUtil.strNotNull(iconUrl)) {
			WinnerApplication
					.getInstance()
					.getHttpManager()
					.requestImage(this, iconUrl, order_detail_iv_user_head,
							ImageTypeEnum.CIRCLE);
		}
		// 方案金额
		order_detail_tv_plan_money.setText(packageOrder.amount + "元");
		// When couponFee is numeric, the paid amount is amount minus couponFee as doubles; for
		// example "30" and "5" give "25.0元". A non-numeric couponFee is still shown, but the
		// pay-price view is left unchanged.
		if (FunctionUtil.strNotNull(packageOrder.couponFee)) {// 优惠金额
			order_detail_tv_derate_money.setText(packageOrder.couponFee + "元");
			if (FunctionUtil.isNumer(packageOrder.couponFee)) {
				double payPrice = (Double.parseDouble(packageOrder.amount) - Double
						.parseDouble(packageOrder.couponFee));
				// 实际付款
				order_detail_tv_pay_price.setText(payPrice + "元");
			}
		} else {
			// Without a coupon the discount row is hidden and the paid amount equals amount.
			order_detail_linear_derate_money.setVisibility(View.GONE);
			// 实际付款
			order_detail_tv_pay_price.setText(packageOrder.amount + "元");
		}
		order_detail_tv_order_no.setText("" + packageOrder.no);
		order_detail_tv_order_time.setText("" + packageOrder.createTime);
		PublicTypeBean orderState = packageOrder.packageOrderState;
		// The state text is replaced only when the state name is non-empty, and it shows desc, not
		// name.
		if (orderState != null) {
			if (FunctionUtil.strNotNull(orderState.name)) {
				order_detail_tv_order_state.setText(orderState.desc);
			}
		}
	}

	/**
	 * 我的套餐内容部分
	 * 
	 * @param size
	 */
	private void constructionMyPackageContent(int size) {
		// Builds package rows numbered from 1; an empty or null list leaves the current adapter in
		// place.
		final List<OrderDetailGameBean> listPlanDetailContent = new ArrayList<OrderDetailGameBean>();
		if (myPackageListData != null && myPackageListData.size() > 0) {
			for (int i = 0; i < myPackageListData.size() && i < size; i++) {
				MyPackageOrderDetailEntity.PlanObject plan = myPackageListData.get(i);
				OrderDetailGameBean bean = new OrderDetailGameBean();
				bean.number = "" + (i + 1);
				// 编号
				bean.no = plan.no;
				// 时间
				bean.time = plan.createTime;

				// The guard checks desc, but the branch tests name; a non-empty desc with an
				// unmatched name leaves state at the bean's initial value.
				if (plan.planResult != null
						&& FunctionUtil.strNotNull(plan.planResult.desc)) {
					if ("Win".equals(plan.planResult.name)) {// 赢
						bean.state = GameStateEnum.WIN;
					} else if ("Lost".equals(plan.planResult.name)) {// 未中
						bean.state = GameStateEnum.MISS;
					} else if ("Cancel"
							.equals(plan.planResult.name)) {// 取消
						bean.state = GameStateEnum.CANCEL;
					}
				} else {
					// A missing result or an empty desc means the plan has not been settled yet.
					bean.state = GameStateEnum.UN_START;
				}
				listPlanDetailContent.add(bean);
			}
			mOrderDetailGamesAdapter = new OrderDetailGamesAdapter(
					OrderDetailActivity.this, listPlanDetailContent, sourceType);
			order_detail_lv_content.setAdapter(mOrderDetailGamesAdapter);
			order_detail_lv_content
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

						}
					});

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are reported to the analytics agent in pairs, next to the superclass
		// calls.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key finishes this activity and consumes the event; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
