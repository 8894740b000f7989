/*
 * Binds this big-data prediction screen and fills it from one HTTP request for the prediction
 * list. It shows a status panel while loading or when a load fails. onCreate runs initHttpRequest
 * with FIRST_TIME, which shows the loading animation, asks for user info, then calls httpRequest.
 * httpRequest is re-run with REFRESH on pull-down and with LOAD_AGAIN from onResume, but onResume
 * does so only when the shared flag VariateData.shouldRefreshChuanguan is set. A successful
 * response fills the counters and the hit rate, then constructionGames rebuilds the grouped game
 * list through dataTranslate and sets the final status panel. Pressing back twice within 2000 ms
 * finishes the screen and calls ActivityManager exit.
 */
package com.briviza.fh.winner.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.bd.BDCreatePlanActivity;
import com.briviza.fh.winner.activity.bd.BDHistoryRecordActivity;
import com.briviza.fh.winner.adapter.BDPredictionGamesELAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.BDPredictionGameBean;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.BDPredictionListEntity;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.enums.LoadStatuEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.TimeUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PullToRefreshView2;
import com.briviza.fh.winner.view.SpecExpandableListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FragmentActivity, so it is a screen of its own. It is its own click listener and its own
 * pull-down refresh listener.
 */
public class BDPredictionFragment extends FragmentActivity implements View.OnClickListener, PullToRefreshView2.OnHeaderRefreshListener {


    /**
     * 顶部标题
     */
    private TextView tvTitle;

    /**
     * 提示滑动到顶部
     */
    private TextView tvTopTip;

    /**
     * 历史记录
     */
    private TextView tvHistoryRecord;

    /**
     * 下拉刷新
     */
    private PullToRefreshView2 mPullToRefreshView;

    /**
     * 大数据预测，滚动内容部分
     */
    private TextView tvGameData;
    /**
     * Set from entity.datas.ycsfCount on every successful response whose datas is present.
     */
    private TextView tvArithmetic;
    /**
     * Shows the hit rate derived from mzl, and keeps its previous text whenever mzl is empty.
     */
    private TextView tvHistory;

    /**
     * 加载时，页面效果
     */
    private LinearLayout linearLoad;

    /**
     * 加载的图片
     */
    private ImageView ivLoadImage;

    /**
     * 加载的文字
     */
    private TextView tvLoadText;

    /**
     * 订阅全部比赛现价
     */
    private TextView tvOrderAllMoney;

    /**
     * 订阅比赛个数
     */
    private TextView tvOrderNumber;

    /**
     * 立即订阅
     */
    private TextView tvOrderNow;

    /**
     * 我的推荐结果分析
     */
    private TextView tvResultAnalyst;

    /**
     * 创建计划
     */
    private TextView tvCreatePlan;

    /**
     * 比赛列表ExpandListView
     */
    private SpecExpandableListView lvGames;

    /**
     * 再按一次返回键退出的计时
     */
    private long mExitTime;
    /**
     * 网络加载dialog
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 最新加载的时间
     */
    String loadTime = "最近更新为:刚刚";

    /**
     * constructionGames builds a new adapter on every successful response and does not update this
     * one in place.
     */
    private BDPredictionGamesELAdapter adapter;

    /**
     * 比赛 一级条目集合
     */
    private List<String> groupList;

