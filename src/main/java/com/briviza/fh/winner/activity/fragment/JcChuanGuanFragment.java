/*
 * Shows a paged list of plan records that the server filters by pass type, plan type and sort
 * order, with pull-to-refresh and automatic load-more. Clicks on the title, labels and rank
 * headers set the matching filter field and restart from page one through initHttpRequest; the
 * list's refresh and load-more callbacks call httpRequest directly. Each successful page is
 * appended to mGameListData, advances pageNum, stores totalPage, and then constructionGames
 * rebuilds the adapter over the whole list. Each request remembers the list it was started for, so
 * a reply that arrives after a reset has replaced that list is ignored.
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
 * 竞彩串关
 */
@Deprecated
public class JcChuanGuanFragment extends FragmentActivity implements View.OnClickListener {

    // 弹出框时选中的位置
    private int mDialogPosition = 0;

    // 中间标签的点击位置
    private int mLabelIndex = 1;

    // 排序的index
    private int mRankIndex = 1;

    // 串关状态 0.全部 1.单关 2.串关
    private int passType = 2;

    // 推荐类型
    private int planType = 0;

    // 排序规则 1.胜率 2.人气
    private int sortType = 1;

    // 页码
    private int pageNum = 1;

    // 总页数
    private int totalPage = 2;

    // 分页大小
    private int pageSize = 10;

    /**
     * Views are looked up once in initUI; onClick tells them apart by comparing references, so
     * each clickable view must be wired here and in onClick.
     */
    private TextView tvTitle, tvLabelAll, tvLabelYxbd, tvLabelWjfa,
            tvRankWinRate, tvRankPopularity, tvNoData;
    private ImageView ivArrow, ivArrowWinRate, ivArrowPopularity;
    /**
     * The list widget supplies the refresh and load-more callbacks and the end-of-data footer that
     * onCreate hides.
     */
    private PerfectCustomListView lvGames;

    private long mExitTime;

    /**
     * The rows loaded so far, across all pages. Its identity also marks a request generation: each
     * reset assigns a new list, and httpRequest drops replies tied to an older one.
     */
    private List<JcGameListEntity.JcGameObject> mGameListData;
    /**
     * Replaced with a new instance after every reply by constructionGames, which passes it the
     * whole of mGameListData.
     */
    private ExpertPlanRecomendJczqAdapter mGamesAdapter;
    /**
     * Created on each open of the type popup, so a click handler always dismisses the popup it
     * belongs to.
     */
    private PublicGridviewPopup mGridviewDialog;
    /**
     * Created and shown only for FIRST_TIME loads started from initHttpRequest; both reply paths
     * dismiss whatever instance is stored.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initUI, because initUI looks up every view with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_fragment_single);
        initUI();

        // 隐藏数据底部的布局
        lvGames.mEndRootView.setVisibility(View.GONE);

        // 第一次进入请求数据
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    /**
     * 初始化UI组件
     */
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

        tvTitle.setText("竞彩串关");

        tvTitle.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        tvLabelAll.setOnClickListener(this);
        tvLabelYxbd.setOnClickListener(this);
        tvLabelWjfa.setOnClickListener(this);
        tvRankWinRate.setOnClickListener(this);
        tvRankPopularity.setOnClickListener(this);
        ivArrowWinRate.setOnClickListener(this);
        ivArrowPopularity.setOnClickListener(this);

