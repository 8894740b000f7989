/*
 * Shows a paged, pull-to-refresh list of subscribed plans for the source type given in the
 * fragment arguments, and for source type 0 also a bar of three category tabs that filters the
 * list. onCreate inflates the root view once, wires the tabs and list listeners in initUI and
 * starts the first load, while onCreateView only hands back that same view. The initial load,
 * refresh, load-more and tab taps all lead into httpRequest, which appends each returned page to
 * myRssListData and has constructionMyRssGames rebuild the adapter. These paths share pageNum,
 * totalPage, lotteryTypeIndex and myRssListData, with pageNum being the next page to request.
 */
package com.briviza.fh.winner.activity.others;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.MyRssAdapter;
import com.briviza.fh.winner.adapter.PublicLoadStatuAdapter;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.MyRssListEntity;
import com.briviza.fh.winner.enums.LoadStatuEnum;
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
 * 我的订阅方案列表Fragment
 */
public class MyRssPlanFragment extends Fragment implements View.OnClickListener {

    //服务端来源标识
    private int sourceType = 0;
    //彩种
    private int lotteryTypeIndex = 0;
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
     * Category bar, shown only when sourceType is 0; the three tabs below are found and wired only
     * in that case and otherwise stay null.
     */
    private LinearLayout linearTopCategory;
    private TextView tvCategoryAll;
    private TextView tvCategoryJczq;
    private TextView tvCategoryJclq;
    /**
     * Pull-to-refresh list whose footer, mEndRootView, marks the end of the data.
     */
    private PerfectCustomListView lvGames;
    private MyRssAdapter mMyRssGamesAdapter;
    /**
     * Rows gathered across pages and handed whole to each new adapter; it is replaced with an
     * empty list whenever paging goes back to page 1.
     */
    private List<MyRssListEntity.MyRssObject> myRssListData;

