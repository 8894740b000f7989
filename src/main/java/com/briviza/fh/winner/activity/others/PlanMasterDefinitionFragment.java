/*
 * Shows a paged, pull-to-refresh list of plans from a page query keyed only by the lottery type
 * taken from the "id" argument. onCreate builds the root view once, wires the refresh and
 * load-more listeners in initUI and starts the first request through initHttpRequest. httpRequest
 * appends each page to mGameListData, advances pageNum and takes totalPage from the reply. A
 * refresh installs a new list so replies for the previous one are discarded. constructionGames
 * builds a new adapter over the whole list and restores the scroll offset after load-more.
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
import com.briviza.fh.winner.adapter.MasterDefinitionGameAdapter;
import com.briviza.fh.winner.adapter.PublicLoadStatuAdapter;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicMasterPlanBean;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.MasterPlanGameListEntity;
import com.briviza.fh.winner.enums.LoadStatuEnum;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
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
 * 专家定义列表
 */
public class PlanMasterDefinitionFragment extends Fragment {
    /**
     * 根视图
     */
    private View vRootView;
    /**
     * Host activity from onAttach, needed for the status views, the adapter and the network
     * dialog; initHttpRequest returns early while it is null.
     */
    private Activity mActivity;

    /**
     * 主体视图控件
     */
    private LinearLayout linearAll;
    // 赛事列表
    private PerfectCustomListView lvGames;
    /**
     * Set from the "id" argument and sent as the only filter of the page query; it stays 0 without
     * arguments.
     */
    private int lotteryType = 0;

    /**
     * 业务数据
     */
    private int pageNum = 1;
    /**
     * Overwritten with the server's count on the first reply; the starting value of 2 lets the
     * load-more test pass before then.
     */
    private int totalPage = 2;
    private int pageSize = 10;
    /**
     * Accumulated rows. Its identity ties each reply to the list it was requested for, so a
     * refresh replaces rather than clears it.
     */
    private List<PublicMasterPlanBean> mGameListData;

    /**
     * 数据适配器
     */
    private MasterDefinitionGameAdapter mGamesAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() already returns the host here, since super.onAttach has run.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated here with no parent so the list exists before the first request; the null check
        // keeps it for the fragment's life.
        if (vRootView == null) {
            vRootView = inflater.inflate(R.layout.tab_fragment_plan_recommend_list, null, false);
        }
        Bundle args = getArguments();
        if (args != null) {
            // "id" must be an Integer whenever arguments are present.
            lotteryType = (Integer) args.get("id");
        }
        LogUtil.lengLog("DEBUG", "lotteryType " + lotteryType);
        // initUI has to run before initHttpRequest, which skips the request while lvGames is null.
        initUI();
        lvGames.mEndRootView.setVisibility(View.GONE);
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once in onCreate and reused; removing it from a previous parent
        // lets the same view be returned, since a view cannot be added while it still has a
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