        // The list's adapter field is still unset at this point; constructionGames installs a real
        // adapter once the first reply arrives.
        lvGames.setCanRefresh(true);
        lvGames.setCanLoadMore(true);
        lvGames.setAutoLoadMore(true);
        lvGames.setAdapter(mGamesAdapter);
        lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging the same way a first load does, but shows no loading
                // dialog, because the list draws its own refresh header.
                if (NetworkUtil.isNetworkAvailable()) {
                    lvGames.setAutoLoadMore(true);
                    lvGames.setClickable(true);
                    lvGames.setCanLoadMore(true);
                    new PublicHttpRequest().getUserInfo(null);
                    pageNum = 1;
                    // The new list makes any reply still in flight stale, so it cannot append rows
                    // to the refreshed list.
                    mGameListData = new ArrayList<>();

                    httpRequest(RequestTimeEnum.REFRESH);
                } else {
                    if (lvGames!=null) {
                        // The refresh header is closed even when offline; otherwise it would keep
                        // spinning.
                        lvGames.onRefreshComplete();
                    }
                    NetworkUtil.setNetWorkDialog(JcChuanGuanFragment.this);
                }
            }
        });
        lvGames.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkAvailable()) {
                    // pageNum is the next page to ask for. Example: with totalPage 3, after pages
                    // 1 to 3 have loaded pageNum is 4, so this branch stops paging instead of
                    // sending a request.
                    if (pageNum <= totalPage) {
                        httpRequest(RequestTimeEnum.LOAD_MORE);
                    } else {
                        // Closing the footer and disabling load-more stops the auto-load from
                        // firing again at the list's end.
                        lvGames.onLoadMoreComplete();
                        lvGames.setCanLoadMore(false);
                    }
                } else {
                    if (lvGames!=null) {
                        lvGames.onLoadMoreComplete();
                    }
                    NetworkUtil.setNetWorkDialog(JcChuanGuanFragment.this);
                }
            }
        });
    }

    /**
     * 标签按钮点击事件
     */
    @Override
    public void onClick(View view) {
        if (view == tvTitle || view == ivArrow) {
            // 弹出类型选择框
            showTypeDialog();
        } else if (view == tvLabelAll) {
            // mLabelIndex is only for highlighting, while planType is what the server gets. The
            // mapping is not in order: label 1 sends 0, label 2 sends 2 and label 3 sends 1.
            mLabelIndex = 1;
            initLabelText();
            planType = 0;
            // Clicking any label or rank header, even the one already selected, reloads from page
            // one.
            initHttpRequest(RequestTimeEnum.FIRST_TIME);
        } else if (view == tvLabelYxbd) {
            mLabelIndex = 2;
            initLabelText();
            planType = 2;
            initHttpRequest(RequestTimeEnum.FIRST_TIME);
        } else if (view == tvLabelWjfa) {
            mLabelIndex = 3;
            initLabelText();
            planType = 1;
            initHttpRequest(RequestTimeEnum.FIRST_TIME);
        } else if (view == tvRankWinRate || view == ivArrowWinRate) {
            // Both the rank text and its arrow pick the same sort; sortType 1 and 2 match the
            // field comment's two orders.
            mRankIndex = 1;
            initRankText();
            sortType = 1;
            initHttpRequest(RequestTimeEnum.FIRST_TIME);
        } else if (view == tvRankPopularity || view == ivArrowPopularity) {
            mRankIndex = 2;
            initRankText();
            sortType = 2;
            initHttpRequest(RequestTimeEnum.FIRST_TIME);
        }
    }

    /**
     * 弹出类型选择框
     */
    private void showTypeDialog() {
        final List<GridviewBean> listdata = new ArrayList<GridviewBean>();
        GridviewBean gridBean1 = new GridviewBean();
        gridBean1.name = "全部推荐";
        gridBean1.choose = false;
        listdata.add(gridBean1);
        GridviewBean gridBean2 = new GridviewBean();
        gridBean2.name = "竞彩单关";
        gridBean2.choose = false;
        listdata.add(gridBean2);
        GridviewBean gridBean3 = new GridviewBean();
        gridBean3.name = "竞彩串关";
        gridBean3.choose = false;
        listdata.add(gridBean3);
        // 设置选中的选项
        listdata.get(mDialogPosition).choose = true;

        mGridviewDialog = new PublicGridviewPopup(this, listdata);
        mGridviewDialog.show(tvTitle);
        // 弹出框的点击事件
        mGridviewDialog.gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        mDialogPosition = position;
                        mGridviewDialog.dismiss();
                        // The popup's position is sent unchanged as passType, so entries 0, 1 and
                        // 2 match the field comment's values 0, 1 and 2.
                        tvTitle.setText(listdata.get(position).name);
                        passType = position ;
                        initHttpRequest(RequestTimeEnum.FIRST_TIME);
                    }
                });
    }

    /**
     * 设置何种推荐方式显示的文字颜色
     */
    private void initLabelText() {
        int textBlack = getResources().getColor(R.color.text_color_999999);
        int textRed = getResources().getColor(R.color.public_base_color);
        // All three labels are greyed first, so only one stays red; a mLabelIndex outside 1 to 3
        // leaves all three grey.
        tvLabelAll.setTextColor(textBlack);
        tvLabelYxbd.setTextColor(textBlack);
        tvLabelWjfa.setTextColor(textBlack);

        switch (mLabelIndex) {
            case 1:
                tvLabelAll.setTextColor(textRed);
                break;
            case 2:
                tvLabelYxbd.setTextColor(textRed);
                break;
            case 3:
                tvLabelWjfa.setTextColor(textRed);
                break;
        }
    }

    /**
     * 设置何种排行方式字体和箭头颜色
     */
    private void initRankText() {
        int textBlack = getResources().getColor(R.color.text_color_999999);
        int textRed = getResources().getColor(R.color.public_base_color);
        Drawable drawableArrowBlack = getResources().getDrawable(
                R.drawable.game_rank_downward_black);
        Drawable drawableArrowRed = getResources().getDrawable(
                R.drawable.game_rank_downward_red);
        // Both headers are set in each case; a mRankIndex other than 1 or 2 leaves the current
        // colors as they are.
        switch (mRankIndex) {
            case 1:
                tvRankWinRate.setTextColor(textRed);
                ivArrowWinRate.setImageDrawable(drawableArrowRed);
                tvRankPopularity.setTextColor(textBlack);
                ivArrowPopularity.setImageDrawable(drawableArrowBlack);
                break;
            case 2:
                tvRankWinRate.setTextColor(textBlack);
                ivArrowWinRate.setImageDrawable(drawableArrowBlack);
                tvRankPopularity.setTextColor(textRed);
                ivArrowPopularity.setImageDrawable(drawableArrowRed);
                break;
        }
    }

    /**
     * 网络请求前初始化
     */
    private void initHttpRequest(RequestTimeEnum requestTimeEnum) {
        // When offline, only the network dialog appears; the filter fields that onClick already
        // changed keep their new values.
        if (NetworkUtil.isNetworkAvailable()) {
            // Only FIRST_TIME resets paging and shows the blocking dialog; other request types
            // keep pageNum and the current list.
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                new PublicHttpRequest().getUserInfo(null);
                pageNum = 1;
                mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
                mLoadingDialog = new LoadingDialog(this,
                        getString(R.string.public_loading_text_load_data),
                        false);
                mLoadingDialog.show();
            }

            httpRequest(requestTimeEnum);
        } else {
            NetworkUtil.setNetWorkDialog(this);
        }
    }

    /**
     * 网络请求
     *
     */
    private void httpRequest(final RequestTimeEnum requestTimeEnum) {
        // The list this request fills; a later first load or refresh replaces mGameListData.
        final List<JcGameListEntity.JcGameObject> requestList = mGameListData;
        // The query is built from the filter fields and pageNum as they stand when this is called,
        // not when the reply arrives.
        WinnerApplication
                .getInstance()
                .getHttpManager()
                .getWithoutVerify(
                        ParamsMap.jcPlanPageQuery(passType, planType,
                                sortType, pageNum, pageSize, 407, ""),
                        JcGameListEntity.class,
                        new HttpManager.OnHttpListener() {
                            @Override
                            public void onSuccess(EntityObject result) {
                                // The dialog is dismissed and the list spinners are closed before
                                // the stale check, so a dropped reply still ends the loading UI.
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }
                                if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                                    lvGames.onRefreshComplete();
                                } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                                    lvGames.onLoadMoreComplete();
                                }
                                // An answer for an earlier sort, label or pass type is dropped.
                                if (requestList != mGameListData) {
                                    return;
                                }

                                // A reply without datas or page changes nothing, so pageNum stays
                                // the same and the next load-more asks for the same page again.
                                JcGameListEntity jcGameListEntity = (JcGameListEntity) result;
                                if (jcGameListEntity != null&&jcGameListEntity.datas!=null&&jcGameListEntity.datas.page!=null) {
                                    // Example: request page 1 and the reply says totalPage 1;
                                    // pageNum becomes 2, which is greater than 1, so load-more is
                                    // disabled.
                                    pageNum = pageNum + 1;
                                    totalPage = jcGameListEntity.datas.page.totalPage;
                                    if (pageNum > totalPage) {
                                        lvGames.setCanLoadMore(false);
                                    } else {
                                        lvGames.setCanLoadMore(true);
                                    }

                                    // An empty page still rebuilds the adapter; the no-data text
                                    // shows only when no rows are loaded at all.
                                    if (jcGameListEntity.datas.page.result != null
                                            && jcGameListEntity.datas.page.result.size() != 0) {
                                        mGameListData
                                                .addAll(jcGameListEntity.datas.page.result);
                                        tvNoData.setVisibility(View.GONE);
                                        constructionGames(requestTimeEnum);
                                    } else {
                                        // An empty page keeps the rows already loaded; the no-data
                                        // text only appears when the list as a whole is empty.
                                        tvNoData.setVisibility(mGameListData.isEmpty() ? View.VISIBLE : View.GONE);
                                        constructionGames(requestTimeEnum);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Exception e, String errorMsg) {
                                // On failure pageNum and the list are left as they were, so a
                                // retry asks for the same page.
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }
                                if (requestTimeEnum == RequestTimeEnum.REFRESH) {
                                    lvGames.onRefreshComplete();
                                } else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                                    lvGames.onLoadMoreComplete();
                                }
                                ToastUtil.showToast(errorMsg);
                            }
                        });
    }

    /**
     * 构造数据
     */
    private void constructionGames(RequestTimeEnum requestTimeEnum) {
        int index = 0;
        int top = 0;
        // setAdapter scrolls the list back to the top, so for LOAD_MORE the first visible row and
        // its pixel offset are saved first. Example: row 12 with its top at -40 px is restored
        // exactly by setSelectionFromTop(12, -40).
        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            View currentPositionView = lvGames.getChildAt(0);
            index = lvGames.getFirstVisiblePosition();
            // With no child laid out, an offset of 0 puts the saved row at the top edge.
            if (currentPositionView == null) {
                top = 0;
            } else {
                top = currentPositionView.getTop();
            }
        }
        // A new adapter is built over the shared list on every reply, whether it is a first load,
        // a refresh or a page.
        mGamesAdapter = new ExpertPlanRecomendJczqAdapter(this, mGameListData);
        lvGames.setAdapter(mGamesAdapter);
        if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
            lvGames.setSelectionFromTop(index, top);
        }
        mGamesAdapter.notifyDataSetChanged();
    }

    /**
     * 需要时该界面刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is static and is cleared before the reload, so a request from elsewhere
        // triggers exactly one reload on the next resume.
        if (VariateData.shouldRefreshChuanguan) {
            VariateData.shouldRefreshChuanguan = false;
            // 延时刷新数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This calls httpRequest directly instead of initHttpRequest, so the delayed
                    // reload shows no loading dialog and skips the network check.
                    new PublicHttpRequest().getUserInfo(null);
                    pageNum = 1;
                    // Replacing the list makes any reply still in flight stale, just as
                    // initHttpRequest does for a first load.
                    mGameListData = new ArrayList<JcGameListEntity.JcGameObject>();
                    httpRequest(RequestTimeEnum.FIRST_TIME);
                }
            }, 500L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every MobclickAgent.onResume call is paired with this onPause call for the analytics
        // session.
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity is not finished; changeMainTabTag gets
        // this activity and tag "1" instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FunctionUtil.changeMainTabTag(JcChuanGuanFragment.this, "1");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
