/*
 * Shows a paged, pull-to-refresh list of plan entries from a page query built from the "id"
 * argument, the sort value and the other filter fields. onCreate inflates the reused root view,
 * wires the list listeners in initUI and starts the first request. After that, the refresh and
 * load-more listeners drive httpRequest. The fields pageNum, totalPage and mGameListData are
 * shared by every path: each successful page appends rows, advances pageNum and stores the
 * server's totalPage, and a refresh swaps in a fresh list so late replies for the old list are
 * ignored. constructionGames rebuilds the adapter after each appended page and keeps the scroll
 * position on load-more.
 */
package com.briviza.fh.winner.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.ExpertPlanRecomendJczqAdapter;
import com.briviza.fh.winner.adapter.PublicLoadStatuAdapter;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.JcGameListEntity;
import com.briviza.fh.winner.enums.LoadStatuEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家推荐列表
 */
public class PlanExpertRecommendJczqFragment extends Fragment {
    /**
     * 根视图
     */
    private View vRootView;
    /**
     * Host activity taken in onAttach and used for the status adapters, the list adapter and the
     * network dialog; initHttpRequest does nothing while it is null.
     */
    private Activity mActivity;

    /**
     * 主体视图控件
     */
    private LinearLayout linearAll;
    // 赛事列表
    private PerfectCustomListView lvGames;
    /**
     * Read from the "id" argument in onCreate and sent as the first field of every page query; it
     * stays 0 when no arguments are given.
     */
    private int passType = 0;
    private int planType = 0;
    /**
     * Public and read fresh on each request, so a value set from outside applies to the next
     * initHttpRequest or load.
     */
    public int sortType = 1;
    /**
     * Sent unchanged as a query field of every page request.
     */
    private int lotteryTypeIndex = 407;
    private String playType = "";

    /**
     * 业务数据
     */
    private int pageNum = 1;
    /**
     * Replaced by the server's total after the first reply; starting at 2 keeps the load-more
     * check pageNum <= totalPage true before any reply arrives.
     */
    private int totalPage = 2;
    private int pageSize = 10;
    /**
     * Rows gathered so far across pages. Its identity marks which request generation a reply
     * belongs to, which is why a refresh assigns a new list instead of clearing this one.
     */
    private List<JcGameListEntity.JcGameObject> mGameListData;

    /**
     * 数据适配器
     */
    private ExpertPlanRecomendJczqAdapter mGamesAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() returns the host once super.onAttach has run; the log reads the window's
        // layout height.
        mActivity = getActivity();
        LogUtil.lengLog("DEBUG", "mActivity.getWindow().getAttributes().height" +
                "页面高度  = " + mActivity.getWindow().getAttributes().height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root view is inflated without a parent here, before onCreateView, so the list exists
        // when the first request starts; the null check keeps one instance for the fragment's
        // life.
        if (vRootView == null) {
            vRootView = inflater.inflate(R.layout.tab_fragment_plan_recommend_list, null, false);
        }
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, "id" must hold an Integer, which is unboxed into passType.
            passType = (Integer) args.get("id");
        }
        LogUtil.lengLog("DEBUG", "passType " + passType);
        // initUI must run first, since initHttpRequest returns at once while lvGames is null; the
        // end footer stays hidden until a reply shows more pages.
        initUI();
        lvGames.mEndRootView.setVisibility(View.GONE);
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once in onCreate and reused whenever the view is recreated. If
        // an earlier container still holds it, it is removed from that parent so the same view can
        // be returned again, since Android will not add a view that already has a parent.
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

