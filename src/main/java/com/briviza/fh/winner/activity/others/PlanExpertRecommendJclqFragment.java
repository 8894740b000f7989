/*
 * Shows a server-paged list of expert plans in a list that supports pull-to-refresh and loading
 * further pages. onCreate inflates one root view, wires both listeners and starts the first
 * request. Every request goes through httpRequest, which appends the page to mGameListData,
 * advances pageNum and rebuilds the adapter in constructionGames. A refresh resets pageNum and
 * replaces the list, and responses for a replaced list are dropped. PublicLoadStatuAdapter
 * placeholders stand in for the list while loading, on failure or when there is no data.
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
import com.briviza.fh.winner.adapter.ExpertPlanRecomendJclqAdapter;
import com.briviza.fh.winner.adapter.PublicLoadStatuAdapter;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.JcGameListEntity;
import com.briviza.fh.winner.entity.JcGameListEntity.JcGameObject;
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
 * Description：专家方案推荐列表
 */

public class PlanExpertRecommendJclqFragment extends Fragment {

    private Activity mActivity;//父元素

    private View vRootView;

    private LinearLayout linearAll ;

    private PerfectCustomListView lvGames;

    private ExpertPlanRecomendJclqAdapter mGamesAdapter;//比赛适配器

    private List<JcGameObject> mGameListData;//比赛数据

    /**
     * Together with playType these form each page's query. pageNum is the next page to fetch, not
     * the one shown. totalPage keeps 2 until a response supplies the server's count.
     */
    private int passType = 0;//串法
    private int planType = 0;//方案类型
    public int sortType = 1;//排序类型
    private int lotteryTypeIndex = 406;
    private int pageNum = 1;//第几页
    private int totalPage = 2;//总页数
    private int pageSize = 10;//显示条数

