/*
 * Shows one master's profile and their game plans under two tabs: not started and finished.
 * onCreate first finds the views, then reads the intent's id, then paints the tab labels, and only
 * then fires two requests with that id. These are a one-shot detail request and a paged history
 * request, and both share one loading dialog. Each response caches its list and draws it only if
 * its tab (mLabelIndex) is the one showing. A tab tap redraws from the cached lists, and for the
 * finished list it puts back the saved scroll offset. History pages pile up in
 * listHistoryGamesData, while pageNum and totalPage decide whether load-more stays on.
 */
package com.briviza.fh.winner.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.MasterDefinitionGameAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicMasterPlanBean;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.MasterDetailEntity;
import com.briviza.fh.winner.entity.MasterPlanGameListEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_bg, iv_head;
    private ImageButton ib_back;
    private TextView tv_good_at1, tv_good_at2, tv_good_at3, tv_good_at4, tv_good_at5;
    private TextView tv_name, tv_honor, tv_desc, tv_unstart, tv_game_over, tv_no_data;
    private LinearLayout linear_no_data, linear_good_at;
    private SpecListView lv_unstart_games;
    private PerfectCustomListView lv_finish_games;
    private MasterDefinitionGameAdapter mUnStartGamesAdapter;
    private MasterDefinitionGameAdapter mHistoryGamesAdapter;

    /**
     * Read from the "id" extra by getIntentData and put into both requests, so it must be set
     * before initHttpRequest runs.
     */
    private String id;
    private List<PublicMasterPlanBean> listTodayGamesData;
    private List<PublicMasterPlanBean> listHistoryGamesData;

    /**
     * Sent unchanged in every history request; nothing in this class assigns it.
     */
    private int lotteryType = 0;
    private boolean mDescExpand = false; // true为展开，false为缩起
    private int mLabelIndex = 1;// 1未开场，2已完场

    /**
     * pageNum is the next page to fetch, not the last one received. totalPage starts at 2 so the
     * load-more guard (pageNum <= totalPage) can pass before the first response sets the real
     * value.
     */
    private int pageNum = 1;
    private int totalPage = 2;
    private int pageSize = 10;

    /**
     * line is -1 until the description's line count has been measured once. position and top hold
     * the finished list's first visible row and its pixel offset, which are put back after the
     * adapter is rebuilt.
     */
    int line = -1, position = 0, top = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_detail);
        ActivityManager.getInstance().addActivity(this);

        // initUI must run first because the later calls touch the views it looks up.
        initUI();
        getIntentData();
        initRecommendLabel();
        lv_finish_games.mEndRootView.setVisibility(View.GONE);
        initHttpRequest();
    }

    private void initUI() {
        iv_top_bg = (ImageView) findViewById(R.id.master_detail_iv_top_bg);
        ib_back = (ImageButton) findViewById(R.id.master_detail_ib_back);
        iv_head = (ImageView) findViewById(R.id.master_detail_iv_head);
        tv_name = (TextView) findViewById(R.id.master_detail_tv_name);
        tv_honor = (TextView) findViewById(R.id.master_detail_tv_honor);
        tv_desc = (TextView) findViewById(R.id.master_detail_tv_desc);
        linear_good_at = (LinearLayout) findViewById(R.id.master_detail_linear_good_at);
        tv_good_at1 = (TextView) findViewById(R.id.master_detail_tv_good_at1);
        tv_good_at2 = (TextView) findViewById(R.id.master_detail_tv_good_at2);
        tv_good_at3 = (TextView) findViewById(R.id.master_detail_tv_good_at3);
        tv_good_at4 = (TextView) findViewById(R.id.master_detail_tv_good_at4);
        tv_good_at5 = (TextView) findViewById(R.id.master_detail_tv_good_at5);
        tv_unstart = (TextView) findViewById(R.id.master_detail_tv_unstart);
        tv_game_over = (TextView) findViewById(R.id.master_detail_tv_game_over);
        linear_no_data = (LinearLayout) findViewById(R.id.master_detail_linear_no_data);
        tv_no_data = (TextView) findViewById(R.id.master_detail_tv_no_data);
        lv_unstart_games = (SpecListView) findViewById(R.id.master_detail_lv_un_start_games);
        lv_finish_games = (PerfectCustomListView) findViewById(R.id.master_detail_lv_finish_games);

        lv_finish_games.setCanRefresh(false); // 先禁用刷新
        lv_finish_games.setCanLoadMore(false);
        lv_finish_games.setAutoLoadMore(false);
        lv_finish_games.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more is allowed only while the finished tab is active and pages remain.
                // Otherwise the footer is closed and load-more is switched off, so it won't fire
                // again until a response turns it back on.
                if (NetworkUtil.isNetworkAvailable()) {
                    if (mLabelIndex == 2 && pageNum <= totalPage) {
                        historyPlanHttpRequest(RequestTimeEnum.LOAD_MORE);
                    } else {
                        lv_finish_games.onLoadMoreComplete();
                        lv_finish_games.setCanLoadMore(false);
                    }
                } else {
                    if (lv_finish_games != null) {
                        lv_finish_games.onLoadMoreComplete();
                    }
                    NetworkUtil.setNetWorkDialog(MasterDetailActivity.this);
                }
            }
        });

        ib_back.setOnClickListener(new BackListener(MasterDetailActivity.this, null, 1));

        tv_desc.setOnClickListener(this);
        tv_unstart.setOnClickListener(this);
        tv_game_over.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // An empty id only shows a toast; nothing here stops the requests that follow.
        if (!FunctionUtil.strNotNull(id)) {
            ToastUtil.showToast("参数错误");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_desc) {
            // If this tap comes before the posted measurement in getDescLine, only the flag
            // changes. The measurement callback then applies it through initDescArrow.
            mDescExpand = !mDescExpand;
            initDescArrow();
        } else if (v == tv_unstart) {
            mLabelIndex = 1;
            initRecommendLabel();
            constructionTodayGames();
            // The finished list's scroll state is saved while leaving its tab, so a later tap on
            // the finished tab can put it back through setSelectionFromTop.
            View firstChild = lv_finish_games.getChildAt(0);
            position = lv_finish_games.getFirstVisiblePosition();
            top = (firstChild == null) ? 0 : firstChild.getTop();
        } else if (v == tv_game_over) {
            mLabelIndex = 2;
            initRecommendLabel();
            // FIRST_TIME is passed so the redraw puts back the position and top saved when the
            // user left this tab.
            constructionHistoryGames(RequestTimeEnum.FIRST_TIME);
        }
    }

    /**
     * 向我的服务器请求数据
     */
    private void initHttpRequest() {
        // Both requests start together and their order of arrival is not fixed, which is why each
        // callback dismisses the dialog.
        if (NetworkUtil.isNetworkAvailable()) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
            mLoadingDialog.show();
            httpRequest(RequestTimeEnum.FIRST_TIME);
            historyPlanHttpRequest(RequestTimeEnum.FIRST_TIME);
        } else {
            NetworkUtil.setNetWorkDialog(this);
        }
    }

    private void httpRequest(RequestTimeEnum requestTimeEnum) {
        WinnerApplication.getInstance().getHttpManager()
                .getWithoutVerify(ParamsMap.getMasterDetail(id), MasterDetailEntity.class, new HttpManager.OnHttpListener() {

                    @Override
                    public void onSuccess(EntityObject obj) {
                        mLoadingDialog.dismiss();
                        MasterDetailEntity mMasterDetailEntity = (MasterDetailEntity) obj;
                        if (mMasterDetailEntity != null && mMasterDetailEntity.datas != null) {
                            // This replaces any earlier not-started list outright, unlike history
                            // pages, which are appended.
                            listTodayGamesData = mMasterDetailEntity.datas.planList;
                            if (mMasterDetailEntity.datas.author != null) {
                                initTopData(mMasterDetailEntity.datas.author);
                            }
                            // Drawn only while the not-started tab is shown; otherwise on its tap.
                            if (mLabelIndex == 1) {
                                constructionTodayGames();
                            }
                        }

                        // 滚动到可视区域
                        FunctionUtil.scorllTotop(iv_head);
                    }

                    @Override
                    public void onFailure(Exception e, String errorMsg) {
                        mLoadingDialog.dismiss();
                        ToastUtil.showToast(errorMsg);
                    }
                });
    }

    private void historyPlanHttpRequest(final RequestTimeEnum requestTimeEnum) {
        WinnerApplication.getInstance().getHttpManager()
                .getWithoutVerify(ParamsMap.getMasterHistoryPlan(id, lotteryType, pageNum, pageSize),
                        MasterPlanGameListEntity.class, new HttpManager.OnHttpListener() {

                            @Override
                            public void onSuccess(EntityObject obj) {
                                // This also runs for load-more pages, when the dialog is already
                                // dismissed.
                                mLoadingDialog.dismiss();

                                // The footer's loading state must be closed for LOAD_MORE whether
                                // the page parses or not; the failure path does the same.
                                if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                                    lv_finish_games.onLoadMoreComplete();
                                }

                                MasterPlanGameListEntity mMasterPlanGameListEntity = (MasterPlanGameListEntity) obj;
                                if (mMasterPlanGameListEntity != null && mMasterPlanGameListEntity.datas != null
                                        && mMasterPlanGameListEntity.datas.page != null
                                        && mMasterPlanGameListEntity.datas.page.result != null) {
                                    // For example, with totalPage 3: the first page moves pageNum
                                    // 1→2, and 2 ≤ 3 keeps load-more on. After the third page,
                                    // pageNum is 4 > 3, which turns it off. If totalPage is 1,
                                    // load-more is off after the first page.
                                    pageNum += 1;
                                    totalPage = mMasterPlanGameListEntity.datas.page.totalPage;

                                    if (pageNum > totalPage) {
                                        // 不能加载更多
                                        lv_finish_games.setCanLoadMore(false);
                                        lv_finish_games.setAutoLoadMore(false);
                                    } else {
                                        // 能加载更多
                                        lv_finish_games.setCanLoadMore(true);
                                        lv_finish_games.setAutoLoadMore(true);
                                    }

                                    if (listHistoryGamesData == null) {
                                        listHistoryGamesData = new ArrayList<PublicMasterPlanBean>();
                                    }
                                    // Pages are appended in arrival order, and the list is never
                                    // cleared here, so it keeps growing for the life of the
                                    // activity.
                                    listHistoryGamesData.addAll(mMasterPlanGameListEntity.datas.page.result);

                                    // Redrawn only while the finished tab is shown; otherwise the
                                    // pages wait for the tab tap.
                                    if (mLabelIndex == 2) {
                                        // Passing requestTimeEnum through lets a LOAD_MORE redraw
                                        // keep the reader's scroll place.
                                        constructionHistoryGames(requestTimeEnum);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String errorMsg) {
                                mLoadingDialog.dismiss();
                                if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                                    lv_finish_games.onLoadMoreComplete();
                                }
                                ToastUtil.showToast(errorMsg);
                            }
                        });
    }

    private void initTopData(PublicAuthorBean author) {
        // The same image URL fills both the round avatar and the blurred header background. With
        // no URL, both keep whatever the layout gives them.
        String url = author.imgPath;
        if (FunctionUtil.strNotNull(url)) {
            WinnerApplication.getInstance().getHttpManager()
                    .requestImage(MasterDetailActivity.this, url, iv_head, ImageTypeEnum.CIRCLE);
            WinnerApplication.getInstance().getHttpManager()
                    .requestImage(MasterDetailActivity.this, url, iv_top_bg, ImageTypeEnum.BLUR);
        }

        tv_name.setText(author.nickName);

        if (FunctionUtil.strNotNull(author.tag)) {
            tv_honor.setText(author.tag);
            tv_honor.setVisibility(View.VISIBLE);
        } else {
            tv_honor.setVisibility(View.GONE);
        }

        tv_desc.setText(author.description);

        // 解析拥有标签
        parseAdvantageTag(author.advantage);

        // This is called last, after setText, so the measured line count is for the new
        // description.
        getDescLine();
    }

    private void getDescLine() {
        // The -1 check limits measurement to once. If the text measures 0 lines, line stays 0 and
        // initDescArrow never changes the view.
        if (line == -1) {
            tv_desc.post(new Runnable() {

                @Override
                public void run() {
                    // Posting defers this until tv_desc has been laid out; before that,
                    // getLineCount has no valid result.
                    line = tv_desc.getLineCount();
                    LogUtil.lengLog("DEBUG", "initDescLine line " + line);
                    initDescArrow();
                }
            });
        }
    }

    private void initDescArrow() {
        LogUtil.lengLog("DEBUG", "initDesc line = " + line);
        // With line ≥ 1 the flag decides: collapsed shows one line, expanded shows the full text.
        if (line >= 1) {
            if (mDescExpand) {
                // 展开
                tv_desc.setSingleLine(false);
            } else {
                // 收起
                tv_desc.setSingleLine(true);
            }
        }
    }

    /**
     * One tab gets the pressed background and the other the normal one, with their text color
     * selectors swapped. Values other than 1 or 2 leave both labels as they are.
     */
    private void initRecommendLabel() {
        switch (mLabelIndex) {
        case 1: {
            tv_unstart.setBackgroundResource(R.drawable.shape_master_detail_label_left_bg_pressed);
            tv_unstart.setTextColor(getResources().getColorStateList(R.color.tv_white_dark_font_selector));

            tv_game_over.setBackgroundResource(R.drawable.shape_master_detail_label_right_bg_normal);
            tv_game_over.setTextColor(getResources().getColorStateList(R.color.tv_dark_white_font_selector));
            break;
        }
        case 2: {
            tv_unstart.setBackgroundResource(R.drawable.shape_master_detail_label_left_bg_normal);
            tv_unstart.setTextColor(getResources().getColorStateList(R.color.tv_dark_white_font_selector));

            tv_game_over.setBackgroundResource(R.drawable.shape_master_detail_label_right_bg_pressed);
            tv_game_over.setTextColor(getResources().getColorStateList(R.color.tv_white_dark_font_selector));
            break;
        }

        default:
            break;
        }
    }

    private void constructionTodayGames() {
        // An empty or absent list shows the no-data panel with its own message. Either way the
        // finished list is hidden, so only one of the three views is visible.
        if (listTodayGamesData != null && listTodayGamesData.size() > 0) {
            // 有数据
            lv_unstart_games.setVisibility(View.VISIBLE);
            lv_finish_games.setVisibility(View.GONE);
            linear_no_data.setVisibility(View.GONE);

            // A new adapter is built on each call over the cached list instead of reusing
            // mUnStartGamesAdapter.
            mUnStartGamesAdapter = new MasterDefinitionGameAdapter(this, listTodayGamesData, false, false,
                    OrderDetailFromEnum.SALE_LIST);
            lv_unstart_games.setAdapter(mUnStartGamesAdapter);
        } else {
            // 无数据
            lv_unstart_games.setVisibility(View.GONE);
            lv_finish_games.setVisibility(View.GONE);
            linear_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("暂无未开赛数据");
        }
    }

    private void constructionHistoryGames(RequestTimeEnum requestTimeEnum) {
        if (listHistoryGamesData != null && listHistoryGamesData.size() > 0) {
            // 有数据
            lv_unstart_games.setVisibility(View.GONE);
            lv_finish_games.setVisibility(View.VISIBLE);
            linear_no_data.setVisibility(View.GONE);

            // The scroll state must be read before setAdapter resets the list to the top. For a
            // tab tap (FIRST_TIME) the values saved on leaving the tab are used instead.
            if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                View firstChild = lv_finish_games.getChildAt(0);
                position = lv_finish_games.getFirstVisiblePosition();
                top = (firstChild == null) ? 0 : firstChild.getTop();
            }

            mHistoryGamesAdapter = new MasterDefinitionGameAdapter(this, listHistoryGamesData, false, false,
                    OrderDetailFromEnum.HISTORY);
            // The adapter is rebuilt over the whole accumulated list, so every page is rendered
            // again on each load.
            lv_finish_games.setAdapter(mHistoryGamesAdapter);

            // For example, if position is 12 and top is -30 when page two arrives, row 12 is put
            // back 30 px above the list's top edge, and the new rows appear below it.
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME || requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                lv_finish_games.setSelectionFromTop(position, top);
            }
        } else {
            // 无数据
            lv_unstart_games.setVisibility(View.GONE);
            lv_finish_games.setVisibility(View.GONE);
            linear_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("暂无已完场数据");
        }
    }

    private void parseAdvantageTag(String advantage) {
        // A single tag with no comma gives one tag view.
        if (FunctionUtil.strNotNull(advantage)) {
            // For example, "a,b" fills the first two tag views and leaves the other three as they
            // are. Tags past the fifth are ignored, and trailing empty pieces such as in "a,b,"
            // are dropped by split.
            String[] tags = advantage.split(",");
            if (tags != null) {
                setTag(tags, tv_good_at1, 1);
                setTag(tags, tv_good_at2, 2);
                setTag(tags, tv_good_at3, 3);
                setTag(tags, tv_good_at4, 4);
                setTag(tags, tv_good_at5, 5);
            }
        }
    }

    private void setTag(String[] tags, TextView tv, int number) {
        // number is 1-based, so a view is set only when the array has that many entries. A view
        // with no tag is left untouched rather than hidden.
        if (tags != null && tags.length >= number) {
            tv.setText(tags[number - 1]);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches the analytics agent's onPause call below so each screen visit is counted as a
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.lengLog("INFO", "onStop----------------------");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the tab host screen and finishes this one, consuming the key so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FunctionUtil.startTabhost(MasterDetailActivity.this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