    /**
     * 初始化各view
     */
    private void initUI() {
        linearAll = (LinearLayout) vRootView.findViewById(R.id.plan_recommend_list_linear_all);
        lvGames = (PerfectCustomListView) vRootView.findViewById(R.id.plan_recommend_list_lv_games);

        lvGames.setCanRefresh(true);
        // Load-more stays off until a reply reports more pages or a refresh turns it on;
        // mGamesAdapter is still null at this point.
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
                    // A fresh list and page 1 mean any reply still pending for the old list fails
                    // the identity check in httpRequest and is ignored.
                    pageNum = 1;
                    mGameListData = new ArrayList<PublicMasterPlanBean>();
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
                // With no rows yet there is nothing to extend, so loading ends and the end footer
                // is removed.
                if (mGameListData == null || mGameListData.size() == 0) {
                    lvGames.onLoadMoreComplete();
                    lvGames.mEndRootView.setVisibility(View.GONE);
                    lvGames.removeFooterView(lvGames.mEndRootView);
                } else {
                    if (NetworkUtil.isNetworkAvailable()) {
                        // Example: with totalPage 2 and two pages loaded, pageNum is 3, so loading
                        // stops and is disabled.
                        if (pageNum <= totalPage) {
                            httpRequest(RequestTimeEnum.LOAD_MORE);
                        } else {
                            lvGames.onLoadMoreComplete();
                            lvGames.setCanLoadMore(false);
                        }
                    } else {
                        // Offline, only the spinner is stopped; load-more stays enabled, so the
                        // next scroll tries again.
                        if (lvGames != null) {
                            lvGames.onLoadMoreComplete();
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
        LogUtil.lengLog("DEBUG", "PlanMasterDefinitionFragment.initHttpRequest lotteryType= " + lotteryType);
        if (mActivity == null || lvGames == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            if (FunctionUtil.strNotNull(String.valueOf(lotteryType))) {
                // Only FIRST_TIME shows the loading view and resets paging; any other value keeps
                // the current page and list.
                if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                    lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOADING));
                    pageNum = 1;
                    mGameListData = new ArrayList<PublicMasterPlanBean>();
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
     * 获取大师方案列表
     *
     * @param requestTimeEnum 请求数据的时机
     */
    private void httpRequest(final RequestTimeEnum requestTimeEnum) {
        // The list this page belongs to; a refresh starts a new one.
        final List<PublicMasterPlanBean> requestList = mGameListData;
        // Fields are read when the call is made; pageNum is advanced only on success.
        WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.masterPlanPageQuery(lotteryType,
                pageNum, pageSize), MasterPlanGameListEntity.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {
                // The spinner ends before the stale check, so a dropped reply still clears it.
                if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                    lvGames.onRefreshComplete();
                } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                    lvGames.onLoadMoreComplete();
                }
                MasterPlanGameListEntity entity = (MasterPlanGameListEntity) result;
                // A page asked for before a refresh belongs to the old list and is dropped.
                if (requestList != mGameListData) {
                    return;
                }
                if (entity != null && entity.datas != null && entity.datas.page != null) {
                    // Example: pageNum 1 and totalPage 1 give 2 > 1, which disables load-more;
                    // this path leaves the end footer's visibility as it is.
                    pageNum++;
                    totalPage = entity.datas.page.totalPage;
                    if (pageNum > totalPage) {
                        lvGames.setCanLoadMore(false);
                    } else {
                        lvGames.setCanLoadMore(true);
                    }

                    if (entity.datas.page.result != null && entity.datas.page.result.size() != 0) {
                        if (mGameListData == null) {
                            mGameListData = new ArrayList<PublicMasterPlanBean>();
                        }
                        mGameListData.addAll(entity.datas.page.result);
                        constructionGames(requestTimeEnum);
                    } else if (mGameListData == null || mGameListData.size() == 0) {
                        // An empty page with nothing listed yet shows the no-data view and sends
                        // paging back to page 1; one from load-more keeps the rows.
                        lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum
                                .LOAD_SUCCESS_NO_DATA));
                        pageNum = 1;
                        mGameListData = new ArrayList<PublicMasterPlanBean>();
                    }
                } else {
                    // A reply missing datas or page replaces whatever is listed with the
                    // server-fail view, on any path.
                    lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SERVER_FAIL));
                }

            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                // Paging state is untouched, so the same page is asked for next; only a failed
                // first load shows the fail view.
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
        // A new adapter resets the scroll, so for load-more the first visible row and its offset
        // are recorded beforehand.
        int position = 0;
        int top = 0;
        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            View v = lvGames.getChildAt(0);
            position = lvGames.getFirstVisiblePosition();
            top = (v == null) ? 0 : v.getTop();
        }

        // The adapter wraps the whole accumulated list, not just the new page.
        mGamesAdapter = new MasterDefinitionGameAdapter(mActivity, mGameListData, false, true,
                OrderDetailFromEnum.SALE_LIST);
        lvGames.setAdapter(mGamesAdapter);
        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            // Restores the recorded row and offset, for example row 8 at -25 pixels, so appended
            // rows come in below without moving the view.
            lvGames.setSelectionFromTop(position, top);
        }
        mGamesAdapter.notifyDataSetChanged();
    }
}
