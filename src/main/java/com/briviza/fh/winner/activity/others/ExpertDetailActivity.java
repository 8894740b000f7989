/*
 * Shows an expert's profile screen with three tabs: today's picks, paged historical picks, and a
 * win-package tab whose builder is empty. onCreate binds views, reads the expert id from the
 * intent, highlights tab 1, then sends two parallel requests that share one loading dialog: one
 * for the header and today's list, one for the first page of history. History pages build up in
 * listHistoryGamesData while pageNum and totalPage track paging, and the list only appears once
 * its tab is tapped or more pages arrive. Tab clicks set mLabelIndex, restyle the labels and swap
 * which list or empty-state panel is visible.
 */
package com.briviza.fh.winner.activity.others;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.ExpertDetailHistoryGamesAdapter;
import com.briviza.fh.winner.adapter.IndexGamesAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.ExpertDetailEntity;
import com.briviza.fh.winner.entity.ExpertHistoryPlanEntity;
import com.briviza.fh.winner.entity.IndexEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 语Description: 专家详情页
 */
public class ExpertDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_top_bg;
	private ImageButton ibBack;
	private ImageView ivHead;
	private TextView tvName;
	private TextView tvNameTip;
	private TextView tvDesc;
	private TextView tvWinRateLabel;
	private TextView tvWinRateValue;
	private TextView tvHistoryWinRateValue;
	private TextView tvTodayRecommend;
	private TextView tvHistoryRecommend;
	private TextView tvWinPackage;

	private LinearLayout linear_no_data; // 没有数据时的相关控件
	private TextView tv_no_data;

	private SpecListView lvTodayGames;
	private PerfectCustomListView lvHistoryGames;

	/**
	 * Whether the description shows in full; onClick flips it when the description is tapped, and
	 * initDescArrow applies it once the line count is known.
	 */
	private boolean mDescExpand = false;

	/**
	 * Selected tab: 1 today, 2 history, 3 win package. onLoadMore only loads pages while this is
	 * 2.
	 */
	private int mLabelIndex = 1;

	/**
	 * Stays null until the first history page succeeds, then each later page is appended to it.
	 */
	private List<ExpertHistoryPlanEntity.ExpertHistoryPlanObject> listHistoryGamesData; // 存放专家页的历史方案数据

	/**
	 * Next page to request; it is raised only after a successful response, so a failed request is
	 * retried with the same page number.
	 */
	private int pageNum = 1; // 初始化页码为1
	/**
	 * Replaced by the server's total after each successful page.
	 */
	private int totalPage = 2; // 初始化总页数为多于1以写入接口请求
	private int pageSize = 10; // 每页数据条数10

	private boolean isJclq = false; // 是否，竞彩篮球

	/**
	 * Line count of the description; -1 means not measured yet, so getDescLine measures it only
	 * once.
	 */
	int line = -1;
	/**
	 * First visible row and its top offset in the history list, saved so that building a new
	 * adapter can put the scroll position back.
	 */
	int position = 0, top = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_detail);
		ActivityManager.getInstance().addActivity(this);
		initUI();
		getIntentData();
		initRecommendLabel();
		// Hides the list's footer view before any data arrives.
		lvHistoryGames.mEndRootView.setVisibility(View.GONE);
		// 首次进入页面网络请求
		initHttpRequest();
	}

	private void initUI() {
		iv_top_bg = (ImageView) findViewById(R.id.expert_detail_iv_top_bg);
		ibBack = (ImageButton) findViewById(R.id.expert_detail_ib_back);
		ivHead = (ImageView) findViewById(R.id.expert_detail_iv_head);
		tvName = (TextView) findViewById(R.id.expert_detail_tv_name);
		tvNameTip = (TextView) findViewById(R.id.expert_detail_tv_name_tip);
		tvDesc = (TextView) findViewById(R.id.expert_detail_tv_desc);
		tvWinRateLabel = (TextView) findViewById(R.id.expert_detail_tv_win_rate_label);
		tvWinRateValue = (TextView) findViewById(R.id.expert_detail_tv_win_rate_value);
		tvHistoryWinRateValue = (TextView) findViewById(R.id.expert_detail_tv_history_win_rate_value);
		tvTodayRecommend = (TextView) findViewById(R.id.expert_detail_tv_today_recommend);
		tvHistoryRecommend = (TextView) findViewById(R.id.expert_detail_tv_history_recommend);
		tvWinPackage = (TextView) findViewById(R.id.expert_detail_tv_win_package);

		// 无数据提示
		linear_no_data = (LinearLayout) findViewById(R.id.expert_detail_linear_no_data);
		tv_no_data = (TextView) findViewById(R.id.expert_detail_tv_no_data);

		lvTodayGames = (SpecListView) findViewById(R.id.expert_detail_lv_today_games);
		lvHistoryGames = (PerfectCustomListView) findViewById(R.id.expert_detail_lv_history_games);
		// Refresh and load-more stay off until a history response shows that more pages exist.
		lvHistoryGames.setCanRefresh(false);
		lvHistoryGames.setCanLoadMore(false);
		lvHistoryGames.setAutoLoadMore(false);
		lvHistoryGames.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (NetworkUtil.isNetworkAvailable()) {
					// 加载更多
					if (mLabelIndex == 2 && pageNum <= totalPage) {
						authorHistoryPlanHttpRequest(RequestTimeEnum.LOAD_MORE);
					} else { // 非历史推荐标签或当前页已超过总页数时
						// The footer must be told loading is done even when nothing is requested,
						// or it stays in its loading state.
						lvHistoryGames.onLoadMoreComplete();
						lvHistoryGames.setCanLoadMore(false);
					}
				} else {
					if (lvHistoryGames != null) {
						lvHistoryGames.onLoadMoreComplete();
					}
					NetworkUtil.setNetWorkDialog(ExpertDetailActivity.this);
				}
			}
		});

		// The back button gets its own listener; the hardware back key is handled in onKeyDown.
		ibBack.setOnClickListener(new BackListener(this, null, 1));
		tvDesc.setOnClickListener(this);
		tvTodayRecommend.setOnClickListener(this);
		tvHistoryRecommend.setOnClickListener(this);
		tvWinPackage.setOnClickListener(this);
	}

	private String id;

	private void getIntentData() {
		id = getIntent().getStringExtra("id");
		// Only a toast is shown; onCreate continues and the requests are sent with this id.
		if (!FunctionUtil.strNotNull(id)) {
			ToastUtil.showToast("参数错误");
		}
	}

	public void onClick(View v) {
		if (v == tvDesc) {
			mDescExpand = !mDescExpand;
			// Has visible effect only after getDescLine has measured at least one line.
			initDescArrow();
		} else if (v == tvTodayRecommend) {
			mLabelIndex = 1;
			initRecommendLabel();
			constructionTodayGames();

			// 获取当前的top和portion
			View view = lvHistoryGames.getChildAt(0);
			position = lvHistoryGames.getFirstVisiblePosition();
			top = (view == null) ? 0 : view.getTop();
		} else if (v == tvHistoryRecommend) {
			mLabelIndex = 2;
			initRecommendLabel();
			// Builds from data already fetched; tapping this tab sends no request.
			constructionHistoryGames(RequestTimeEnum.FIRST_TIME);
		} else if (v == tvWinPackage) {
			mLabelIndex = 3;
			initRecommendLabel();
			constructionWinPackages();
		}
	}

	private void initHttpRequest() {
		if (NetworkUtil.isNetworkAvailable()) {
			// Both requests below dismiss this same dialog, so it closes when the first one
			// finishes, success or failure.
			mLoadingDialog = new LoadingDialog(ExpertDetailActivity.this,
					getString(R.string.public_loading_text_load_data), false);
			mLoadingDialog.show();
			// 专家信息（头部信息）
			httpRequest(RequestTimeEnum.FIRST_TIME);
			// 专家历史方案列表
			authorHistoryPlanHttpRequest(RequestTimeEnum.FIRST_TIME);
		} else {
			NetworkUtil.setNetWorkDialog(ExpertDetailActivity.this);
		}
	}

	/**
	 * 专家信息（头部信息）
	 */
	private void httpRequest(final RequestTimeEnum requestTimeEnum) {
		HttpManager httpManager = WinnerApplication.getInstance()
				.getHttpManager();
		// 作者详情获取
		httpManager.getWithoutVerify(ParamsMap.getAuthorDetail(id), ExpertDetailEntity.class,
				new HttpManager.OnHttpListener() {
					@Override
					public void onSuccess(EntityObject result) {
						mLoadingDialog.dismiss();
						ExpertDetailEntity entity = (ExpertDetailEntity) result;
						if (entity != null && entity.datas != null) {
							// Sets the today list field and rebuilds that list whatever tab is
							// selected.
							listTodayGamesData = entity.datas.planList; // 今日推荐
							// 构建今日推荐列表
							constructionTodayGames();

							if (entity.datas.planPackage != null && entity.datas.planPackage.author != null) {
								initTopData(entity.datas.planPackage.author);
							}
						}
						// Scrolls the screen back to the header after the content changes.
						FunctionUtil.scorllTotop(ivHead);
					}

					@Override
					public void onFailure(Exception e, String errorMsg) {
						mLoadingDialog.dismiss();
						ToastUtil.showToast(errorMsg);
					}
				});
	}

	/**
	 * 专家历史推荐
	 */
	private void authorHistoryPlanHttpRequest(
			final RequestTimeEnum requestTimeEnum) {
		HttpManager httpManager = WinnerApplication.getInstance()
				.getHttpManager();

		// 作者历史方案列表
		httpManager.getWithoutVerify(ParamsMap.getAuthorHistoryPlan(id, pageNum,
				pageSize), ExpertHistoryPlanEntity.class,
				new HttpManager.OnHttpListener() {
					@Override
					public void onSuccess(EntityObject result) {
						// On FIRST_TIME the page is only stored; the list is drawn later when the
						// history tab is tapped.
						mLoadingDialog.dismiss();
						if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
							lvHistoryGames.onLoadMoreComplete();
						}
						ExpertHistoryPlanEntity entity = (ExpertHistoryPlanEntity) result;
						if (entity != null && entity.datas != null
								&& entity.datas.page != null
								&& entity.datas.page.result != null) {
							// Example: the first success moves pageNum from 1 to 2; if totalPage
							// is 1, then 2 > 1 turns load-more off, otherwise auto load-more is
							// turned on.
							pageNum++;
							totalPage = entity.datas.page.totalPage;
							if (pageNum > totalPage) {
								lvHistoryGames.setCanLoadMore(false);
							} else {
								lvHistoryGames.setCanLoadMore(true);
								lvHistoryGames.setAutoLoadMore(true);
							}
							if (listHistoryGamesData == null) {
								listHistoryGamesData = new ArrayList<ExpertHistoryPlanEntity.ExpertHistoryPlanObject>();
							}
							// New pages are appended, so the adapter built next receives all pages
							// loaded so far.
							listHistoryGamesData.addAll(entity.datas.page.result);
							if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
								// 构建历史推荐列表
								constructionHistoryGames(requestTimeEnum);
							}
						}
					}

					@Override
					public void onFailure(Exception e, String errorMsg) {
						mLoadingDialog.dismiss();
						if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
							lvHistoryGames.onLoadMoreComplete();
						}
						ToastUtil.showToast(errorMsg);
					}
				});
	}

	/**
	 * 请求顶部数据
	 * 
	 * @param author
	 */
	private void initTopData(PublicAuthorBean author) {
		String imgHeader = author.imgPath;
		if (FunctionUtil.strNotNull(imgHeader)) {
			WinnerApplication.getInstance().getHttpManager()
					.requestImage(this, imgHeader, ivHead, ImageTypeEnum.CIRCLE);
			WinnerApplication.getInstance().getHttpManager()
					.requestImage(this, imgHeader, iv_top_bg, ImageTypeEnum.BLUR);
		}

		if(author!=null && FunctionUtil.strNotNull(author.lotteryType)){
			// Any other lottery type leaves isJclq at its previous value, which is false by
			// default.
			if("JJ_ZC".equals(author.lotteryType)){//竞彩足球
				isJclq = false;
			}else if("JJ_LC".equals(author.lotteryType)){//竞彩蓝球
				isJclq = true;
			}
		}
		tvName.setText(author.nickName);
		// Basketball gets its own prefix and hides the win-rate label; football shows it.
		if (isJclq) {
			tvNameTip.setText("篮球 | " + author.summary);
			tvWinRateLabel.setVisibility(View.GONE);
		} else {
			tvNameTip.setText("足球 | " + author.summary);
			tvWinRateLabel.setVisibility(View.VISIBLE);
		}
		tvDesc.setText(author.description);
		tvWinRateValue.setText(author.achievement.last7day);
		tvHistoryWinRateValue.setText("最高" + author.achievement.maxHitPlans + "连中");
		// Runs last so that the text is already set when the description lines are counted.
		getDescLine();
	}

	/**
	 * 描述行数判定，执行初始化arrow操作
	 */
	private void getDescLine() {
		if (line == -1) {
			// The measuring is posted because getLineCount is only meaningful after the TextView
			// has been laid out; run then collapses or expands the text to match mDescExpand.
			tvDesc.post(new Runnable() {
				@Override
				public void run() {
					line = tvDesc.getLineCount();
					LogUtil.lengLog("DEBUG", "initDescLine line " + line);
					initDescArrow();
				}
			});
		}
	}

	/**
	 * 按展开状态设置描述是否单行显示
	 */
	private void initDescArrow() {
		LogUtil.lengLog("DEBUG", "initDesc line = " + line);
		// A line count of 0 (not laid out, or no text) leaves single-line mode unchanged.
		if (line >= 1) {
			if (mDescExpand) {
				tvDesc.setSingleLine(false);
			} else {
				tvDesc.setSingleLine(true);
			}
		}
	}

	/**
	 * 初始化推荐标签
	 */
	private void initRecommendLabel() {
		// Each case gives the selected tab the pressed background and the other two tabs normal
		// ones; tab 3 switches all three labels to the red color selectors.
		switch (mLabelIndex) {
		case 1:
			tvTodayRecommend
					.setBackgroundResource(R.drawable.shape_master_detail_label_left_bg_pressed);
			tvTodayRecommend
					.setTextColor(getResources()
							.getColorStateList(
									R.color.tv_white_dark_font_selector));
			tvHistoryRecommend
					.setBackgroundResource(R.drawable.shape_master_detail_label_right_bg_normal);
			tvHistoryRecommend
					.setTextColor(getResources()
							.getColorStateList(
									R.color.tv_dark_white_font_selector));
			tvWinPackage
					.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_normal);
			tvWinPackage.setTextColor(getResources().getColorStateList(
					R.color.tv_red_white_font_selector));
			break;
		case 2:
			tvTodayRecommend
					.setBackgroundResource(R.drawable.shape_master_detail_label_left_bg_normal);
			tvTodayRecommend
					.setTextColor(getResources()
							.getColorStateList(
									R.color.tv_dark_white_font_selector));
			tvHistoryRecommend
					.setBackgroundResource(R.drawable.shape_master_detail_label_right_bg_pressed);
			tvHistoryRecommend
					.setTextColor(getResources()
							.getColorStateList(
									R.color.tv_white_dark_font_selector));
			tvWinPackage
					.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_normal);
			tvWinPackage.setTextColor(getResources().getColorStateList(
					R.color.tv_red_white_font_selector));
			break;
		case 3:
			tvTodayRecommend
					.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_normal);
			tvTodayRecommend.setTextColor(getResources().getColorStateList(
					R.color.tv_red_white_font_selector));
			tvHistoryRecommend
					.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_normal);
			tvHistoryRecommend.setTextColor(getResources().getColorStateList(
					R.color.tv_red_white_font_selector));
			tvWinPackage
					.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_pressed);
			tvWinPackage.setTextColor(getResources().getColorStateList(
					R.color.tv_white_red_font_selector));
			break;
		default:
			break;
		}
	}

	/**
	 * 构建今日推荐列表
	 */
	private void constructionTodayGames() {
		// An empty or missing list shows the shared no-data panel with today-specific text
		// instead.
		if (listTodayGamesData != null && listTodayGamesData.size() > 0) {
			lvTodayGames.setVisibility(View.VISIBLE);
			lvHistoryGames.setVisibility(View.GONE);
			linear_no_data.setVisibility(View.GONE);
			// A new adapter is built on every call rather than refreshing the existing one.
			mTodayGamesAdapter = new IndexGamesAdapter(ExpertDetailActivity.this,
					listTodayGamesData);
			lvTodayGames.setAdapter(mTodayGamesAdapter);
		} else {
			// 没有专家今日推荐数据
			lvTodayGames.setVisibility(View.GONE);
			lvHistoryGames.setVisibility(View.GONE);
			linear_no_data.setVisibility(View.VISIBLE);
			tv_no_data.setText("暂无" + "今日推荐数据" );
		}
	}

	/**
	 * 构建历史推荐列表
	 */
	private void constructionHistoryGames(final RequestTimeEnum requestTimeEnum) {
		if (listHistoryGamesData != null && listHistoryGamesData.size() > 0) {
			lvTodayGames.setVisibility(View.GONE);
			lvHistoryGames.setVisibility(View.VISIBLE);
			linear_no_data.setVisibility(View.GONE);
			// Before a page is appended, the current scroll spot is read so that the new adapter,
			// which would start at the top, can return to it.
			if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
				// 获取当前的top和portion
				View view = lvHistoryGames.getChildAt(0);
				position = lvHistoryGames.getFirstVisiblePosition();
				top = (view == null) ? 0 : view.getTop();
			}
			mHistoryGamesAdapter = new ExpertDetailHistoryGamesAdapter(
					ExpertDetailActivity.this, listHistoryGamesData);
			lvHistoryGames.setAdapter(mHistoryGamesAdapter);
			// FIRST_TIME restores the position saved when the today tab was last tapped (0,0 if
			// never), and LOAD_MORE restores the one read just above.
			if (requestTimeEnum == RequestTimeEnum.FIRST_TIME
					|| requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
				lvHistoryGames.setSelectionFromTop(position, top);
			}
		} else {
			// 没有专家历史推荐数据
			lvTodayGames.setVisibility(View.GONE);
			lvHistoryGames.setVisibility(View.GONE);
			linear_no_data.setVisibility(View.VISIBLE);
			// History uses the same no-data panel as today, with its own text.
			tv_no_data.setText("暂无"+"历史战绩数据" );
		}
	}

	/**
	 * 构建连红周期列表 如果有
	 */
	private void constructionWinPackages() {

	}

	private IndexGamesAdapter mTodayGamesAdapter;
	private ExpertDetailHistoryGamesAdapter mHistoryGamesAdapter;

	private List<IndexEntity.PlanListObject> listTodayGamesData;

	/**
	 * 友盟用户统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is started here and paused in onPause, so the two calls
		// must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onStop() {
		super.onStop();
		LogUtil.lengLog("INFO", "onStop----------------------");
	}

	/**
	 * 事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean done = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			// Back opens the tab host screen before this activity finishes, and returns true so
			// that the default back handling does not also run.
			FunctionUtil.startTabhost(this);
			finish();
			break;
		default:
			// Other keys keep their default behavior and its return value.
			done = super.onKeyDown(keyCode, event);
			break;
		}
		return done;
	}
}
