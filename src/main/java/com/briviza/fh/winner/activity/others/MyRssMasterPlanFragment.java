/*
 * Shows a paged, pull-to-refresh list of master plans for the source type given in the fragment
 * arguments, loaded through the application's HttpManager. onCreate inflates the root view once,
 * wires the list listeners in initUI and starts the first load, while onCreateView only hands back
 * that same view. The initial load, the refresh listener and the load-more listener all lead into
 * httpRequest, which appends each returned page to myRssListData and has constructionMyRssGames
 * rebuild the adapter. All these paths share pageNum, totalPage and myRssListData: pageNum is the
 * next page to request, and setting it back to 1 goes together with replacing the list.
 */
package com.briviza.fh.winner.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.MasterDefinitionGameAdapter;
import com.briviza.fh.winner.adapter.PublicLoadStatuAdapter;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicMasterPlanBean;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.MyRssMasterPlanEntity;
import com.briviza.fh.winner.enums.LoadStatuEnum;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅大师方案列表Fragment
 */
public class MyRssMasterPlanFragment extends Fragment implements View.OnClickListener {

    //服务端来源标识
    private int sourceType = 0;
    //分页排序，第n页
    private int pageNum = 1;
    //总页数
    private int totalPage = 2;
    //一页有多少数据
    private int pageSize = 10;
    //当前Activity
    private Activity mActivity;
    //当前Fragment根视图
    private View vRootView;

    /**
     * Pull-to-refresh list whose footer, mEndRootView, marks the end of the data; initUI looks it
     * up once in vRootView.
     */
    private PerfectCustomListView lvGames;
    private MasterDefinitionGameAdapter mGamesAdapter;
    /**
     * Rows gathered across pages and handed whole to each new adapter; it is replaced with an
     * empty list whenever paging goes back to page 1.
     */
    private List<PublicMasterPlanBean> myRssListData;

