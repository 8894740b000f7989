/*
 * Shows a paged list of plan recommendations that the user can filter and sort, loaded from the
 * server page by page. The filter values passType, planType and sortType, plus pageNum and
 * pageSize, go into a single query built by httpRequest. Taps, pull-to-refresh, auto load-more and
 * a flag checked in onResume all lead to that call. Each first load or refresh replaces
 * mGameListData with a new list, and each success rebuilds the adapter around it in
 * constructionGames. A response whose list is no longer the current one is dropped, so answers for
 * an old filter never mix into new rows.
 */
package com.briviza.fh.winner.activity.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.ExpertPlanRecomendJczqAdapter;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.GridviewBean;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.JcGameListEntity;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.briviza.fh.winner.view.popup.PublicGridviewPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩方案推荐页面
 *
 */
@Deprecated
public class JcRecommendFragment extends FragmentActivity implements View.OnClickListener {
	
	private TextView tvTitle;
	private ImageView ivArrow;
	private TextView tvLabelAll;
	private TextView tvLabelYxbd;
	private TextView tvLabelWjfa;
	private TextView tvRankWinRate;
	private TextView tvRankPopularity;
	private ImageView ivArrowWinRate;
	private ImageView ivArrowPopularity;
	private TextView tvNoData;
	private PerfectCustomListView lvGames;

	private PublicGridviewPopup mGridviewDialog;
	private LoadingDialog mLoadingDialog;
	private List<JcGameListEntity.JcGameObject> mGameListData;
	private ExpertPlanRecomendJczqAdapter mGamesAdapter;

	private long mExitTime;

	/** 悬浮层选择游标 */
	private int mDialogPosition = 0;
	/** 标签选择游标 */
	private int mLabelIndex = 1;
	/** 排序选择游标 */
	private int mRankIndex = 1;
	
	/**
	 * Query filters sent on every request; each tap or popup pick changes one of them and then
	 * starts a fresh first load.
	 */
	private int passType = 1;
	private int planType = 0;
	private int sortType = 1;
	/**
	 * Next page to request, counted from 1; it goes up by one only after a successful response
	 * that has a page object.
	 */
	private int pageNum = 1;
	/**
	 * Holds 2 until the first response replaces it with the server's total page count.
	 */
	private int totalPage = 2;
	private int pageSize = 10;
		