    /**
     * 初始化各view
     */
    private void initUI() {
        linearAll = (LinearLayout) vRootView.findViewById(R.id.plan_recommend_list_linear_all);
        lvGames = (PerfectCustomListView) vRootView.findViewById(R.id.plan_recommend_list_lv_games);

        // Load-more starts disabled and is turned on only after a reply reports further pages or a
        // refresh begins. mGamesAdapter is still null here; real adapters are set later.
        lvGames.setCanRefresh(true);
        lvGames.setCanLoadMore(false);
        lvGames.setAutoLoadMore(true);
        lvGames.setAdapter(mGamesAdapter);
        lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable()) {
                    lvGames.setAutoLoadMore(true);
                    lvGames.setClickable(true);
                    lvGames.setCanLoadMore(true);
                    new PublicHttpRequest().getUserInfo(null);//刷新用户信息
                    // Paging restarts at page 1 and a new list replaces the old one, so any
                    // load-more still in flight finds its list no longer current and its rows are
                    // dropped.
                    pageNum = 1;
                    mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
                    httpRequest(RequestTimeEnum.REFRESH);
                } else {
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
                // With nothing listed there is nothing to extend, so the loading state ends and
                // the end footer is taken off the list.
                if (mGameListData == null || mGameListData.size() == 0) {
                    lvGames.onLoadMoreComplete();
                    lvGames.mEndRootView.setVisibility(View.GONE);
                    lvGames.removeFooterView(lvGames.mEndRootView);
                } else {
                    if (NetworkUtil.isNetworkAvailable()) {
                        // Example: with totalPage 3, three successful pages leave pageNum at 4, so
                        // the next load-more only stops the spinner and disables further loading.
                        if (pageNum <= totalPage) {
                            httpRequest(RequestTimeEnum.LOAD_MORE);
                        } else {
                            lvGames.onLoadMoreComplete();
                            lvGames.setCanLoadMore(false);
                        }
                    } else {
                        if (lvGames != null) {
                            lvGames.onLoadMoreComplete();
                            lvGames.setCanLoadMore(false);
                        }
                        NetworkUtil.setNetWorkDialog(mActivity);
                    }
                }
            }
        });
    }

    /**
     * 初始化联网数据
     *
     * @param requestTimeEnum 请求数据的时机
     */
    public void initHttpRequest(RequestTimeEnum requestTimeEnum) {
        LogUtil.lengLog("DEBUG", "PlanExpertRecommendFragment.initHttpRequest passType = " + passType + " sortType= " +
                sortType);
        // Guards calls made before onAttach or initUI have run.
        if (mActivity == null || lvGames == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            if (FunctionUtil.strNotNull(String.valueOf(passType))) {
                if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                    // The first load shows a loading view in place of the list and resets paging;
                    // LOAD_MORE passes through without a reset and continues from pageNum.
                    lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOADING));
                    pageNum = 1;
                    mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
                } else if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                    pageNum = 1;
                    mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
                }
                httpRequest(requestTimeEnum);
            } else {
                lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SERVER_FAIL));
                ToastUtil.showToast("参数错误");
            }
        } else {
            lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_NETWORK_ERROR));
        }
    }

    /**
     * 获取专家推荐方案列表
     *
     * @param requestTimeEnum 请求数据的时机
     */
    private void httpRequest(final RequestTimeEnum requestTimeEnum) {
        // The list this page belongs to; a refresh starts a new one.
        final List<JcGameListEntity.JcGameObject> requestList = mGameListData;
        // The query uses the field values at call time; pageNum is not advanced until the reply
        // succeeds.
        WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.jcPlanPageQuery(passType,
                planType, sortType, pageNum, pageSize, lotteryTypeIndex, playType), JcGameListEntity.class, new
                HttpManager.OnHttpListener() {
                    @Override
                    public void onSuccess(EntityObject result) {
                        // Spinners are stopped before the stale check so they end even when a
                        // reply is dropped.
                        if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                            lvGames.onRefreshComplete();
                        } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                            lvGames.onLoadMoreComplete();
                        }
                        JcGameListEntity entity = (JcGameListEntity) result;
                        // A page asked for before a refresh belongs to the old list and is dropped.
                        if (requestList != mGameListData) {
                            return;
                        }
                        if (entity != null && entity.datas != null && entity.datas.page != null) {
                            // Example: pageNum 2 and totalPage 2 give pageNum 3 > 2, so the end
                            // footer hides and load-more is turned off; with totalPage 5 the
                            // footer shows and loading stays on.
                            pageNum++;
                            totalPage = entity.datas.page.totalPage;
                            if (pageNum > totalPage) {
                                lvGames.mEndRootView.setVisibility(View.GONE);
                                lvGames.setCanLoadMore(false);
                            } else {
                                lvGames.mEndRootView.setVisibility(View.VISIBLE);
                                lvGames.setCanLoadMore(true);
                            }

                            if (entity.datas.page.result != null && entity.datas.page.result.size() != 0) {
                                // Adds the page's rows to the current list and rebuilds the
                                // adapter.
                                if (mGameListData == null) {
                                    mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
                                }
                                mGameListData.addAll(entity.datas.page.result);
                                constructionGames(requestTimeEnum);
                            } else if (mGameListData == null || mGameListData.size() == 0) {
                                // An empty page with nothing listed yet shows the no-data view and
                                // restarts paging from page 1; one fetched by load-more keeps the rows.
                                lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum
                                        .LOAD_SUCCESS_NO_DATA));
                                pageNum = 1;
                                mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
                            }
                        } else {
                            // A reply without datas or page replaces the list with the server-fail
                            // view, whichever path made the request.
                            lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SERVER_FAIL));
                        }

                    }

                    @Override
                    public void onFailure(Exception e, String errorMsg) {
                        // pageNum and the list are left as they were, so the next attempt asks for
                        // the same page; only a failed first load swaps in the fail view.
                        if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                            lvGames.onRefreshComplete();
                        } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                            lvGames.onLoadMoreComplete();
                        } else if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                            lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SERVER_FAIL));
                        }
                        ToastUtil.showToast(errorMsg);
                    }
                });
    }

    /**
     * 构建赛事列表
     *
     * @param requestTimeEnum 请求数据的时机
     */
    private void constructionGames(RequestTimeEnum requestTimeEnum) {

        // Each call sets a new adapter, which sends the list back to the top; for load-more, the
        // first visible row and its pixel offset are saved first.
        int position = 0;
        int top = 0;
        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            View v = lvGames.getChildAt(0);
            position = lvGames.getFirstVisiblePosition();
            top = (v == null) ? 0 : v.getTop();
        }
        mGamesAdapter = new ExpertPlanRecomendJczqAdapter(mActivity, mGameListData);
        lvGames.setAdapter(mGamesAdapter);
        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            // Example: if row 12 was first visible with its top at -40, the list is put back at
            // row 12 shifted up 40 pixels, so newly appended rows appear below without a jump.
            lvGames.setSelectionFromTop(position, top);
        }
        mGamesAdapter.notifyDataSetChanged();
    }
}