    /**
     * Keeps the host activity for building adapters and showing the network dialog, because the
     * list and network callbacks run later, outside any lifecycle method.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root view is inflated once per fragment instance and kept, so the list and its rows
        // outlive later view recreation.
        if (vRootView == null) {
            vRootView = inflater.inflate(R.layout.activity_my_rss_game_list, null, false);
        }
        // If arguments exist they must carry sourceType as an Integer; the cast unboxes it and
        // fails when the key is absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceType = (int) bundle.get("sourceType");
        }
        LogUtil.lengLog("DEBUG", "sourceType "+sourceType);

        // initUI has to run after inflation, since it finds lvGames in vRootView, and before the
        // first request, whose callbacks use lvGames.
        initUI();
        // The end-of-list footer starts hidden so it does not show before any data has arrived.
        lvGames.mEndRootView.setVisibility(View.GONE);
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every call returns the same vRootView; if it is still attached to an earlier container
        // it must be detached first, because Android refuses to add a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) vRootView.getParent();
        if (parent != null) {
            parent.removeView(vRootView);
        }
        return vRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initUI() {
        lvGames = (PerfectCustomListView) vRootView.findViewById(R.id.my_rss_lv_games);

        // Load-more starts off; the first successful response turns it on only while pages remain.
        lvGames.setCanRefresh(true);
        lvGames.setCanLoadMore(false);
        lvGames.setAutoLoadMore(true);

        lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with an empty list, so the response replaces the rows
                // instead of being appended to them.
                if (NetworkUtil.isNetworkAvailable()) {
                    lvGames.setAutoLoadMore(true);
                    lvGames.setClickable(true);
                    lvGames.setCanLoadMore(true);
                    pageNum = 1;
                    myRssListData = new ArrayList<PublicMasterPlanBean>();
                    httpRequest(RequestTimeEnum.REFRESH);
                } else {
                    // With no network no request will end the pull indicator, so it is stopped
                    // here.
                    if (lvGames != null) {
                        lvGames.onRefreshComplete();
                    }
                    NetworkUtil.setNetWorkDialog(mActivity);
                }
            }
        });

        lvGames.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is the next page, so with totalPage 3 requests go out for pages 2 and 3,
                // and the call made with pageNum 4 turns load-more off instead.
                if (myRssListData != null && myRssListData.size() != 0) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        if (pageNum <= totalPage) {
                            httpRequest(RequestTimeEnum.LOAD_MORE);
                        } else {
                            lvGames.onLoadMoreComplete();
                            lvGames.setCanLoadMore(false);
                        }
                    } else {
                        if (lvGames != null) {
                            lvGames.onLoadMoreComplete();
                        }
                        NetworkUtil.setNetWorkDialog(mActivity);
                    }
                } else {
                    lvGames.onLoadMoreComplete();
                    //列表上拉加载时没有任何数据的话，删除列表底部显示的已经全部加载完成。
                    lvGames.mEndRootView.setVisibility(View.GONE);
                    lvGames.removeFooterView(lvGames.mEndRootView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only FIRST_TIME shows the loading placeholder and resets paging; any other kind goes
     * straight to httpRequest with the current pageNum. With no network the network-error
     * placeholder is shown and nothing is sent.
     */
    private void initHttpRequest(RequestTimeEnum requestTimeEnum) {
        if (NetworkUtil.isNetworkAvailable()) {
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOADING));
                pageNum = 1;
                myRssListData = new ArrayList<PublicMasterPlanBean>();
            }
            httpRequest(requestTimeEnum);
        } else {
            lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_NETWORK_ERROR));
        }
    }

    private void httpRequest(final RequestTimeEnum requestTimeEnum) {

        // Asks for page pageNum of pageSize rows for sourceType; the listener keeps
        // requestTimeEnum so it knows which list indicator to stop.
        WinnerApplication.getInstance().getHttpManager().get(ParamsMap.myRssMasterPlanPageQuery(
                pageNum, pageSize, sourceType),
                MyRssMasterPlanEntity.class, new HttpManager.OnHttpListener() {
                    @Override
                    public void onSuccess(EntityObject entityObject) {
                        // Only REFRESH and LOAD_MORE started an indicator; after a FIRST_TIME
                        // request the loading placeholder stays until rows or the no-data state
                        // replace it.
                        if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                            lvGames.onRefreshComplete();
                        } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                            lvGames.onLoadMoreComplete();
                        }
                        MyRssMasterPlanEntity entity = (MyRssMasterPlanEntity) entityObject;
                        if (entity != null && entity.datas != null && entity.datas.page != null) {
                            // When a page object comes back, pageNum moves on and totalPage comes
                            // from the server: after page 1 with totalPage 1, pageNum is 2 and
                            // load-more is switched off, while with totalPage 3 it stays on.
                            pageNum++;
                            totalPage = entity.datas.page.totalPage;
                            if (pageNum > totalPage) {
                                lvGames.setCanLoadMore(false);
                            } else {
                                lvGames.setCanLoadMore(true);
                            }
                            // An empty page with nothing listed yet shows the no-data state and
                            // resets paging to page 1; one reached by load-more keeps the rows.
                            if ((entity.datas.page.result == null || entity.datas.page.result.size() == 0)
                                    && (myRssListData == null || myRssListData.size() == 0)) {
                                lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SUCCESS_NO_DATA));
                                pageNum = 1;
                                myRssListData = new ArrayList<PublicMasterPlanBean>();
                            } else if (entity.datas.page.result != null && entity.datas.page.result.size() != 0) {
                                if (myRssListData == null || myRssListData.size() == 0) {
                                    myRssListData = new ArrayList<PublicMasterPlanBean>();
                                }
                                for (int i = 0; i < entity.datas.page.result.size(); i++) {
                                    MyRssMasterPlanEntity.ResultObject rssResult = entity.datas.page.result.get(i);
                                    PublicMasterPlanBean plan = rssResult.plan;
                                    // The pay time is held by the wrapper object, not by the plan,
                                    // so it is copied onto the plan before only the plan is stored
                                    // for the adapter.
                                    plan.payTime = rssResult.payTime;
                                    myRssListData.add(plan);
                                }
                                constructionMyRssGames(requestTimeEnum);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String errMsg) {
                        // On failure the rows and pageNum are left as they were, so the next
                        // refresh or load-more asks for the same page again; the server's message
                        // is shown as a toast.
                        if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                            lvGames.onRefreshComplete();
                        } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                            lvGames.onLoadMoreComplete();
                        }
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    /**
     * Sets a new adapter over the whole list each time, which moves the list back to its top; for
     * LOAD_MORE the first visible position and its pixel offset are saved beforehand and restored
     * afterwards, e.g. position 7 with its top at -35 is put back by setSelectionFromTop(7, -35).
     */
    private void constructionMyRssGames(RequestTimeEnum requestTimeEnum) {
        int index = 0;
        int top = 0;
        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            View v = lvGames.getChildAt(0);
            index = lvGames.getFirstVisiblePosition();
            // No child exists when no row is laid out yet, and then the offset is 0.
            if (v == null) {
                top = 0;
            } else {
                top = v.getTop();
            }
        }
        mGamesAdapter = new MasterDefinitionGameAdapter(mActivity, myRssListData, true, true, OrderDetailFromEnum.MY_RSS);
        lvGames.setAdapter(mGamesAdapter);

        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            lvGames.setSelectionFromTop(index, top);
        }

        mGamesAdapter.notifyDataSetChanged();
    }

}
