/*
 * Shows the user's package list, loaded page by page from the server into a pull-to-refresh list.
 * onCreate makes the first request, pull-to-refresh starts again from page 1 with a new list, and
 * load-more asks for the next page while pageNum does not pass totalPage. Every path goes through
 * httpRequest. On success it moves pageNum forward, stores the server's totalPage, adds the new
 * items to myPackageListData and rebuilds the adapter. On success or failure it ends the list's
 * refresh or load-more spinner, whichever started the call.
 */
package com.briviza.fh.winner.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.MyPackageAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.MyPackageListEntity;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的战果包
 */
@Deprecated
public class MyPackageActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ibBack;
    private TextView tvTitle;
    private LinearLayout linearNoData;
    private LinearLayout linearHotRecommend;
    private PerfectCustomListView lvGames;
    private MyPackageAdapter mMyPackageAdapter;
    private List<MyPackageListEntity.MyPackageObject> myPackageListData;
    /**
     * pageNum is the next page to ask for. totalPage starts at 2 so the first load-more check
     * passes before the server has sent the real count. pageSize sets how many items each request
     * asks for.
     */
    private int pageNum = 1;
    private int totalPage = 2;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_package);
        ActivityManager.getInstance().addActivity(this);
        initUI();
        // Hides the list's end footer until pages have been loaded.
        lvGames.mEndRootView.setVisibility(View.GONE);
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        ibBack = (ImageButton) findViewById(R.id.my_package_ib_back);
        tvTitle = (TextView) findViewById(R.id.my_package_tv_title);
        linearNoData = (LinearLayout) findViewById(R.id.my_package_linear_no_data);
        linearHotRecommend = (LinearLayout) findViewById(R.id.my_package_linear_tuijian_more);
        lvGames = (PerfectCustomListView) findViewById(R.id.my_package_lv_games);
        ibBack.setOnClickListener(new BackListener(this, null, 1));
        tvTitle.setOnClickListener(this);
        linearHotRecommend.setOnClickListener(this);

        lvGames.setCanRefresh(true);
        lvGames.setCanLoadMore(true);
        lvGames.setAutoLoadMore(true);
        lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable()) {
                    lvGames.setAutoLoadMore(true);
                    lvGames.setClickable(true);
                    lvGames.setCanLoadMore(true);
                    // Sets the page back to 1 and replaces the list, so a refresh reloads from the
                    // start and does not add to the old items.
                    pageNum = 1;
                    myPackageListData = new ArrayList<MyPackageListEntity.MyPackageObject>();
                    httpRequest(RequestTimeEnum.REFRESH);
                } else {
                    if (lvGames != null)
                        lvGames.onRefreshComplete();
                    NetworkUtil.setNetWorkDialog(MyPackageActivity.this);
                }
            }
        });
        lvGames.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkAvailable()) {
                    // Example: after page 3 of 3 succeeds, pageNum is 4 and totalPage is 3. The
                    // next load-more sends no request and turns load-more off.
                    if (pageNum <= totalPage)
                        httpRequest(RequestTimeEnum.LOAD_MORE);
                    else {
                        lvGames.onLoadMoreComplete();
                        lvGames.setCanLoadMore(false);
                    }
                } else {
                    if (lvGames != null)
                        lvGames.onLoadMoreComplete();
                    NetworkUtil.setNetWorkDialog(MyPackageActivity.this);
                }
            }
        });
    }

    /**
     * 控件点击触发事件
     *
     * @param v 控件实体
     */
    @Override
    public void onClick(View v) {
        // Closes this screen, then sends the changeMainTabAction broadcast with index "3" to
        // whatever receiver is registered for that action.
        if (v == linearHotRecommend) {
            finish();
            Intent broadCastIntent = new Intent();
            broadCastIntent.putExtra("index", "3");
            broadCastIntent.setAction("changeMainTabAction");
            sendBroadcast(broadCastIntent);
        } else if (v == tvTitle) {

        }
    }

    /**
     * 发起网络请求，初始化战果包数据
     */
    private void initHttpRequest(final RequestTimeEnum requestTimeEnum) {
        if (NetworkUtil.isNetworkAvailable()) {
            // Only the first load resets paging state and shows the loading dialog. Other request
            // types keep the current pageNum.
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                pageNum = 1;
                myPackageListData = new ArrayList<MyPackageListEntity.MyPackageObject>();
                initLoadDialog(null);
            }
            httpRequest(requestTimeEnum);
        } else
            NetworkUtil.setNetWorkDialog(this);
    }

    private void httpRequest(final RequestTimeEnum requestTimeEnum) {
        WinnerApplication.getInstance().getHttpManager().get(ParamsMap.myWinPackagePageQuery(pageNum, pageSize), MyPackageListEntity.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {
                // Each success path closes the spinner that started this request, so the list is
                // not left stuck in its refreshing or loading state.
                mLoadingDialog.dismiss();
                if (requestTimeEnum == RequestTimeEnum.REFRESH)
                    lvGames.onRefreshComplete();
                else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE)
                    lvGames.onLoadMoreComplete();
                MyPackageListEntity entity = (MyPackageListEntity) result;
                if (null != entity && null != entity.datas && null != entity.datas.page) {
                    // pageNum only moves forward when the response has a page object. An empty or
                    // failed response leaves it as it was, so the next attempt asks for the same
                    // page again.
                    pageNum++;
                    totalPage = entity.datas.page.totalPage;
                    // Example: totalPage 1 means pageNum goes from 1 to 2, which is more than 1,
                    // so load-more turns off after the single page.
                    if (pageNum > totalPage)
                        lvGames.setCanLoadMore(false);
                    else
                        lvGames.setCanLoadMore(true);
                    // An empty result shows the no-data area and hides the recommend link, and
                    // leaves myPackageListData unchanged.
                    if (null == entity.datas.page.result || entity.datas.page.result.size() == 0) {
                        linearNoData.setVisibility(View.VISIBLE);
                        linearHotRecommend.setVisibility(View.GONE);
                    } else {
                        // Makes sure a list exists before addAll.
                        if (myPackageListData == null || myPackageListData.size() == 0)
                            myPackageListData = new ArrayList<MyPackageListEntity.MyPackageObject>();
                        linearNoData.setVisibility(View.GONE);
                        myPackageListData.addAll(entity.datas.page.result);
                        constructionWinPackages(requestTimeEnum);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {

                // Failure also ends the matching spinner and shows the server's message. pageNum
                // stays the same, so a retry asks for the same page.
                mLoadingDialog.dismiss();
                if (requestTimeEnum == RequestTimeEnum.REFRESH)
                    lvGames.onRefreshComplete();
                else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE)
                    lvGames.onLoadMoreComplete();
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * 构建战果包逻辑处理
     */
    private void constructionWinPackages(RequestTimeEnum requestTimeEnum) {
        // A new adapter is built over the whole combined list after every successful page, so the
        // list shows all pages loaded so far.
        mMyPackageAdapter = new MyPackageAdapter(this, myPackageListData);
        lvGames.setAdapter(mMyPackageAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 重写键盘事件，按下返回键执行相应事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
