/*
 * Builds and refreshes an app home screen: a rotating banner, a hot-news line, a swipeable expert
 * pager with three tabs, and a game list. onCreate binds the views and registers this activity as
 * their listener, then starts a loading dialog plus two requests when the network is up.
 * recommendHttpRequest's success callback rebuilds each section from one IndexEntity response.
 * Pull-to-refresh and onResume (when VariateData.shouldRefreshIndex is set) call the same request
 * again. analystIndex is shared by tab clicks, pager swipes and setAnalystTag so the highlighted
 * tab follows the page, and onPause/onResume stop and restart the banner timer through
 * isBannerStop.
 */
package com.briviza.fh.winner.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.NewsActivity;
import com.briviza.fh.winner.adapter.BannerViewPagerAdapter;
import com.briviza.fh.winner.adapter.IndexAnalystListAdapter;
import com.briviza.fh.winner.adapter.IndexGamesAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.IndexEntity;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.MyOnPageChangeListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.TimeUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PullToRefreshView2;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.ViewPagerCircleFlowIndicator;
import com.briviza.fh.winner.view.ViewPagerViewFlow;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Is a FragmentActivity despite its name; it serves as the click listener for every view
 * registered in initUI and as the pull-to-refresh header listener.
 */
public class IndexFragment extends FragmentActivity implements View.OnClickListener, PullToRefreshView2.OnHeaderRefreshListener
{
    // 主界面控件
    private ImageButton ibBack;
    private ImageView ivAction;
    private PullToRefreshView2 mPullToRefreshView;//下拉刷新控件
    private ScrollView scrollView;
    
    // 轮换广告控件
    private ViewPagerViewFlow vpBanner;// 广告轮显区域管理类
    private ViewPagerCircleFlowIndicator cfiPoint;// 广告轮显轮显点
    private BannerViewPagerAdapter mBannerAdapter;// 广告轮显区域适配器
    /**
     * Set true only in onPause after the timer is stopped, so onResume restarts auto-sliding only
     * after a matching pause.
     */
    private boolean isBannerStop = false;
    private LinearLayout linearWinnerHot;
    private TextView tvWinnerHotText;
    
    // 热门推荐列表控件
    private ViewPager vpAnalyst;// 专家区域管理类、可切换
    private IndexAnalystListAdapter mAnalystAdapter;// 专家列表适配器
    private TextView tvExpertFootball, tvExpertFootballLine;//标题文字（足球专家），线
    private TextView tvExpertBasketball, tvExpertBasketballLine;//标题文字（篮球专家），线
    private TextView tvMaster, tvMasterLine;//标题文字（名家），线
    private LinearLayout linearHotRecommend;//更多推荐点击区域
    /**
     * Selected expert tab, 0 to 2; written by tab clicks, page swipes and constructionExperts, and
     * read only by setAnalystTag.
     */
    private int analystIndex = 0;
    private LinearLayout tvNoData;
    
    //入口区域
    private LinearLayout linearEntrance1;
    private LinearLayout linearEntrance2;
    private LinearLayout linearEntrance3;
    private LinearLayout linearEntrance4;
    
        
    // 赛事列表
    private SpecListView lvGames;
    private IndexGamesAdapter mGamesAdapter;
    