	/** 初始化一些界面数据 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_fragment_single);
		initUI();
		// The list's end view starts hidden.
		lvGames.mEndRootView.setVisibility(View.GONE);
		initHttpRequest(RequestTimeEnum.FIRST_TIME);
	}

	/** 初始化界面信息 */
	private void initUI() {
		tvTitle = (TextView) findViewById(R.id.tab_fragment_single_title);
		ivArrow = (ImageView) findViewById(R.id.tab_fragment_single_arrow);
		tvLabelAll = (TextView) findViewById(R.id.tab_fragment_single_tv_label_all);
		tvLabelYxbd = (TextView) findViewById(R.id.tab_fragment_single_tv_label_yxbd);
		tvLabelWjfa = (TextView) findViewById(R.id.tab_fragment_single_tv_label_wjfa);
		tvRankWinRate = (TextView) findViewById(R.id.tab_fragment_single_tv_rank_win_rate);
		tvRankPopularity = (TextView) findViewById(R.id.tab_fragment_single_tv_rank_popularity);
		ivArrowWinRate = (ImageView) findViewById(R.id.tab_fragment_single_iv_arrow_win_rate);
		ivArrowPopularity = (ImageView) findViewById(R.id.tab_fragment_single_iv_arrow_popularity);
		tvNoData = (TextView) findViewById(R.id.tab_fragment_single_tv_no_data);
		lvGames = (PerfectCustomListView) findViewById(R.id.tab_fragment_single_lv_games);

		tvTitle.setText("\u7ade\u5f69\u5355\u5173");
		tvTitle.setOnClickListener(this);
		ivArrow.setOnClickListener(this);
		tvLabelAll.setOnClickListener(this);
		tvLabelYxbd.setOnClickListener(this);
		tvLabelWjfa.setOnClickListener(this);
		tvRankWinRate.setOnClickListener(this);
		tvRankPopularity.setOnClickListener(this);
		ivArrowWinRate.setOnClickListener(this);
		ivArrowPopularity.setOnClickListener(this);

		// Both refresh and load-more are turned on here; the success handler later switches
		// load-more off once the last page is in.
		lvGames.setCanRefresh(true);
		lvGames.setCanLoadMore(true);
		lvGames.setAutoLoadMore(true);
		lvGames.setAdapter(mGamesAdapter);
		
		lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkAvailable()) {
					lvGames.setAutoLoadMore(true);
					lvGames.setClickable(true);
					lvGames.setCanLoadMore(true);
					
					// 刷新用户信息
					new PublicHttpRequest().getUserInfo(null);
					
					// A refresh starts again from page 1 on a new empty list, so any request still
					// running for the old list is ignored when it returns.
					pageNum = 1;
					mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
					httpRequest(RequestTimeEnum.REFRESH);
				} else {
					if (null != lvGames) {
						// Without a network no request is sent, so the refresh spinner has to be
						// stopped here.
						lvGames.onRefreshComplete();
					}
					NetworkUtil.setNetWorkDialog(JcRecommendFragment.this);// 网络设置
				}
			}
		});
		lvGames.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (NetworkUtil.isNetworkAvailable()) {
					// Example: with totalPage 3, after page 3 loads pageNum is 4, so this fails
					// and load-more is switched off without a request.
					if (pageNum <= totalPage) {
						httpRequest(RequestTimeEnum.LOAD_MORE);
					} else {
						lvGames.onLoadMoreComplete();
						lvGames.setCanLoadMore(false);
					}
				} else {
					if (null != lvGames) {
						lvGames.onLoadMoreComplete();
					}
					NetworkUtil.setNetWorkDialog(JcRecommendFragment.this);// 网络设置
				}
			}
		});
	}

	/** 点击事件 */
	@Override
	public void onClick(View view) {
		if (tvTitle == view || ivArrow == view) {
			// 标题和箭头点击不做处理
		} else if (tvLabelAll == view) {
			// Each label sets its own planType: label 1 sends 0, label 2 sends 2, label 3 sends 1.
			mLabelIndex = 1;
			initLabelText();
			planType = 0;
			initHttpRequest(RequestTimeEnum.FIRST_TIME);
		} else if (tvLabelYxbd == view) {
			mLabelIndex = 2;
			initLabelText();
			planType = 2;
			initHttpRequest(RequestTimeEnum.FIRST_TIME);
		} else if (tvLabelWjfa == view) {
			mLabelIndex = 3;
			initLabelText();
			planType = 1;
			initHttpRequest(RequestTimeEnum.FIRST_TIME);
		} else if (tvRankWinRate == view || ivArrowWinRate == view) {
			// Tapping a sort option or its arrow gives the same result; option 1 sends sortType 1
			// and option 2 sends sortType 2.
			mRankIndex = 1;
			initRankText();
			sortType = 1;
			initHttpRequest(RequestTimeEnum.FIRST_TIME);
		} else if (tvRankPopularity == view || ivArrowPopularity == view) {
			mRankIndex = 2;
			initRankText();
			sortType = 2;
			initHttpRequest(RequestTimeEnum.FIRST_TIME);
		}
	}

	/** 展示悬浮筛选层 */
	private void showTypeDialog() {
		// Builds three items in a fixed order; the picked item's index becomes passType.
		final List<GridviewBean> listdata = new ArrayList<GridviewBean>();

		GridviewBean data1, data2, data3;
		data1 = new GridviewBean();
		data1.name = "\u5168\u90e8\u63a8\u8350";
		data1.choose = false;
		listdata.add(data1);
		data2 = new GridviewBean();
		data2.name = "\u7ade\u5f69\u5355\u5173";
		data2.choose = false;
		listdata.add(data2);
		data3 = new GridviewBean();
		data3.name = "\u7ade\u5f69\u4e32\u5173";
		data3.choose = false;
		listdata.add(data3);

		/** 设置初始内容 */
		listdata.get(mDialogPosition).choose = true;

		mGridviewDialog = new PublicGridviewPopup(JcRecommendFragment.this, listdata);
		mGridviewDialog.show(tvTitle);

		mGridviewDialog.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDialogPosition = position;
				mGridviewDialog.dismiss();
				tvTitle.setText(listdata.get(position).name);
				
				// The item index is sent as it is, so the first item sends passType 0 and the
				// third sends 2.
				passType = position;
				
				initHttpRequest(RequestTimeEnum.FIRST_TIME);
			}
		});
	}

	/** 刷新标签内容 */
	private void initLabelText() {
		int grayColor = getResources().getColor(R.color.text_color_999999);
		int redColor = getResources().getColor(R.color.public_base_color);

		// Every label goes gray first, so exactly one stays red; an index outside 1 to 3 leaves
		// all three gray.
		tvLabelAll.setTextColor(grayColor);
		tvLabelYxbd.setTextColor(grayColor);
		tvLabelWjfa.setTextColor(grayColor);

		switch (mLabelIndex) {
		case 1:
			tvLabelAll.setTextColor(redColor);
			break;
		case 2:
			tvLabelYxbd.setTextColor(redColor);
			break;
		case 3:
			tvLabelWjfa.setTextColor(redColor);
			break;
		}
	}

	/** 刷新排序内容 */
	private void initRankText() {
		int grayColor = getResources().getColor(R.color.text_color_999999);
		int redColor = getResources().getColor(R.color.public_base_color);

		Drawable drawableBlack = this.getResources().getDrawable(R.drawable.game_rank_downward_black);
		Drawable drawableRed = this.getResources().getDrawable(R.drawable.game_rank_downward_red);

		// An index other than 1 or 2 changes neither option.
		switch (mRankIndex) {
		case 1:
			tvRankWinRate.setTextColor(redColor);
			ivArrowWinRate.setImageDrawable(drawableRed);
			tvRankPopularity.setTextColor(grayColor);
			ivArrowPopularity.setImageDrawable(drawableBlack);
			break;
		case 2:
			tvRankWinRate.setTextColor(grayColor);
			ivArrowWinRate.setImageDrawable(drawableBlack);
			tvRankPopularity.setTextColor(redColor);
			ivArrowPopularity.setImageDrawable(drawableRed);
			break;
		}
	}

	/** 发送网络请求 */
	private void initHttpRequest(RequestTimeEnum requestTimeEnum) {
		if (NetworkUtil.isNetworkAvailable()) {
			// Only a first load resets pageNum, starts a new list and shows the loading dialog;
			// refresh and load-more go straight to the request.
			if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
				// 刷新用户信息
				new PublicHttpRequest().getUserInfo(null);
				pageNum = 1;// 初始化页数为1
				mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();// 数据源

				// 实例化加载器
				mLoadingDialog = new LoadingDialog(JcRecommendFragment.this, getString(R.string.public_loading_text_load_data), false);
				mLoadingDialog.show();// 开启
			}
			httpRequest(requestTimeEnum);
		} else {
			NetworkUtil.setNetWorkDialog(JcRecommendFragment.this);// 网络设置
		}
	}

	/** 发送网络请求 */
	private void httpRequest(final RequestTimeEnum requestTimeEnum) {
		HttpManager manager = WinnerApplication.getInstance().getHttpManager();
		// The list this request fills; a later first load or refresh replaces mGameListData.
		final List<JcGameListEntity.JcGameObject> requestList = mGameListData;
	
		manager.getWithoutVerify(ParamsMap.jcPlanPageQuery(passType, planType, sortType, pageNum, pageSize, 407, ""), JcGameListEntity.class, new HttpManager.OnHttpListener() {

			@Override
			public void onSuccess(EntityObject result) {
				// The dialog and the refresh or load-more spinner are closed before the stale
				// check, so they close even when the answer is dropped.
				if (null != mLoadingDialog) {
					mLoadingDialog.dismiss();
				}
				if (requestTimeEnum == RequestTimeEnum.REFRESH) {
					lvGames.onRefreshComplete();
				} else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
					lvGames.onLoadMoreComplete();
				}
				// An answer for an earlier sort or label is dropped.
				if (requestList != mGameListData) {
					return;
				}
				
				JcGameListEntity gameListEntity = (JcGameListEntity) result;
				if (null == gameListEntity || null == gameListEntity.datas || null == gameListEntity.datas.page) {
					return;
				}
				// Example: page 2 arrives with totalPage 2; pageNum becomes 3, 3 > 2, so load-more
				// is switched off.
				pageNum ++;// 页数自加
				totalPage = gameListEntity.datas.page.totalPage;// 获取总页数
				if (pageNum > totalPage) {
					lvGames.setCanLoadMore(false);
				} else {
					lvGames.setCanLoadMore(true);
				}

				// An empty page still rebuilds the list. After a first load or refresh,
				// mGameListData was just emptied, so the old rows disappear and the no-data text
				// shows; after a load-more the rows already loaded stay and the text stays hidden.
				if (null == gameListEntity.datas.page.result || gameListEntity.datas.page.result.size() == 0) {
					// An empty page still rebuilds the list. After a first load or refresh,
					// mGameListData was just emptied, so the old rows disappear and the no-data
					// text shows; after a load-more the rows already loaded stay and the text
					// stays hidden.
					tvNoData.setVisibility(mGameListData.isEmpty() ? View.VISIBLE : View.GONE);
					constructionGames(requestTimeEnum);
					return;
				}

				// New rows are added after the ones already loaded, so pages stay in request
				// order.
				mGameListData.addAll(gameListEntity.datas.page.result);// 保存数据
				tvNoData.setVisibility(View.GONE);
				constructionGames(requestTimeEnum);
			}

			@Override
			public void onFailure(Exception e, String errorMsg) {
				if (null != mLoadingDialog) {
					mLoadingDialog.dismiss();
				}
				if (requestTimeEnum == RequestTimeEnum.REFRESH) {
					lvGames.onRefreshComplete();
				} else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
					lvGames.onLoadMoreComplete();
				}
				// Failure leaves pageNum, totalPage and the rows unchanged, so the next load-more
				// asks for the same page again.
				ToastUtil.showToast(errorMsg);
			}
		});
	}
	
	/** 初始化列表内容 */
	private void constructionGames(RequestTimeEnum requestTimeEnum) {
		// On a load-more the first visible row and its pixel offset are saved, because setting a
		// new adapter would scroll the list back to the top.
		int position = 0;
		int top = 0;
		View firstChild;
		if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
			firstChild = lvGames.getChildAt(0);
			position = lvGames.getFirstVisiblePosition();
			if (null == firstChild) {
				top = 0;
			} else {
				// Example: row 7 is first and sits 40 px above the list's top, so position is 7
				// and top is -40; setSelectionFromTop(7, -40) restores that view after the
				// rebuild.
				top = firstChild.getTop();
			}
		}
		// A new adapter is built on the current list every time, so a first load or refresh shows
		// only the new rows.
		mGamesAdapter = new ExpertPlanRecomendJczqAdapter(JcRecommendFragment.this, mGameListData);
		lvGames.setAdapter(mGamesAdapter);
		if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
			lvGames.setSelectionFromTop(position, top);
		}
		mGamesAdapter.notifyDataSetChanged();// 刷新
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(JcRecommendFragment.this);
		
		// 标记需要刷新时，延迟重新加载页面
		if (VariateData.shouldRefreshDanguan) {
			VariateData.shouldRefreshDanguan = false;
			
			// After 500 ms the list reloads from page 1 through httpRequest directly, so no
			// network check is made and no new loading dialog is shown.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 刷新用户信息
					new PublicHttpRequest().getUserInfo(null);
					
					pageNum = 1;
					mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
					httpRequest(RequestTimeEnum.FIRST_TIME);
				}
			}, 500L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(JcRecommendFragment.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed and switches the main tab instead of closing this screen; other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FunctionUtil.changeMainTabTag(JcRecommendFragment.this, "1");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
