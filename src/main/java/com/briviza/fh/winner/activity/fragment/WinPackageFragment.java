/*
 * Lists author packages from the server in the chosen sort order. onCreate binds the views and
 * makes the first request behind a loading dialog. Tapping a sort label or its arrow updates the
 * paired sortTypeStateEnum and sortType fields, restyles the labels and sends the request again
 * with the new sortType. Pull-to-refresh sends the same request tagged REFRESH, and its callbacks
 * end the refresh indicator. Each successful non-empty response replaces the list adapter, and the
 * back key switches the main tab instead of closing.
 */
package com.briviza.fh.winner.activity.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.WinPackageAdapter;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.WinPackageListEntity;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.enums.SortTypeStateEnum;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;

import java.util.List;

@Deprecated
public class WinPackageFragment extends FragmentActivity implements
		View.OnClickListener {

	private TextView tvTitle;

	private ImageView ivQuestion;
	private TextView tvLabelWinRate, tvLabelPopularity, tvLabelPrice;
	private ImageView ivLabelWinRateArrow, ivLabelPopularityArrow,
			ivLabelPriceArrow;
	private PerfectCustomListView lvPackages;

	private LoadingDialog mLoadingDialog;
	private WinPackageAdapter mWinPackageAdapter;

	// 排序状态
	private SortTypeStateEnum sortTypeStateEnum = SortTypeStateEnum.WIN_RATE_DOWN;
	// 排序类型 3命中率降序,4命中率升序,1销量降序,0销量升序
	private String sortType = "3";

	private long mExitTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab_fragment_win_package);

		initUI();
		initHttpRequest();
	}

	private void initUI() {
		tvTitle = (TextView) findViewById(R.id.tab_fragment_win_package_title);

		ivQuestion = (ImageView) findViewById(R.id.tab_fragment_win_package_arrow);
		tvLabelWinRate = (TextView) findViewById(R.id.tab_fragment_win_package_tv_win_rate);
		ivLabelWinRateArrow = (ImageView) findViewById(R.id.tab_fragment_win_package_iv_win_rate_arrow);
		tvLabelPopularity = (TextView) findViewById(R.id.tab_fragment_win_package_tv_popularity);
		ivLabelPopularityArrow = (ImageView) findViewById(R.id.tab_fragment_win_package_iv_popularity_arrow);
		tvLabelPrice = (TextView) findViewById(R.id.tab_fragment_win_package_tv_price);
		ivLabelPriceArrow = (ImageView) findViewById(R.id.tab_fragment_win_package_iv_price_arrow);
		lvPackages = (PerfectCustomListView) findViewById(R.id.tab_fragment_win_package_lv_packages);

		ivQuestion.setOnClickListener(this);
		tvLabelWinRate.setOnClickListener(this);
		ivLabelWinRateArrow.setOnClickListener(this);
		tvLabelPopularity.setOnClickListener(this);
		ivLabelPopularityArrow.setOnClickListener(this);
		tvLabelPrice.setOnClickListener(this);
		ivLabelPriceArrow.setOnClickListener(this);

		// Only pull-to-refresh is enabled; the server returns the whole list in one response, so
		// there is no paging.
		lvPackages.setCanRefresh(true);
		lvPackages.setCanLoadMore(false);
		lvPackages.setAutoLoadMore(false);
		lvPackages
				.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The refresh indicator must be ended by hand when offline, because no
						// request will run to end it in a callback.
						if (NetworkUtil.isNetworkAvailable()) {
							lvPackages.setClickable(true);
							lvPackages.setCanLoadMore(false);
							lvPackages.setAutoLoadMore(false);
							httpRequest(RequestTimeEnum.REFRESH);
						} else {
							if (lvPackages != null) {
								lvPackages.onRefreshComplete();
							}

							NetworkUtil
									.setNetWorkDialog(WinPackageFragment.this);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		if (v == ivQuestion) {

		} else if (v == tvLabelWinRate || v == ivLabelWinRateArrow) {
			// Win-rate taps toggle direction. From WIN_RATE_DOWN ("3") a tap gives WIN_RATE_UP
			// ("4"), and a second tap returns to "3". From either sales state a tap always starts
			// at WIN_RATE_DOWN.
			if (sortTypeStateEnum == SortTypeStateEnum.WIN_RATE_DOWN) {
				sortTypeStateEnum = SortTypeStateEnum.WIN_RATE_UP;
				sortType = "4";
			} else if (sortTypeStateEnum == SortTypeStateEnum.WIN_RATE_UP) {
				sortTypeStateEnum = SortTypeStateEnum.WIN_RATE_DOWN;
				sortType = "3";
			} else {
				sortTypeStateEnum = SortTypeStateEnum.WIN_RATE_DOWN;
				sortType = "3";
			}

			// sortType is already updated here, and httpRequest reads that field when building the
			// request parameters.
			initLabelText();
			initHttpRequest();

		} else if (v == tvLabelPopularity || v == ivLabelPopularityArrow) {
			// Sales uses the same toggle: SALE_DOWN ("1") becomes SALE_UP ("0"), and any other
			// state starts at SALE_DOWN.
			if (sortTypeStateEnum == SortTypeStateEnum.SALE_DOWN) {
				sortTypeStateEnum = SortTypeStateEnum.SALE_UP;
				sortType = "0";
			} else if (sortTypeStateEnum == SortTypeStateEnum.SALE_UP) {
				sortTypeStateEnum = SortTypeStateEnum.SALE_DOWN;
				sortType = "1";
			} else {
				sortTypeStateEnum = SortTypeStateEnum.SALE_DOWN;
				sortType = "1";
			}

			initLabelText();
			initHttpRequest();
		} else if (v == tvLabelPrice || v == ivLabelPriceArrow) {
			ToastUtil.showToast("开发中，敬请期待");
		}
	}

	/**
	 * All three labels are first set to gray with a gray down arrow, then only the label for the
	 * current sortTypeStateEnum turns red with its direction arrow. The price label stays gray
	 * because no sort state refers to it.
	 */
	private void initLabelText() {
		int grayColor = getResources().getColor(R.color.text_color_494949);
		int redColor = getResources().getColor(R.color.public_base_color);

		tvLabelWinRate.setTextColor(grayColor);
		tvLabelPopularity.setTextColor(grayColor);
		tvLabelPrice.setTextColor(grayColor);

		Drawable downGrayDrawable = getResources().getDrawable(
				R.drawable.game_rank_downward_black);

		Drawable downRedDrawable = getResources().getDrawable(
				R.drawable.game_rank_downward_red);
		Drawable upRedDrawable = getResources().getDrawable(
				R.drawable.game_rank_upward_red);

		ivLabelWinRateArrow.setImageDrawable(downGrayDrawable);
		ivLabelPopularityArrow.setImageDrawable(downGrayDrawable);
		ivLabelPriceArrow.setImageDrawable(downGrayDrawable);

		if (sortTypeStateEnum == SortTypeStateEnum.WIN_RATE_DOWN) {
			tvLabelWinRate.setTextColor(redColor);
			ivLabelWinRateArrow.setImageDrawable(downRedDrawable);
		} else if (sortTypeStateEnum == SortTypeStateEnum.WIN_RATE_UP) {
			tvLabelWinRate.setTextColor(redColor);
			ivLabelWinRateArrow.setImageDrawable(upRedDrawable);
		} else if (sortTypeStateEnum == SortTypeStateEnum.SALE_DOWN) {
			tvLabelPopularity.setTextColor(redColor);
			ivLabelPopularityArrow.setImageDrawable(downRedDrawable);
		} else if (sortTypeStateEnum == SortTypeStateEnum.SALE_UP) {
			tvLabelPopularity.setTextColor(redColor);
			ivLabelPopularityArrow.setImageDrawable(upRedDrawable);
		}
	}

	/**
	 * Each call makes a new LoadingDialog and stores it in mLoadingDialog, which the callbacks
	 * dismiss. The FIRST_TIME tag keeps the callbacks from touching the pull-to-refresh indicator.
	 */
	private void initHttpRequest() {
		if (NetworkUtil.isNetworkAvailable()) {
			mLoadingDialog = new LoadingDialog(this,
					getString(R.string.public_loading_text_load_data), false);
			mLoadingDialog.show();

			httpRequest(RequestTimeEnum.FIRST_TIME);
		} else {
			NetworkUtil.setNetWorkDialog(this);
		}
	}

	/**
	 * requestTimeEnum is final so the callbacks can read it. Only REFRESH makes them call
	 * onRefreshComplete.
	 */
	private void httpRequest(final RequestTimeEnum requestTimeEnum) {
		WinnerApplication
				.getInstance()
				.getHttpManager()
				.getWithoutVerify(ParamsMap.getWinPackageList(sortType),
						WinPackageListEntity.class, new HttpManager.OnHttpListener() {

							@Override
							public void onSuccess(EntityObject entityObject) {
								// a pull-to-refresh may run before any loading dialog was created
								if (mLoadingDialog != null) {
									mLoadingDialog.dismiss();
								}

								if (RequestTimeEnum.REFRESH == requestTimeEnum) {
									lvPackages.onRefreshComplete();
								}

								WinPackageListEntity result = (WinPackageListEntity) entityObject;
								// A null result or null datas ends without a toast and leaves the
								// current list unchanged.
								if (result != null && result.datas != null) {
									if (result.datas.authorPackageList == null
											|| result.datas.authorPackageList
													.size() == 0) {
										// An empty list also leaves the previous adapter, and so
										// the previous rows, on screen.
										ToastUtil.showToast("暂无数据");
									} else {
										constructionWinPackages(result.datas.authorPackageList);
									}
								}
							}

							@Override
							public void onFailure(Exception error, String msg) {
								if (mLoadingDialog != null) {
									mLoadingDialog.dismiss();
								}

								// msg comes straight from HttpManager's failure callback and is
								// shown to the user as is.
								ToastUtil.showToast(msg);
								if (RequestTimeEnum.REFRESH == requestTimeEnum) {
									lvPackages.onRefreshComplete();
								}
							}
						});
	}

	private void constructionWinPackages(
			List<WinPackageListEntity.AuthorPackageObject> authorPackageObjects) {
		// A new adapter is built on every success, so the list is replaced, not appended to.
		mWinPackageAdapter = new WinPackageAdapter(this, authorPackageObjects);
		lvPackages.setAdapter(mWinPackageAdapter);
	}

	/**
	 * Back is consumed and switches the main tab to tag "2" through FunctionUtil, so this screen
	 * is never closed by the back key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FunctionUtil.changeMainTabTag(this, "2");

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