    // 变量
    private LoadingDialog mLoadingDialog;
    /**
     * Time of the last unconfirmed back press in epoch milliseconds; it starts at 0, so the first
     * press always exceeds the 2000 ms window and only shows the toast.
     */
    private long mExitTime;
    /**
     * Label for the refresh header; onHeaderRefresh shows the stored value before replacing it, so
     * each refresh displays the time of the previous one, and this initial text on the first.
     */
    String loadTime = "最近更新为:刚刚";
    /**
     * Holds the game list of the last successful response; null before that, and set even when the
     * response carries no list.
     */
    public  List<IndexEntity.PlanListObject> planList;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up views, and initUI must run before
        // initHttpRequest because the response callbacks use those views.
        setContentView(R.layout.tab_fragment_index);
        initUI();
        initHttpRequest();
    }
    
    // 变量--获取界面控件
    private void initUI()
    {
        // 主体界面控件
        ibBack = (ImageButton)findViewById(R.id.tab_fragment_index_ib_back);
        ivAction = (ImageView)findViewById(R.id.tab_fragment_index_iv_action);
        mPullToRefreshView = (PullToRefreshView2)findViewById(R.id.tab_fragment_index_pull_refresh_view);
        scrollView = (ScrollView)findViewById(R.id.tab_fragment_index_scrollview_view);
        
        // 轮播区域控件
        vpBanner = (ViewPagerViewFlow)findViewById(R.id.tab_fragment_index_vpvf_viewpager_viewflow);
        cfiPoint = (ViewPagerCircleFlowIndicator)findViewById(R.id.tab_fragment_index_vpcfi_circleflowindicator);
        linearWinnerHot = (LinearLayout)findViewById(R.id.tab_fragment_index_linear_hot_point);
        tvWinnerHotText = (TextView)findViewById(R.id.tab_fragment_index_tv_hot_text);
        // 专家列表
        vpAnalyst = (ViewPager)findViewById(R.id.tab_fragment_index_vp_expert);
        linearHotRecommend = (LinearLayout) findViewById(R.id.tab_fragment_index_linear_tuijian_more);
        // 赛事列表空数据时候的图片区域
        tvNoData = (LinearLayout) findViewById(R.id.tab_fragment_index_linear_no_data);
        lvGames = (SpecListView)findViewById(R.id.tab_fragment_index_lv_games);
        
        linearEntrance1 = (LinearLayout) findViewById(R.id.tab_fragment_index_linear_entrance1);
        linearEntrance2 = (LinearLayout) findViewById(R.id.tab_fragment_index_linear_entrance2);
        linearEntrance3 = (LinearLayout) findViewById(R.id.tab_fragment_index_linear_entrance3);
        linearEntrance4 = (LinearLayout) findViewById(R.id.tab_fragment_index_linear_entrance4);
        
        // 专家标题区域
        tvExpertFootball = (TextView)findViewById(R.id.tab_fragment_index_tv_expert_football);
        tvExpertFootballLine = (TextView)findViewById(R.id.tab_fragment_index_tv_expert_football_line);
        tvExpertBasketball = (TextView)findViewById(R.id.tab_fragment_index_tv_expert_basketball);
        tvExpertBasketballLine = (TextView)findViewById(R.id.tab_fragment_index_tv_expert_basketball_line);
        tvMaster = (TextView)findViewById(R.id.tab_fragment_index_tv_master);
        tvMasterLine = (TextView)findViewById(R.id.tab_fragment_index_tv_master_line);
        
        // 控件变量--设置本地变量 setonclick
        mPullToRefreshView.setOnHeaderRefreshListener(this);//下拉刷新
        ibBack.setOnClickListener(this);
        ivAction.setOnClickListener(this);
        
        linearEntrance1.setOnClickListener(this);
        linearEntrance2.setOnClickListener(this);
        linearEntrance3.setOnClickListener(this);
        linearEntrance4.setOnClickListener(this);
        
        tvExpertFootball.setOnClickListener(this);
        tvExpertBasketball.setOnClickListener(this);
        tvMaster.setOnClickListener(this);
        linearHotRecommend.setOnClickListener(this);
        
        linearWinnerHot.setOnClickListener(this);
       
    }
    
    // ****************************网络请求区域
    private void initHttpRequest()
    {
        // When offline no dialog is created, so mLoadingDialog stays null and both callbacks check
        // for null before dismissing it.
        if (NetworkUtil.isNetworkAvailable())
        {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
            mLoadingDialog.show();
            // Starts a user-info request with a null argument; nothing in this class waits for its
            // result.
            new PublicHttpRequest().getUserInfo(null);
            // FIRST_TIME tells the callbacks not to close the pull-to-refresh header, which is
            // only open on REFRESH.
            recommendHttpRequest(RequestTimeEnum.FIRST_TIME);
        }
        else
        {
            NetworkUtil.setNetWorkDialog(this);
        }
    }
    
    /**
     * Every caller goes through this one request; requestTimeEnum only decides whether
     * onHeaderRefreshComplete is called, and both callbacks dismiss the dialog if one exists.
     */
    private void recommendHttpRequest(final RequestTimeEnum requestTimeEnum)
    {
        WinnerApplication.getInstance().getHttpManager()
            .getWithoutVerify(ParamsMap.getIndexData(), IndexEntity.class, new HttpManager.OnHttpListener()
            {
                @Override
                public void onSuccess(EntityObject result)
                {
                    if (mLoadingDialog != null)
                    {
                        mLoadingDialog.dismiss();
                    }
                    if (RequestTimeEnum.REFRESH == requestTimeEnum)
                    {
                        mPullToRefreshView.onHeaderRefreshComplete();//下拉刷新结束
                    }
                    IndexEntity entity = (IndexEntity)result;
                    // A null entity or null datas skips all section updates but still resets the
                    // scroll position below.
                    if (entity != null && entity.datas != null)
                    {
                        // 轮播区域
                        constructionBanner(entity.datas.foucsImgList);   
                        // 今日热点新闻
                        if (entity.datas.focusNews != null) {
                        	tvWinnerHotText.setText(entity.datas.focusNews.title);
                        }
                        
                        // 专家列表
                        constructionExperts(entity.datas.authorList, entity.datas.lcAuthorList, entity.datas.mjsqAuthorList);
                        // 赛事列表
                         planList = entity.datas.planList;
                        // Unlike the banner, the game list is replaced even when empty, showing
                        // the no-data area instead.
                        constructionGames(entity.datas.planList);
                        
                    }
                  
                    // 数据获取完毕后，滚动条回复到第一行的位置
                    FunctionUtil.scorllTotop(scrollView);
                    scrollView.scrollTo(0, 0);

                }
                
                @Override
                public void onFailure(Exception e, String errorMsg)
                {
                    if (mLoadingDialog != null)
                    {
                        mLoadingDialog.dismiss();
                    }
                    // The error text is shown exactly as received; no retry is scheduled.
                    ToastUtil.showToast(errorMsg);
                    if (RequestTimeEnum.REFRESH == requestTimeEnum)
                    {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }
            });
    }
    
    private void constructionBanner(List<IndexEntity.FoucsImgObject> foucsImgList)
    {
        // The early return keeps the old adapter and indicator when the response has no images.
        if(foucsImgList == null || foucsImgList.size() == 0)
        {
            return;
        }
        mBannerAdapter = new BannerViewPagerAdapter(this, foucsImgList);
        vpBanner.setAdapter(mBannerAdapter);
        if (foucsImgList != null && foucsImgList.size() > 0)
        {
            // The side buffer is set to the real image count, e.g. 3 images give
            // setmSideBuffer(3).
            vpBanner.setmSideBuffer(foucsImgList.size()); // 实际图片张数
            cfiPoint.setVisibility(View.VISIBLE);
            vpBanner.setFlowIndicator(cfiPoint);
            // 4500 ms between automatic slides; the timer starts only after the adapter and
            // indicator are attached.
            vpBanner.setTimeSpan(4500L); // 滑动间隔时间
            vpBanner.startAutoFlowTimer(); // 启动自动滑动轮显
            vpBanner.requestFocus();
        }
        else
        {
            vpBanner.setmSideBuffer(0);
            cfiPoint.setVisibility(View.GONE);
        }
    }
    
    /**
     * A new adapter is installed on each call; for null or empty input an empty list is used so
     * rows from an earlier response are removed.
     */
    private void constructionGames(List<IndexEntity.PlanListObject> planList)
    {
        //设置	通用列表内容
        if(planList != null && planList.size() > 0)
        {
            tvNoData.setVisibility(View.GONE);
            mGamesAdapter = new IndexGamesAdapter(this, planList);
            lvGames.setAdapter(mGamesAdapter);
        }
        else
        {
            tvNoData.setVisibility(View.VISIBLE);
            List<IndexEntity.PlanListObject> emptyList = new ArrayList<IndexEntity.PlanListObject>();
            mGamesAdapter = new IndexGamesAdapter(this, emptyList);
            lvGames.setAdapter(mGamesAdapter);
        }
    }
    
    /**
     * Each non-empty list becomes one pager page in the order football authors, lcAuthorList,
     * masters, so page positions follow only the lists present; with authorList empty,
     * lcAuthorList becomes page 0. The first and third lists are changed in place by appending a
     * "more" entry.
     */
    private void constructionExperts(List<PublicAuthorBean> authorList, List<PublicAuthorBean> lcAuthorList, List<PublicAuthorBean> mjsqAuthorList)
    {
        List<List<PublicAuthorBean>> listdata = new ArrayList<List<PublicAuthorBean>>();
        PublicAuthorBean bean = new PublicAuthorBean();
        bean.lastOne = true;
        bean.nickName = "更多专家";
        if (authorList != null && authorList.size() > 0)
        {
            // The "more" entry is appended before the loop so it also gets type 0; lastOne marks
            // it as the final item. lcAuthorList gets no such entry.
            authorList.add(bean);
            for (int i = 0; i < authorList.size(); i++)
            {
                authorList.get(i).type = 0;
            }
            listdata.add(authorList);
            // Loading a football list resets the highlight to the first tab to match
            // setCurrentItem(0) below.
            analystIndex = 0;
            setAnalystTag();  
        }
        if (lcAuthorList != null && lcAuthorList.size() > 0)
        {
            for (int i = 0; i < lcAuthorList.size(); i++)
            {
                lcAuthorList.get(i).type = 0;
            }
            listdata.add(lcAuthorList);
        }
        PublicAuthorBean masterBean = new PublicAuthorBean();
        masterBean.lastOne = true;
        masterBean.nickName = "更多名家";

        if (mjsqAuthorList != null && mjsqAuthorList.size() > 0)
        {
            mjsqAuthorList.add(masterBean);
            for (int i = 0; i < mjsqAuthorList.size(); i++)
            {
                // Master entries, including the appended "more" entry, get type 1, while the other
                // two lists get type 0.
                mjsqAuthorList.get(i).type = 1;
            }
            listdata.add(mjsqAuthorList);
        }
        // listdata is never null; the size check means the pager keeps its old adapter when all
        // three lists are empty.
        if (listdata != null && listdata.size() > 0)
        {
            mAnalystAdapter = new IndexAnalystListAdapter(this, listdata);
            vpAnalyst.setAdapter(mAnalystAdapter);
            vpAnalyst.setCurrentItem(0); 

            // ViewPager keeps a single listener for this setter, so each load replaces the
            // previous one; swipes update analystIndex and the tab colours.
            vpAnalyst.setOnPageChangeListener(new MyOnPageChangeListener() {  
                @Override  
                public void onPageSelected(int position) {
                    analystIndex = position;
                    setAnalystTag();
                }  
            });  
        }
    }
        
    // 变量- 控件监听
    @Override
    public void onClick(View v)
    {
        // Views are matched by identity against the fields bound in initUI.
        if (v == ibBack)
        {
            finish();
        }
        else if (v == ivAction)
        {
        }
        else if (v == linearWinnerHot)
        {
            // 热点新闻
            Intent intent = new Intent(IndexFragment.this, NewsActivity.class);
            startActivity(intent);
        }
        // 区域1、足球竞彩
        else if (v == linearEntrance1) {
        	// Entrances 1 to 3 differ only in the shared VariateData flags set before switching to
        	// main tab "2": planLabel 1 plus a football or basketball flag, or planLabel 2 alone;
        	// entrance 4 sets no flags and uses tag "3".
        	VariateData.shouldChangePlanTop = true;
        	VariateData.planLabel = 1;
        	VariateData.shouldChangeLotteryToFootball = true;
        	FunctionUtil.changeMainTabTag(IndexFragment.this, "2");
        }
        // 区域2、篮球竞彩
        else if (v == linearEntrance2) {
        	VariateData.shouldChangePlanTop = true;
        	VariateData.planLabel = 1;
        	VariateData.shouldChangeLotteryToBaskerball = true;
        	FunctionUtil.changeMainTabTag(IndexFragment.this, "2");
        }
        // 区域3
        else if (v == linearEntrance3) {
        	VariateData.shouldChangePlanTop = true;
        	VariateData.planLabel = 2;
        	FunctionUtil.changeMainTabTag(IndexFragment.this, "2");
        }
        // 区域4
        else if (v == linearEntrance4) {
        	FunctionUtil.changeMainTabTag(IndexFragment.this, "3");
        }
        // 专家标签足球
        else if (v == tvExpertFootball)
        {
            // Index and highlight are set before the page changes; setCurrentItem then fires
            // onPageSelected, which writes the same index again if the page actually changes.
            analystIndex = 0;
            setAnalystTag();
            vpAnalyst.setCurrentItem(0);
        }
        // 专家标签篮球
        else if (v == tvExpertBasketball)
        {
            analystIndex = 1;
            setAnalystTag();
            vpAnalyst.setCurrentItem(1);
        }
        // 专家标签名家
        else if (v == tvMaster)
        {
            analystIndex = 2;
            setAnalystTag();
            vpAnalyst.setCurrentItem(2);
        }
        // 热门推荐 更多
        else if (v == linearHotRecommend)
        {
        	// Switches to main tab "2" without setting any VariateData flags, unlike the entrance
        	// areas.
        	FunctionUtil.changeMainTabTag(IndexFragment.this, "2");
        }
    }
    
    /**
     * The selected tab gets red text and a visible red underline, and the other two get grey text
     * with hidden underlines; values outside 0 to 2 change nothing.
     */
    private void setAnalystTag()
    {
        if (analystIndex == 0)
        {
            tvExpertFootball.setTextColor(Color.parseColor("#f34649"));
            tvExpertFootballLine.setBackgroundColor(Color.parseColor("#f34649"));
            tvExpertFootballLine.setVisibility(View.VISIBLE);
            tvExpertBasketball.setTextColor(Color.parseColor("#666666"));
            tvExpertBasketballLine.setBackgroundColor(Color.parseColor("#666666"));
            tvExpertBasketballLine.setVisibility(View.INVISIBLE);
            tvMaster.setTextColor(Color.parseColor("#666666"));
            tvMasterLine.setBackgroundColor(Color.parseColor("#666666"));
            tvMasterLine.setVisibility(View.INVISIBLE);
        }
        else if (analystIndex == 1)
        {
            tvExpertFootball.setTextColor(Color.parseColor("#666666"));
            tvExpertFootballLine.setBackgroundColor(Color.parseColor("#666666"));
            tvExpertFootballLine.setVisibility(View.INVISIBLE);
            tvExpertBasketball.setTextColor(Color.parseColor("#f34649"));
            tvExpertBasketballLine.setBackgroundColor(Color.parseColor("#f34649"));
            tvExpertBasketballLine.setVisibility(View.VISIBLE);
            tvMaster.setTextColor(Color.parseColor("#666666"));
            tvMasterLine.setBackgroundColor(Color.parseColor("#666666"));
            tvMasterLine.setVisibility(View.INVISIBLE);
        }
        else if (analystIndex == 2)
        {
            tvExpertFootball.setTextColor(Color.parseColor("#666666"));
            tvExpertFootballLine.setBackgroundColor(Color.parseColor("#666666"));
            tvExpertFootballLine.setVisibility(View.INVISIBLE);
            tvExpertBasketball.setTextColor(Color.parseColor("#666666"));
            tvExpertBasketballLine.setBackgroundColor(Color.parseColor("#666666"));
            tvExpertBasketballLine.setVisibility(View.INVISIBLE);
            tvMaster.setTextColor(Color.parseColor("#f34649"));
            tvMasterLine.setBackgroundColor(Color.parseColor("#f34649"));
            tvMasterLine.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView2 view)
    {
        // The no-argument Handler binds to the looper of the calling thread, and the message is
        // handled 100 ms later, so the network check and request run after the header is shown.
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (NetworkUtil.isNetworkAvailable())
                {
                    // Order matters: the old label is shown first, then loadTime is updated for
                    // the next refresh.
                    mPullToRefreshView.setLastUpdated(loadTime);
                    loadTime = "最近更新为:" + TimeUtil.getTime2();
                    new PublicHttpRequest().getUserInfo(null);
                    recommendHttpRequest(RequestTimeEnum.REFRESH);
                }
                else
                {
                    // No request is sent offline, so the header is closed here because no callback
                    // would close it.
                    mPullToRefreshView.onHeaderRefreshComplete();
                    NetworkUtil.setNetWorkDialog(IndexFragment.this);
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 100L);
    }
    
    // ***************************************** 以下为系统方法
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // vpBanner is set in onCreate; isBannerStop limits the restart to after a pause.
        if (vpBanner != null && isBannerStop)
        {
            LogUtil.lengLog("INFO", "onResume----------------------重新启动banner的自动滑动");
            vpBanner.startAutoFlowTimer();
            isBannerStop = false;
        }
        // 如果需要刷新，重新请求首页数据
        if (NetworkUtil.isNetworkAvailable() && VariateData.shouldRefreshIndex)
        {
            // The flag is cleared before the delayed post, so later resumes do not queue the
            // request again.
            VariateData.shouldRefreshIndex = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    new PublicHttpRequest().getUserInfo(null);
                    
                    // Uses FIRST_TIME, so the header is not touched; a dialog left from onCreate
                    // is only dismissed again.
                    recommendHttpRequest(RequestTimeEnum.FIRST_TIME);
                    
                }
            }, 500L);
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        if (vpBanner != null)
        {
            LogUtil.lengLog("INFO", "onPause----------------------停止banner的自动滑动");
            vpBanner.stopAutoFlowTimer();
            // Set on every pause, even when no banner was built, so the next onResume calls
            // startAutoFlowTimer.
            isBannerStop = true;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 返回键：两秒内连按两次退出
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Example: with mExitTime at 0, a press at time t shows the toast and stores t;
            // another press at t+1500 gives 1500, not above 2000, so the app exits; a press at
            // t+2500 shows the toast again.
            if (System.currentTimeMillis() - mExitTime > 2000L)
            {
                ToastUtil.showToast(this, "再按一次返回键退出");
                mExitTime = System.currentTimeMillis();
            }
            else
            {
                finish();
                // After finishing this activity, the exit call on the ActivityManager singleton
                // runs.
                ActivityManager.getInstance().exit();
            }
            // Returning true consumes the back key, so the default handler does not also finish
            // the activity.
            return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