    private String playType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
        LogUtil.lengLog("DEBUG", "mActivity.getWindow().getAttributes().height页面高度  = " + mActivity.getWindow().getAttributes().height);
    }

    /**
     * The root view is inflated once here and kept, the UI is wired and the first request starts.
     * By the time onCreateView runs, it only hands back the cached view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if (vRootView == null) {
            vRootView = inflater.inflate(R.layout.tab_fragment_plan_recommend_list, null, false);
        }


        Bundle args = getArguments();
        if(args != null)
        {
            // If arguments exist without "id", string concatenation turns the missing value into
            // the text "null". With no arguments, playType stays null.
            playType = args.get("id")+"";
        }
        LogUtil.lengLog("DEBUG","passType "+passType);
        initUI();
        // The end footer stays hidden until a page reports that more pages remain.
        lvGames.mEndRootView.setVisibility(View.GONE);
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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

    private void initUI()
    {
        linearAll = (LinearLayout) vRootView.findViewById(R.id.plan_recommend_list_linear_all);

        //比赛列表
        lvGames = (PerfectCustomListView)vRootView.findViewById(R.id.plan_recommend_list_lv_games);
        lvGames.setCanRefresh(true);
        lvGames.setCanLoadMore(false);
        lvGames.setAutoLoadMore(true);
        lvGames.setAdapter(mGamesAdapter);

        //刷新监听器
        lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {

            // A refresh starts over: it re-enables load-more, requests the user info again, resets
            // pageNum to 1 and swaps in a new empty list, so pages still in flight for the old
            // list are dropped. Without a network it only ends the refresh indicator and shows the
            // network dialog.
            @Override
            public void onRefresh() {
                //初始化后台请求
                if(NetworkUtil.isNetworkAvailable())
                {
                    lvGames.setAutoLoadMore(true);
                    lvGames.setClickable(true);
                    lvGames.setCanLoadMore(true);
                    PublicHttpRequest publicHttpRequest = new PublicHttpRequest();
                    publicHttpRequest.getUserInfo(null);
                    pageNum = 1;
                    mGameListData = new ArrayList<JcGameObject>();
                    httpRequest(RequestTimeEnum.REFRESH);
                }
                else
                {
                    if (lvGames != null) {
                        lvGames.onRefreshComplete();
                    }
                    NetworkUtil.setNetWorkDialog(mActivity);
                }
            }
        });

        //加载更多监听器
        lvGames.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {

            // Runs only once the list holds rows. With totalPage 3 it fetches while pageNum is 1
            // to 3; at 4 it ends the indicator and turns load-more off. With an empty list the end
            // footer is hidden and removed.
            @Override
            public void onLoadMore() {
                if(mGameListData != null && !(mGameListData.size() == 0))
                {
                    if(NetworkUtil.isNetworkAvailable())
                    {
                        if(pageNum<=totalPage)
                        {
                            httpRequest(RequestTimeEnum.LOAD_MORE);
                        }
                        else
                        {
                            lvGames.onLoadMoreComplete();
                            lvGames.setCanLoadMore(false);
                        }
                    }
                    else
                    {
                        if (lvGames != null) {
                            lvGames.onLoadMoreComplete();
                            lvGames.setCanLoadMore(false);
                        }
                        NetworkUtil.setNetWorkDialog(mActivity);
                    }
                }
                else
                {
                    lvGames.onLoadMoreComplete();
                    lvGames.mEndRootView.setVisibility(View.GONE);
                    lvGames.removeFooterView(lvGames.mEndRootView);
                }
            }
        });
    }

    /**
     * 初始化HTTP请求
     * @param requestTimeEnum 第一次初始化网络请求
     */
    public void initHttpRequest(RequestTimeEnum requestTimeEnum) {
        // Does nothing until mActivity and lvGames are set by onAttach and initUI. FIRST_TIME
        // shows the loading placeholder and resets paging, REFRESH only resets paging, and
        // LOAD_MORE keeps both. Without a network the network-error placeholder is shown and
        // nothing is sent.
        LogUtil.lengLog("DEBUG", "PlanExpertRecommendFragment.initHttpRequest passType = " + passType+" sortType= " + sortType);
        if(mActivity!=null&& lvGames!=null)
        {
            if(NetworkUtil.isNetworkAvailable())
            {
                if(FunctionUtil.strNotNull(passType+""))
                {
                    if(requestTimeEnum == RequestTimeEnum.FIRST_TIME)
                    {
                        lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOADING));
                        pageNum = 1;
                        mGameListData = new ArrayList<JcGameObject>();
                    }
                    else if(requestTimeEnum == RequestTimeEnum.REFRESH)
                    {
                        pageNum = 1;
                        mGameListData = new ArrayList<JcGameObject>();
                    }
                    httpRequest(requestTimeEnum);
                }
                else
                {
                    lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SERVER_FAIL));
                    ToastUtil.showToast("参数错误");
                }
            }
            else
            {
                lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_NETWORK_ERROR));
            }
        }


    }

    /**
     * 网络请求
     * @param requestTimeEnum
     */
    private void httpRequest(final RequestTimeEnum requestTimeEnum) {

        // The list this page belongs to; a refresh starts a new one.
        final List<JcGameObject> requestList = mGameListData;
        WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.jcPlanPageQuery(passType, planType, sortType, pageNum, pageSize,lotteryTypeIndex,playType), JcGameListEntity.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {

                // The indicator for this request kind ends before the staleness check below, so
                // even a dropped page stops its own spinner.
                if(requestTimeEnum == RequestTimeEnum.REFRESH)
                {
                    lvGames.onRefreshComplete();
                }
                else if( requestTimeEnum == RequestTimeEnum.LOAD_MORE)
                {
                    lvGames.onLoadMoreComplete();
                }

                JcGameListEntity jcGameListEntity = (JcGameListEntity) result;
                // A page asked for before a refresh belongs to the old list and is dropped.
                if(requestList != mGameListData)
                {
                    return;
                }

                if(jcGameListEntity!= null &&jcGameListEntity.datas!=null&&jcGameListEntity.datas.page!=null)
                {
                    // Counts the page just loaded as done. From pageNum 1 with totalPage 1 it
                    // becomes 2 > 1, so the footer hides and load-more stops. With totalPage 5 the
                    // footer shows and page 2 can be asked for.
                    pageNum++;
                    totalPage = jcGameListEntity.datas.page.totalPage;

                    if(pageNum>totalPage)
                    {
                        lvGames.mEndRootView.setVisibility(View.GONE);
                        lvGames.setCanLoadMore(false);
                    }
                    else
                    {
                        lvGames.mEndRootView.setVisibility(View.VISIBLE);
                        lvGames.setCanLoadMore(true);
                    }

                    List<JcGameObject> refreshGames = jcGameListEntity.datas.page.result;
                    if(refreshGames!=null && refreshGames.size()!=0)
                    {
                        if(mGameListData == null)
                        {
                            mGameListData = new ArrayList<JcGameObject>();
                        }

                        // The new page joins the rows already held, and the whole list goes to a
                        // fresh adapter.
                        mGameListData.addAll(refreshGames);
                        //创建比赛
                        constructionGames(requestTimeEnum);
                    }
                    else if(mGameListData == null || mGameListData.size() == 0)//请求成功，页面加载无数据
                    {
                        // An empty page with nothing listed yet shows the no-data placeholder and
                        // resets paging; one fetched by load-more keeps the rows already shown.
                        lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SUCCESS_NO_DATA));
                        pageNum = 1;
                        mGameListData = new ArrayList<JcGameObject>();
                    }
                }
                else//提示服务器错误
                {
                    // A response without page data shows the server-failure placeholder for any
                    // request kind, even over rows a load-more had kept.
                    lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SERVER_FAIL));
                }


            }

            @Override
            public void onFailure(Exception error, String msg) {

                // Only a failed first load shows the failure placeholder. A failed refresh or
                // load-more just ends its indicator and leaves pageNum unchanged, so the same page
                // is asked for next time.
                if(requestTimeEnum == RequestTimeEnum.REFRESH)
                {
                    lvGames.onRefreshComplete();
                }
                else if( requestTimeEnum == RequestTimeEnum.LOAD_MORE)
                {
                    lvGames.onLoadMoreComplete();
                }
                else if(requestTimeEnum == RequestTimeEnum.FIRST_TIME)
                {
                    lvGames.setAdapter(new PublicLoadStatuAdapter(mActivity, LoadStatuEnum.LOAD_SERVER_FAIL));
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 创建比赛列表
     * @param requestTimeEnum RequestTimeEnum.LOAD_MORE 加载更多的时候保留原来的记录看到的位置
     */
    private void constructionGames(RequestTimeEnum requestTimeEnum) {
        // setAdapter sends the list back to its top, so for load-more the first visible row and
        // its pixel offset are read before the swap and restored after. If row 8 sat 40 px above
        // the top, getTop gives -40 and setSelectionFromTop(8, -40) puts it back. A first load or
        // a refresh starts at the top.
        int index = 0;
        int top = 0;
        //加载更多的时候保留原来的记录看到的位置
        if(requestTimeEnum == RequestTimeEnum.LOAD_MORE)
        {
            View view=lvGames.getChildAt(0);  //第一个子view
            index = lvGames.getFirstVisiblePosition();//得到第一条可见 item 的索引
            top = (view == null ? 0 : view.getTop());//得到距离父视图的顶部的距离
        }

        mGamesAdapter = new ExpertPlanRecomendJclqAdapter(mActivity, mGameListData);

        lvGames.setAdapter(mGamesAdapter);

        //加载更多的时候保留原来的记录看到的位置
        if(requestTimeEnum == RequestTimeEnum.LOAD_MORE)
        {
            //记录开始显示的位置和偏移，并且在下次重新回来时重现,设置选择的项
            lvGames.setSelectionFromTop(index, top);
        }

        mGamesAdapter.notifyDataSetChanged();
    }

}