    /**
     * 比赛 每个一级条目 的子条目集合
     */
    private List<List<BDPredictionGameBean>> childlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_fragment_big_data_prediction);
        initUI();
        // FIRST_TIME is the only request type that shows the loading panel and asks for user info
        // before fetching the list.
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    /**
     * 初始化页面控件，并外界监听监听事件
     */
    private void initUI() {

        tvTitle = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_title);
        tvTopTip = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_top_tip);
        tvHistoryRecord = (TextView) findViewById(R.id.ab_fragment_big_data_prediction_tv_history_record);

        mPullToRefreshView = (PullToRefreshView2) findViewById(R.id.tab_fragment_big_data_prediction_pull_refresh_view);

        tvGameData = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_game_data);
        tvArithmetic = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_arithmetic);
        tvHistory = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_history);

        linearLoad = (LinearLayout) findViewById(R.id.tab_fragment_big_data_prediction_linear_no_data);
        ivLoadImage = (ImageView) findViewById(R.id.tab_fragment_big_data_prediction_iv_image);
        tvLoadText = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_text);

        tvOrderAllMoney = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_order_all_money);
        tvOrderNow = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_order_now);

        tvOrderNumber = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_order_number);
        tvResultAnalyst = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_result_analyst);
        tvCreatePlan = (TextView) findViewById(R.id.tab_fragment_big_data_prediction_tv_create_plan);

        lvGames = (SpecExpandableListView) findViewById(R.id.tab_fragment_big_data_prediction_lv_games);

        // Sets a fixed HTML string with a coloured price through Html.fromHtml once at setup. It
        // is never taken from the server response.
        tvOrderAllMoney.setText(Html.fromHtml("<font color='#f34649'>58元</font>订阅全部比赛"));
        tvHistoryRecord.setOnClickListener(this);
        tvOrderNow.setOnClickListener(this);
        tvCreatePlan.setOnClickListener(this);

        // A pull-down gesture calls onHeaderRefresh, which fetches the list again with REFRESH.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    /**
     * 设置页面的网络情况
     */
    private void setLoadStatu(LoadStatuEnum loadStatuEnum) {

        // Every state except LOAD_SUCCESS_HAS_DATA makes the panel visible, and
        // LOAD_SUCCESS_HAS_DATA hides it.
        if (loadStatuEnum == LoadStatuEnum.LOADING) {
            linearLoad.setVisibility(View.VISIBLE);
            // The error states draw their icon as a background, so the background is cleared
            // first. Otherwise an earlier error icon would stay visible behind the animation.
            ivLoadImage.setBackground(null);
            ivLoadImage.setImageResource(R.anim.loading_animation);
            Drawable drawable = ivLoadImage.getDrawable();
            // The cast assumes R.anim.loading_animation inflates to an animation-list. Any other
            // drawable type throws ClassCastException here.
            AnimationDrawable anim = (AnimationDrawable) drawable;
            // Calling stop before start makes the animation play again from its first frame even
            // if it is already running.
            anim.stop();
            anim.start();
            tvLoadText.setText(getResources().getString(R.string.linear_loading_model_loading));
        } else if (loadStatuEnum == LoadStatuEnum.LOAD_NETWORK_ERROR) {
            linearLoad.setVisibility(View.VISIBLE);
            // Clears the animation image so the static icon set as the background is not covered
            // by it.
            ivLoadImage.setImageDrawable(null);
            ivLoadImage.setBackgroundResource(R.drawable.ic_my_rss_no_data);
            tvLoadText.setText(getResources().getString(R.string.linear_loading_model_load_no_network));
        } else if (loadStatuEnum == LoadStatuEnum.LOAD_SERVER_FAIL) {
            linearLoad.setVisibility(View.VISIBLE);
            ivLoadImage.setImageDrawable(null);
            ivLoadImage.setBackgroundResource(R.drawable.ic_my_rss_no_data);
            tvLoadText.setText(getResources().getString(R.string.linear_loading_model_load_error));
        } else if (loadStatuEnum == LoadStatuEnum.LOAD_SUCCESS_NO_DATA) { // 暂无数据
            linearLoad.setVisibility(View.VISIBLE);
            ivLoadImage.setImageDrawable(null);
            ivLoadImage.setBackgroundResource(R.drawable.ic_my_rss_no_data);
            tvLoadText.setText(getResources().getString(R.string.linear_loading_model_load_success_no_data));
        } else if (loadStatuEnum == LoadStatuEnum.LOAD_SUCCESS_HAS_DATA) { // 有数据
            linearLoad.setVisibility(View.GONE);
        }

    }

    /**
     * 对是否第一次启动该fragment进行判断
     */
    private void initHttpRequest(RequestTimeEnum requestTimeEnum) {

        // Without a network connection, no request is sent and only the no-network panel is shown.
        if (NetworkUtil.isNetworkAvailable()) { // 有网络
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                // 网络请求，获取用户信息
                new PublicHttpRequest().getUserInfo(null);
                //设置进入页面后页面效果
                setLoadStatu(LoadStatuEnum.LOADING);
            }
            // Any call other than FIRST_TIME skips the loading panel and goes straight to the
            // request.
            httpRequest(requestTimeEnum);
        } else { // 无网络
            setLoadStatu(LoadStatuEnum.LOAD_NETWORK_ERROR);
        }
    }

    /**
     * 网络请求
     */
    private void httpRequest(final RequestTimeEnum requestTimeEnum) {

        // Sends ParamsMap.BDPrediction() through getWithoutVerify and parses the response as
        // BDPredictionListEntity. The request type captured here decides how both callbacks
        // finish.
        WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.BDPrediction(), BDPredictionListEntity.class, new HttpManager.OnHttpListener() {

            @Override
            public void onSuccess(EntityObject result) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // Only a pull-down refresh has an open header to close. FIRST_TIME and LOAD_AGAIN
                // leave the header alone.
                if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                BDPredictionListEntity entity = (BDPredictionListEntity) result;
                // If the entity or its datas is null, nothing changes, so on a first load the
                // loading animation keeps showing.
                if (entity != null && entity.datas != null) {
                    tvGameData.setText(entity.datas.matchCount);
                    tvArithmetic.setText(entity.datas.ycsfCount);
                    // mzl is read as a fraction and shown as a percentage, so "0.5" displays as
                    // "50.0%". A null or empty mzl leaves the hit rate as it was.
                    if (FunctionUtil.strNotNull(entity.datas.mzl)) {
                        tvHistory.setText(Double.parseDouble(entity.datas.mzl) * 100 + "%");
                    }
                    // Both branches call constructionGames, and it sets the status again by
                    // counting days that have games. For example, a non-empty dayPlanList whose
                    // days all have empty planViewlist still ends with the no-data panel.
                    if (entity.datas.dayPlanList != null && entity.datas.dayPlanList.size() > 0) {
                        setLoadStatu(LoadStatuEnum.LOAD_SUCCESS_HAS_DATA);
                        constructionGames(entity.datas.dayPlanList);
                    } else {
                        setLoadStatu(LoadStatuEnum.LOAD_SUCCESS_NO_DATA);
                        // A null dayPlanList is passed on as well. The loop guard in
                        // constructionGames treats null as empty, so the list ends up hidden.
                        constructionGames(entity.datas.dayPlanList);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // On a first load, the animation is replaced by the server-failure panel.
                // LOAD_AGAIN changes no panel and only shows the toast.
                if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                    setLoadStatu(LoadStatuEnum.LOAD_SERVER_FAIL); // 结束第一次加载的动画
                }
                // Shows errorMsg for every failure, whatever the request type.
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * 构造比赛界面
     */
    private void constructionGames(List<BDPredictionListEntity.DayPlanListBean> dayPlanList) {

        //记录当前列表位置
        View v = lvGames.getChildAt(0);
        // Records the adapter position of the first visible row and the pixel offset of its view.
        // A rebuilt list then returns to the same place; for example, position 4 at top -30 is
        // restored as position 4, 30 px above the top.
        int index = lvGames.getFirstVisiblePosition();
        // With no child views, such as on the first build or after an empty list, the offset falls
        // back to 0.
        int top = (v == null) ? 0 : v.getTop();

        //赛事信息的赋值
        groupList = new ArrayList<String>();
        // Both lists are created anew, so lists held by the previous adapter are left as they
        // were.
        childlist = new ArrayList<List<BDPredictionGameBean>>();

        for (int i = 0; dayPlanList != null && i < dayPlanList.size(); i++) {

            List<BDPredictionListEntity.PlanViewlistBean> oneDayList = dayPlanList.get(i).planViewlist;

            // A day with no games gets neither a header in groupList nor an entry in childlist, so
            // the two lists stay aligned. The adapter receives both lists exactly as built here.
            if (oneDayList != null && oneDayList.size() > 0) {
                // The header reads week, date and game count, for example "周一 05-02 (共3场)".
                groupList.add(dayPlanList.get(i).week + " " + dayPlanList.get(i).areaDate + " (共" + oneDayList.size() + "场)");
                // Each game of the day goes through dataTranslate in server order, so child
                // positions match planViewlist order.
                List<BDPredictionGameBean> oneDayGames = new ArrayList<BDPredictionGameBean>();
                for (int m = 0; m < oneDayList.size(); m++) {
                    oneDayGames.add(dataTranslate(oneDayList.get(m)));
                }
                childlist.add(oneDayGames);
            }
        }
        // 判断是否有数据
        if (childlist != null && childlist.size() > 0) {
            setLoadStatu(LoadStatuEnum.LOAD_SUCCESS_HAS_DATA);
            lvGames.setVisibility(View.VISIBLE);
        } else {
            setLoadStatu(LoadStatuEnum.LOAD_SUCCESS_NO_DATA);
            lvGames.setVisibility(View.GONE);
        }

        // The adapter gets the same two lists that were built above, at matching indexes.
        adapter = new BDPredictionGamesELAdapter(this, groupList, childlist);
        lvGames.setAdapter(adapter);
        // A null indicator removes the default expand arrow from group headers.
        lvGames.setGroupIndicator(null);


        lvGames.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        lvGames.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Read right after setAdapter, while every group is still collapsed, so the count equals
        // the number of groups. It is read once before the loop because each expandGroup adds
        // child rows to the count.
        int groupCount = lvGames.getCount();
        for (int i = 0; i < groupCount; i++) {
            // Opens every day's games after each rebuild, so the saved position refers to a fully
            // expanded list.
            lvGames.expandGroup(i);  //每次都展开列表
        }

        //调整到刷新之前的位置
        lvGames.setSelectionFromTop(index, top);
        adapter.notifyDataSetChanged();
        FunctionUtil.scorllTotop(tvTopTip);
    }

    /**
     * 一场比赛 数据转换
     */
    private BDPredictionGameBean dataTranslate(BDPredictionListEntity.PlanViewlistBean bean) {
        // Copies plan fields into the bean that the adapter uses. Nested parts that are null are
        // skipped, and those fields keep their default values.
        BDPredictionGameBean gameBean = new BDPredictionGameBean();
        gameBean.no = bean.no;
        gameBean.time = bean.createTime;
        gameBean.haveBuy = bean.haveBuy;
        gameBean.price = bean.salePrice;
        gameBean.join = bean.subsCount;

        if (bean.planExtraInfo != null) {
            gameBean.probability = bean.planExtraInfo.hitPercentage;
        }

        if (bean.lastRaces != null) {
            gameBean.viewNo = bean.lastRaces.viewNo;
            gameBean.category = bean.lastRaces.leagueName;
            gameBean.homeTeam = bean.lastRaces.homeTeam;
            gameBean.guestTeam = bean.lastRaces.guestTeam;
            // Overwrites the createTime stored earlier with the match time whenever lastRaces is
            // present, so createTime is shown only for plans without race data.
            gameBean.time = bean.lastRaces.matchTime;

            if (bean.lastRaces.racesExtraInfo != null) {
                gameBean.winSp = bean.lastRaces.racesExtraInfo.ouWinRate;
                gameBean.pingSp = bean.lastRaces.racesExtraInfo.ouDeuceRate;
                gameBean.beatSp = bean.lastRaces.racesExtraInfo.ouLoseRate;
            }
        }

        // Recommendation flags are set only for purchased plans, using substring checks on
        // forecastItems. Each check is independent, so "31" sets both home win and draw, and "10"
        // sets both draw and guest win.
        if (bean.haveBuy && bean.planExtraInfo != null && FunctionUtil.strNotNull(bean.planExtraInfo.forecastItems)) {
            if (bean.planExtraInfo.forecastItems.contains("3")) {
                gameBean.recommendHomeWin = true;
            }
            if (bean.planExtraInfo.forecastItems.contains("1")) {
                gameBean.recommendPing = true;
            }
            if (bean.planExtraInfo.forecastItems.contains("0")) {
                gameBean.recommendGuestWin = true;
            }
        }
        return gameBean;
    }

    /**
     * 下拉刷新执行监听事件
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView2 view) {
        // Delays the work by 100 ms through a Handler posted from this UI callback. The network
        // check and the request therefore run shortly after the gesture.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (NetworkUtil.isNetworkAvailable()) {
                    // The header shows the time saved at the previous refresh before loadTime is
                    // updated for the next one. The first refresh shows the initial text.
                    mPullToRefreshView.setLastUpdated(loadTime);
                    loadTime = "最近更新为:" + TimeUtil.getTime2();
                    httpRequest(RequestTimeEnum.REFRESH);
                } else {
                    // Without a network, the header is closed at once and the network dialog
                    // opens. No request is sent.
                    mPullToRefreshView.onHeaderRefreshComplete();
                    NetworkUtil.setNetWorkDialog(BDPredictionFragment.this);
                }
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics SDK each time the screen leaves the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is a shared static set outside this class. Clearing it before the reload means
        // one setting triggers at most one reload.
        if (NetworkUtil.isNetworkAvailable() && VariateData.shouldRefreshChuanguan){
            VariateData.shouldRefreshChuanguan = false;
            // Waits 500 ms, then reloads user info and the list. LOAD_AGAIN neither closes a
            // refresh header nor shows a failure panel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PublicHttpRequest().getUserInfo(null);
                    httpRequest(RequestTimeEnum.LOAD_AGAIN);
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference, and each branch opens its screen with an explicit
        // Intent.
        if (v == tvHistoryRecord) {  // 历史记录
            Intent intent = new Intent(BDPredictionFragment.this, BDHistoryRecordActivity.class);
            startActivity(intent);
        } else if (v == tvCreatePlan) { //创建计划
            Intent intent = new Intent(BDPredictionFragment.this, BDCreatePlanActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the toast. For example, a
            // press at t=10000 shows the toast and a second press at t=11500 (1500 ms later)
            // exits, but a press at t=12500 shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showToast(BDPredictionFragment.this, "再按一次返回键退出");
                mExitTime = System.currentTimeMillis();
            } else {
                BDPredictionFragment.this.finish();
                // Finishes this screen, then asks ActivityManager to exit the app.
                ActivityManager.getInstance().exit();
            }
            // Consumes the back key, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