    /**
     * Keeps the host activity for adapters, placeholders and the network dialog used by later
     * callbacks.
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
        // Inflated only once per fragment instance, so the list, tab state and rows outlive later
        // view recreation.
        if (vRootView == null) {
            vRootView = inflater.inflate(R.layout.activity_my_rss_game_list, null, false);
        }
        // If arguments exist they must carry sourceType as an Integer; the unboxing cast fails
        // when the key is absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceType = (int) bundle.get("sourceType");
        }
        LogUtil.lengLog("DEBUG", "sourceType "+sourceType);

        // initUI needs sourceType already read, since it decides whether the tabs are shown, and
        // must run before the first request, whose callbacks use lvGames.
        initUI();
        // The end-of-list footer starts hidden so it does not show before any data has arrived.
        lvGames.mEndRootView.setVisibility(View.GONE);
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every call returns the same vRootView, so it is detached from any earlier container
        // first; Android refuses to add a view that already has a parent.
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
        linearTopCategory = (LinearLayout) vRootView.findViewById(R.id.my_rss_linear_top_category);
        lvGames = (PerfectCustomListView) vRootView.findViewById(R.id.my_rss_lv_games);

        // For other source types the tabs are never looked up or given listeners, so onClick
        // cannot receive them and lotteryTypeIndex stays 0.
        if (sourceType == 0) {
            linearTopCategory.setVisibility(View.VISIBLE);

            tvCategoryAll = (TextView) vRootView.findViewById(R.id.my_rss_tv_category_all);
            tvCategoryJczq = (TextView) vRootView.findViewById(R.id.my_rss_tv_category_jczq);
            tvCategoryJclq = (TextView) vRootView.findViewById(R.id.my_rss_tv_category_jclq);

            tvCategoryAll.setOnClickListener(this);
            tvCategoryJczq.setOnClickListener(this);
            tvCategoryJclq.setOnClickListener(this);
        } else {
            linearTopCategory.setVisibility(View.GONE);
        }

        // Load-more starts off; the first successful response turns it on only while pages remain.
        lvGames.setCanRefresh(true);
        lvGames.setCanLoadMore(false);
        lvGames.setAutoLoadMore(true);

        lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the chosen tab but restarts at page 1 with an empty list, so the
                // response replaces the rows.
                if (NetworkUtil.isNetworkAvailable()) {
                    lvGames.setAutoLoadMore(true);
                    lvGames.setClickable(true);
                    lvGames.setCanLoadMore(true);
                    pageNum = 1;
                    myRssListData = new ArrayList<MyRssListEntity.MyRssObject>();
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
                // With totalPage 3, load-more asks for pages 2 and 3; the call made with pageNum 4
                // turns load-more off instead of sending a request.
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

    //按彩种筛选：0-全部，407-竞彩足球，406-竞彩篮球
    @Override
    public void onClick(View v) {
        // Tabs are matched by identity; each tap gives the tapped tab the #f34649 text colour and
        // the other two #666666, sets the filter, and restarts paging at page 1 with an empty
        // list.
        if (v == tvCategoryAll) {
            tvCategoryAll.setTextColor(Color.parseColor("#f34649"));
            tvCategoryJczq.setTextColor(Color.parseColor("#666666"));
            tvCategoryJclq.setTextColor(Color.parseColor("#666666"));

            lotteryTypeIndex = 0;
            pageNum = 1;
            myRssListData = new ArrayList<MyRssListEntity.MyRssObject>();
            // This calls httpRequest directly rather than initHttpRequest, so there is no network
            // check and no loading placeholder; the old rows stay on screen until the response
            // replaces them or a failure toast appears.
            httpRequest(RequestTimeEnum.FIRST_TIME);
        } else if (v == tvCategoryJczq) {
            tvCategoryAll.setTextColor(Color.parseColor("#666666"));
            tvCategoryJczq.setTextColor(Color.parseColor("#f34649"));
            tvCategoryJclq.setTextColor(Color.parseColor("#666666"));

            lotteryTypeIndex = 407;
            pageNum = 1;
            myRssListData = new ArrayList<MyRssListEntity.MyRssObject>();
            httpRequest(RequestTimeEnum.FIRST_TIME);
        } else if (v == tvCategoryJclq) {
            tvCategoryAll.setTextColor(Color.parseColor("#666666"));
            tvCategoryJczq.setTextColor(Color.parseColor("#666666"));
            tvCategoryJclq.setTextColor(Color.parseColor("#f34649"));

            lotteryTypeIndex = 406;
            pageNum = 1;
            myRssListData = new ArrayList<MyRssListEntity.MyRssObject>();
            httpRequest(RequestTimeEnum.FIRST_TIME);
        }
    }

    /**
     * Only FIRST_TIME shows the loading placeholder and resets paging; with no network the
     * network-error placeholder is shown and nothing is sent.
     */
    private void initHttpRequest(RequestTimeEnum requestTimeEnum) {
        if (NetworkUtil.isNetworkAvailable()) {
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOADING));
                pageNum = 1;
                myRssListData = new ArrayList<MyRssListEntity.MyRssObject>();
            }
            httpRequest(requestTimeEnum);
        } else {
            lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_NETWORK_ERROR));
        }
    }

    private void httpRequest(final RequestTimeEnum requestTimeEnum) {

        // lotteryTypeIndex goes with every request, so refresh and load-more keep the last tab
        // chosen.
        WinnerApplication.getInstance().getHttpManager().get(ParamsMap.myRssPlanPageQuery(
                pageNum, pageSize, sourceType, lotteryTypeIndex),
                MyRssListEntity.class, new HttpManager.OnHttpListener() {
                    @Override
                    public void onSuccess(EntityObject entityObject) {
                        // Only REFRESH and LOAD_MORE started an indicator to stop; FIRST_TIME,
                        // used by the initial load and tab taps, has none.
                        if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                            lvGames.onRefreshComplete();
                        } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                            lvGames.onLoadMoreComplete();
                        }
                        MyRssListEntity myRssListEntity = (MyRssListEntity) entityObject;
                        if (myRssListEntity != null && myRssListEntity.datas != null
                                && myRssListEntity.datas.page != null) {
                            // pageNum moves on and totalPage comes from the server: after page 1
                            // with totalPage 1, pageNum becomes 2 and load-more is switched off,
                            // while with totalPage 3 it stays on.
                            pageNum++;
                            totalPage = myRssListEntity.datas.page.totalPage;
                            if (pageNum > totalPage) {
                                lvGames.setCanLoadMore(false);
                            } else {
                                lvGames.setCanLoadMore(true);
                            }
                            // Any empty page, including one reached by load-more, shows the
                            // no-data placeholder, resets pageNum to 1 and clears the list.
                            if (myRssListEntity.datas.page.result == null || myRssListEntity.datas.page.result.size() == 0) {
                                lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SUCCESS_NO_DATA));
                                pageNum = 1;
                                myRssListData = new ArrayList<MyRssListEntity.MyRssObject>();
                            } else {
                                if (myRssListData == null || myRssListData.size() == 0) {
                                    myRssListData = new ArrayList<MyRssListEntity.MyRssObject>();
                                }
                                // The server's row objects are added as they are, without any
                                // per-row conversion.
                                myRssListData.addAll(myRssListEntity.datas.page.result);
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
     * LOAD_MORE the first visible position and its pixel offset are saved first, e.g. position 12
     * with its top at -20 is restored by setSelectionFromTop(12, -20), while FIRST_TIME and
     * REFRESH show the list from the top.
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
        mMyRssGamesAdapter = new MyRssAdapter(mActivity, myRssListData, sourceType);
        lvGames.setAdapter(mMyRssGamesAdapter);

        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            lvGames.setSelectionFromTop(index, top);
        }

        mMyRssGamesAdapter.notifyDataSetChanged();
    }

}
