/*
 * Shows a ranking screen with two tabs: an expert ranking fetched in one unpaged request, and a
 * master ranking fetched page by page with a JSON post and filtered by six tag buttons. The
 * launching intent's "index" extra picks which tab loads first. Tab and tag taps update
 * mLabelIndex, sourceType and tagType, then initHttpRequest builds the request from them. A
 * response is applied only while its tab is still selected, and a master page is also dropped if
 * listMasterData was replaced after the page was requested. constructionExperts and
 * constructionMasters switch which area is visible and rebuild the list adapters from the stored
 * lists.
 */
package com.briviza.fh.winner.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.ExpertRankingAdapter;
import com.briviza.fh.winner.adapter.MasterRankingAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.ExpertListEntity;
import com.briviza.fh.winner.entity.MasterRankingEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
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
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人排行榜界面[专家排行和大师排行]
 *
 */
public class ExpertRankingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the tab headers and the buy link. initTopLabel swaps the backgrounds and text
     * colours of the two headers to mark the selected tab.
     */
    private TextView tvTitleExpert, tvTitleMaster, tvToBuy;
    /**
     * These labels hold the name, hit rate and recent record of the top three experts. Only
     * initTopThreeData fills them, from entries 0, 1 and 2 of listExpertData.
     */
    private TextView tvFirstName, tvFirstWinRate, tvFirstHistoryWinRate;
    private TextView tvSecondName, tvSecondWinRate, tvSecondHistoryWinRate;
    private TextView tvThirdName, tvThirdWinRate, tvThirdHistoryWinRate;
    private TextView tvTvdk;
    /**
     * These are the master area and its six tag buttons. Each tag button sets tagType and restarts
     * the master ranking from page one.
     */
    public LinearLayout linear_master, linear_master_tvdk, linear_master_mtmj, linear_master_qtmj,
            linear_master_zywj, linear_master_cpfxs, linear_master_zscyz;
    /**
     * Holds the top-three expert header. It is hidden whenever the master tab is shown.
     */
    public RelativeLayout relativeExpert;
    /**
     * Both construction methods show this view when their list has nothing to put into the
     * adapter.
     */
    private LinearLayout linearNoData;
    /**
     * The head images are also tap targets that open ExpertDetailActivity for that rank.
     */
    private ImageView ivFirstHead, ivSecondHead, ivThirdHead;
    private ImageButton ibBack;

    /**
     * lvExpert shows experts from fourth place down. lvMaster is the only list wired for load-more
     * paging.
     */
    private SpecListView lvExpert;
    private PerfectCustomListView lvMaster;

    /**
     * Both adapters are created anew, not updated, each time their list is rebuilt.
     */
    private ExpertRankingAdapter mExpertAdapter;
    private MasterRankingAdapter mMasterAdapter;

    /**
     * Each accepted expert response replaces this list as a whole. Entries 0 to 2 fill the header
     * and the rest fill lvExpert.
     */
    private List<PublicAuthorBean> listExpertData;
    /**
     * Grows by one page for each accepted master response. A tag tap, or a master-tab tap while
     * the list is empty, replaces it with a new list, and masterHttpRequest compares this
     * reference so pages requested before the replacement are discarded.
     */
    private List<PublicAuthorBean> listMasterData;

    // 主副标题的标签切换索引，1:专家排行；2:大师排行
    private int mLabelIndex = 1;
    // 排行来源类型：PUTONG 专家排行，AICAI 大师排行
    private String sourceType = "PUTONG";
    // 数据标签的类型：TV大咖，媒体名记，球坛名将，专业玩家，彩票分析师，资深从业者
    private String tagType = "";

    // 分页参数
    private int pageNum = 1;
    /**
     * pageNum is the next master page to request. It resets to 1 in initMasterRequestData and
     * advances only after a page is accepted. totalPage is overwritten from pageAuthor.pages by
     * each accepted page, and load-more stops once pageNum passes it.
     */
    private int totalPage = 2;
    /**
     * Number of authors asked for in each master request.
     */
    private int pageSize = 10;

    /**
     * initUI must run first because it reads the "index" extra into mLabelIndex, and the check
     * below depends on that value. With index 2, sourceType is switched and the master area shown
     * before the first request, so that request goes to the master ranking.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_ranking);
        // 当前activity加入列表
        ActivityManager.getInstance().addActivity(this);

        initUI();

        // 大师排行时只显示大师区域
        if (mLabelIndex == 2) {
            sourceType = "AICAI";
            initTopLabel();
            relativeExpert.setVisibility(View.GONE);
            lvExpert.setVisibility(View.GONE);
            linearNoData.setVisibility(View.GONE);
            linear_master.setVisibility(View.VISIBLE);
        }
        // FIRST_TIME makes initHttpRequest show the blocking loading dialog.
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        // 获取传过来的标签页索引
        mLabelIndex = this.getIntent().getIntExtra("index", 1);

        ibBack = (ImageButton) this.findViewById(R.id.expert_ranking_ib_back);
        tvTitleExpert = (TextView) this.findViewById(R.id.expert_ranking_tv_title_expert);
        tvTitleMaster = (TextView) this.findViewById(R.id.expert_ranking_tv_title_master);

        // 专家排行的数据展示区域
        relativeExpert = (RelativeLayout) this.findViewById(R.id.expert_ranking_relative_expert);
        // 专家排行数据
        tvToBuy = (TextView) this.findViewById(R.id.expert_ranking_tv_to_buy);
        ivFirstHead = (ImageView) this.findViewById(R.id.expert_ranking_iv_first_head);
        tvFirstName = (TextView) this.findViewById(R.id.expert_ranking_tv_first_name);
        tvFirstWinRate = (TextView) this.findViewById(R.id.expert_ranking_tv_first_win_rate);
        tvFirstHistoryWinRate = (TextView) this.findViewById(R.id.expert_ranking_tv_first_history_win_rate);
        ivSecondHead = (ImageView) this.findViewById(R.id.expert_ranking_iv_second_head);
        tvSecondName = (TextView) this.findViewById(R.id.expert_ranking_tv_second_name);
        tvSecondWinRate = (TextView) this.findViewById(R.id.expert_ranking_tv_second_win_rate);
        tvSecondHistoryWinRate = (TextView) this.findViewById(R.id.expert_ranking_tv_second_history_win_rate);
        ivThirdHead = (ImageView) this.findViewById(R.id.expert_ranking_iv_third_head);
        tvThirdName = (TextView) this.findViewById(R.id.expert_ranking_tv_third_name);
        tvThirdWinRate = (TextView) this.findViewById(R.id.expert_ranking_tv_third_win_rate);
        tvThirdHistoryWinRate = (TextView) this.findViewById(R.id.expert_ranking_tv_third_history_win_rate);
        // 大师排行
        tvTvdk = (TextView) this.findViewById(R.id.expert_ranking_tv_master_tvdk);
        linear_master = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_master);
        linear_master_tvdk = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_master_tvdk);
        linear_master_mtmj = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_master_mtmj);
        linear_master_qtmj = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_master_qtmj);
        linear_master_zywj = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_master_zywj);
        linear_master_cpfxs = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_master_cpfxs);
        linear_master_zscyz = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_master_zscyz);

        // 专家排行展示区域和大师排行展示区域
        lvExpert = (SpecListView) this.findViewById(R.id.expert_ranking_lv_experts);
        lvMaster = (PerfectCustomListView) this.findViewById(R.id.expert_ranking_lv_master);

        // 无数据界面
        linearNoData = (LinearLayout) this.findViewById(R.id.expert_ranking_linear_no_data);

        // 关闭下拉刷新和上拉加载
        lvMaster.setCanRefresh(false);
        // Load-more starts switched off. masterHttpRequest turns it on only after a page reports
        // that more pages remain.
        lvMaster.setCanLoadMore(false);
        lvMaster.setAutoLoadMore(false);
        // Runs when the master list asks for more rows. A request is made only while the master
        // tab is selected and pageNum has not passed totalPage; otherwise onLoadMoreComplete is
        // called and paging is switched off. Without network, onLoadMoreComplete is also called
        // before the network dialog is shown.
        lvMaster.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 判断网络是否可用
                if (NetworkUtil.isNetworkAvailable()) {
                    // 数据还没有加载全，继续请求
                    if (mLabelIndex == 2 && pageNum <= totalPage) {
                        initHttpRequest(RequestTimeEnum.LOAD_MORE);
                    } else {
                        lvMaster.onLoadMoreComplete();
                        lvMaster.setCanLoadMore(false);
                    }
                } else {
                    if (lvMaster != null) {
                        lvMaster.onLoadMoreComplete();
                    }
                    NetworkUtil.setNetWorkDialog(ExpertRankingActivity.this);
                }
            }
        });

        ibBack.setOnClickListener(new BackListener(this, null, 1));
        tvTitleExpert.setOnClickListener(this);
        tvTitleMaster.setOnClickListener(this);

        tvToBuy.setOnClickListener(this);
        ivFirstHead.setOnClickListener(this);
        ivSecondHead.setOnClickListener(this);
        ivThirdHead.setOnClickListener(this);

        linear_master_tvdk.setOnClickListener(this);
        linear_master_mtmj.setOnClickListener(this);
        linear_master_qtmj.setOnClickListener(this);
        linear_master_zywj.setOnClickListener(this);
        linear_master_cpfxs.setOnClickListener(this);
        linear_master_zscyz.setOnClickListener(this);
    }

    /**
     * Each registered view is matched by identity. The tab and tag branches set the request state
     * first and only then reach initHttpRequest, which reads mLabelIndex, sourceType and tagType
     * when the request is built.
     */
    @Override
    public void onClick(View v) {
        // 去购买
        if (v == tvToBuy) {
            // Before finishing, the shared VariateData fields record that the plan top should
            // change and which ranking tab was open. Then changeMainTabTag is called with the tag
            // "2".
            VariateData.shouldChangePlanTop = true;
            // 记录当前标签页索引
            VariateData.planLabel = mLabelIndex;
            finish();
            FunctionUtil.changeMainTabTag(this, "2");
        }
        // 第一名
        else if (v == ivFirstHead) {
            // 保证存在专家第一名
            if (listExpertData != null && listExpertData.size() >= 1) {
                Intent intent = new Intent(this, ExpertDetailActivity.class);
                intent.putExtra("id", listExpertData.get(0).id);
                startActivity(intent);
            }
        }
        // 第二名
        else if (v == ivSecondHead) {
            // 保证存在专家第二名
            if (listExpertData != null && listExpertData.size() >= 2) {
                Intent intent = new Intent(this, ExpertDetailActivity.class);
                intent.putExtra("id", listExpertData.get(1).id);
                startActivity(intent);
            }
        }
        // 第三名
        else if (v == ivThirdHead) {
            // 保证存在专家第三名
            if (listExpertData != null && listExpertData.size() >= 3) {
                Intent intent = new Intent(this, ExpertDetailActivity.class);
                intent.putExtra("id", listExpertData.get(2).id);
                startActivity(intent);
            }
        }
        // 专家排行
        else if (v == tvTitleExpert) {
            // The expert area is shown at once from any list already held, and a fetch happens
            // only when none is held. Switching back therefore shows the earlier result without a
            // new request. sourceType is reset before initHttpRequest so that request uses it.
            mLabelIndex = 1;
            initTopLabel();
            constructionExperts();
            sourceType = "PUTONG";
            tagType = "";
            if (listExpertData == null || listExpertData.size() == 0) {
                initHttpRequest(RequestTimeEnum.FIRST_TIME);
            }
        }
        // 大师排行
        else if (v == tvTitleMaster) {
            mLabelIndex = 2;
            initTopLabel();
            // LOAD_MORE makes constructionMasters keep the current scroll position when it
            // rebuilds from an existing list. With no list yet, it just shows the no-data view
            // until the request returns.
            constructionMasters(RequestTimeEnum.LOAD_MORE);
            sourceType = "AICAI";
            tagType = "";
            if (listMasterData == null || listMasterData.size() == 0) {
                // initMasterRequestData resets paging and replaces the list, so any page still in
                // flight for the old list is discarded when it arrives.
                initMasterRequestData();
            }
        }
        // TV大咖
        else if (v == linear_master_tvdk) {
            // Each tag branch sets tagType and then restarts paging from page one, so the list
            // only ever holds pages for the latest tag.
            tagType = "TV大咖";
            initMasterRequestData();
        }
        // 媒体名记
        else if (v == linear_master_mtmj) {
            tagType = "媒体名记";
            initMasterRequestData();
        }
        // 球坛名将
        else if (v == linear_master_qtmj) {
            tagType = "球坛名将";
            initMasterRequestData();
        }
        // 专业玩家
        else if (v == linear_master_zywj) {
            tagType = "专业玩家";
            initMasterRequestData();
        }
        // 彩票分析师
        else if (v == linear_master_cpfxs) {
            tagType = "彩票分析师";
            initMasterRequestData();
        }
        // 资深从业者
        else if (v == linear_master_zscyz) {
            tagType = "资深从业者";
            initMasterRequestData();
        }
    }

    /**
     * 初始化大师排行请求的数据
     */
    private void initMasterRequestData() {
        // pageNum and the list must be reset before the request is made. masterHttpRequest
        // captures this new list reference and ignores any response whose captured reference
        // differs from listMasterData. This keeps pages for an older tag from being appended.
        pageNum = 1;
        listMasterData = new ArrayList<>();
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    /**
     * 初始化网络请求，根据标签索引去请求相应的排行 1，专家排行；2，大师排行
     *
     * @param requestTimeEnum 请求的次数：FIRST_TIME 第一次；LOAD_MORE 加载更多
     */
    private void initHttpRequest(RequestTimeEnum requestTimeEnum) {
        // 判断网络是否可用
        if (NetworkUtil.isNetworkAvailable()) {
            // Only the first request blocks the screen with the dialog. Load-more requests rely on
            // the list's footer instead, and the callbacks call onLoadMoreComplete for those.
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
                mLoadingDialog.show();
            }

            // 专家排行
            if (mLabelIndex == 1) {
                expertHttpRequest(requestTimeEnum);
            }
            // 大师排行
            else if (mLabelIndex == 2) {
                lvMaster.mEndRootView.setVisibility(View.GONE);
                masterHttpRequest(requestTimeEnum);
            }
        } else {
            // Without network, no request is sent and no paging state changes. Only the network
            // dialog is shown.
            NetworkUtil.setNetWorkDialog(this);
        }
    }

    /**
     * 专家排行网络请求
     *
     * @param requestTimeEnum 请求的次数：FIRST_TIME 第一次；LOAD_MORE 加载更多
     */
    private void expertHttpRequest(final RequestTimeEnum requestTimeEnum) {
        // ParamsMap reads sourceType here, when the request is built, so callers must set it
        // before calling.
        WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.getExpertRank(sourceType), ExpertListEntity.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                ExpertListEntity entity = (ExpertListEntity) result;
                // A response that arrives after a switch to the master tab is dropped, so it
                // cannot redraw the hidden expert area. The list is rendered first, then the
                // header, then the screen scrolls back to the first head image.
                if (entity != null && entity.datas != null && mLabelIndex == 1) {
                    listExpertData = entity.datas.authorList;
                    constructionExperts();
                    initTopThreeData();
                    FunctionUtil.scorllTotop(ivFirstHead);
                }
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // The dialog is dismissed and the error text shown. listExpertData and the views
                // keep their previous state.
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * 大师排行网络请求
     *
     * @param requestTimeEnum 请求的次数：FIRST_TIME 第一次；LOAD_MORE 加载更多
     */
    private void masterHttpRequest(final RequestTimeEnum requestTimeEnum) {
        // The list this page belongs to; a tag tap starts a new one, so a page asked for before it is dropped.
        final List<PublicAuthorBean> requestList = listMasterData;
        // ParamsMap reads pageNum, pageSize and tagType when the request is built, so pageNum must
        // already name the page wanted.
        WinnerApplication.getInstance().getHttpManager().postWithJson(ParamsMap.getMasterRank(sourceType, tagType, pageNum, pageSize), new HttpManager.OnHttpJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // For a load-more request, onLoadMoreComplete is called whether or not the page is
                // accepted below.
                if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                    lvMaster.onLoadMoreComplete();
                }

                // 打印
                LogUtil.lengLog("DEBUG", result.toString());

                if (result != null && result.toString() != null) {
                    // The raw JSON is re-parsed with Gson into the entity. An object missing any
                    // level down to the list is ignored without changing the page state, as is a
                    // page that comes after a tag or label switch.
                    MasterRankingEntity entity = new Gson().fromJson(result.toString(), MasterRankingEntity.class);
                    if (entity != null && entity.datas != null && entity.datas.pageAuthor != null && entity.datas.pageAuthor.list != null
                            && mLabelIndex == 2 && requestList == listMasterData) {
                        // 翻页并记录总页数
                        pageNum++;
                        // Example: if pages is 3, the first page leaves pageNum at 2 and load-more
                        // on. The third page leaves pageNum at 4, which is past 3, so load-more is
                        // switched off.
                        totalPage = entity.datas.pageAuthor.pages;
                        if (pageNum > totalPage) {
                            lvMaster.setCanLoadMore(false);
                        } else {
                            lvMaster.setCanLoadMore(true);
                            lvMaster.setAutoLoadMore(true);
                        }

                        // The list is null only when the first request started with no list. The
                        // captured reference was then null as well, so the page passed the
                        // identity check above.
                        if (listMasterData == null) {
                            listMasterData = new ArrayList<>();
                        }
                        // Pages are appended in the order they arrive. Authors repeated across
                        // pages are kept as they are.
                        listMasterData.addAll(entity.datas.pageAuthor.list);

                        // The whole list is rebound. LOAD_MORE makes constructionMasters restore
                        // the scroll position, and FIRST_TIME scrolls to the top.
                        constructionMasters(requestTimeEnum);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // pageNum is not advanced on failure, so the next load-more asks for the same page
                // again.
                if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                    lvMaster.onLoadMoreComplete();
                }

                ToastUtil.showToast(errorMsg);
            }
        });
    }

    // 加载更多时保存的列表位置和偏移量
    int position = 0;
    /**
     * These fields are written only in constructionMasters, just before the adapter is replaced,
     * and read just after. position is the first visible row, and top is that row's pixel offset
     * from the list top, or 0 when the list has no child views.
     */
    int top = 0;

    /**
     * 构建专家排行展示区域
     */
    private void constructionExperts() {
        // The master area is hidden and the expert area shown before any data is bound. This lets
        // the method serve both for a new response and for a tab switch.
        relativeExpert.setVisibility(View.VISIBLE);
        lvExpert.setVisibility(View.VISIBLE);
        linearNoData.setVisibility(View.GONE);

        linear_master.setVisibility(View.GONE);
        lvMaster.setVisibility(View.GONE);

        // The first three entries go to the header, so the list needs at least four. Example: with
        // 10 experts the sublist holds indexes 3 to 9, and row position 0 opens the expert at
        // index 3. With exactly three, the list is cleared and the no-data view shown, while
        // initTopThreeData still fills the header.
        if (listExpertData != null && listExpertData.size() > 3) {
            // subList returns a view backed by listExpertData, and both the adapter and the click
            // listener read through it.
            final List<PublicAuthorBean> tempListExpertData = listExpertData.subList(3, listExpertData.size());

            // 加到适配器中
            mExpertAdapter = new ExpertRankingAdapter(this, tempListExpertData);
            lvExpert.setAdapter(mExpertAdapter);
            // ListView的item注册点击事件
            lvExpert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ExpertRankingActivity.this, ExpertDetailActivity.class);
                    intent.putExtra("id", tempListExpertData.get(position).id);
                    startActivity(intent);
                }
            });
        } else {
            lvExpert.setAdapter(null);
            linearNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构建大师排行展示区域
     */
    private void constructionMasters(RequestTimeEnum requestTimeEnum) {
        relativeExpert.setVisibility(View.GONE);
        lvExpert.setVisibility(View.GONE);
        linearNoData.setVisibility(View.GONE);

        linear_master.setVisibility(View.VISIBLE);
        lvMaster.setVisibility(View.VISIBLE);

        if (listMasterData != null && listMasterData.size() > 0) {
            // 保存当前的位置
            if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                // The first visible position and its child's offset are read before setAdapter
                // resets the scroll. After appending, setSelectionFromTop puts the user back on
                // the same row at the same offset.
                View v = lvMaster.getChildAt(0);
                position = lvMaster.getFirstVisiblePosition();
                top = (v == null) ? 0 : v.getTop();
            }

            // 加到适配器中
            mMasterAdapter = new MasterRankingAdapter(this, listMasterData);
            lvMaster.setAdapter(mMasterAdapter);

            // FIRST_TIME jumps to the first row, so a tag change shows the new list from its first
            // entry.
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME) {
                // 这句话保证可以滑动到第一名的位置
                lvMaster.setSelectionFromTop(0, 0);
            }
            // 加载更多
            else if (requestTimeEnum == RequestTimeEnum.LOAD_MORE) {
                // 需要加上位置偏移量
                lvMaster.setSelectionFromTop(position, top);
            }
        } else {
            // Reached when the list is null or empty, including when the master tab is opened
            // before any page has arrived.
            linearNoData.setVisibility(View.VISIBLE);
            lvMaster.setAdapter(null);
        }
    }

    /**
     * 初始化主标题和副标题的切换信息
     */
    private void initTopLabel() {
        // The selected tab gets the normal background and the red-white text selector; the other
        // tab gets the pressed background and the white-red selector. An index other than 1 or 2
        // leaves both headers unchanged.
        switch (mLabelIndex) {
            // 专家排行
            case 1:
                tvTitleExpert.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_normal);
                tvTitleExpert.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
                tvTitleMaster.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_pressed);
                tvTitleMaster.setTextColor(getResources().getColorStateList(R.color.tv_white_red_font_selector));
                break;
            // 大师排行
            case 2:
                tvTitleExpert.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_pressed);
                tvTitleExpert.setTextColor(getResources().getColorStateList(R.color.tv_white_red_font_selector));
                tvTitleMaster.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_normal);
                tvTitleMaster.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
                break;
        }
    }

    /**
     * 给前三名赋值
     */
    private void initTopThreeData() {
        // All three entries are required; with fewer, the header views keep what they showed
        // before. A head image is requested only when FunctionUtil.strNotNull accepts its path;
        // otherwise the image view keeps its previous picture.
        if (listExpertData != null && listExpertData.size() >= 3) {
            String url = listExpertData.get(0).imgPath;
            if (FunctionUtil.strNotNull(url)) {
                WinnerApplication.getInstance().getHttpManager().requestImage(this, url, ivFirstHead,
                        ImageTypeEnum.CIRCLE);
            }
            tvFirstName.setText(listExpertData.get(0).nickName);
            // The hit-rate text is "命中率" plus winChance. The record text joins "近", last7day,
            // ",最高", maxHitPlans and "连中".
            tvFirstWinRate.setText("命中率" + listExpertData.get(0).achievement.winChance);
            tvFirstHistoryWinRate.setText("近" + listExpertData.get(0).achievement.last7day + ",最高" + listExpertData.get(0).achievement.maxHitPlans + "连中");

            String url2 = listExpertData.get(1).imgPath;
            if (FunctionUtil.strNotNull(url2)) {
                WinnerApplication.getInstance().getHttpManager().requestImage(this, url2, ivSecondHead,
                        ImageTypeEnum.CIRCLE);
            }
            tvSecondName.setText(listExpertData.get(1).nickName);
            tvSecondWinRate.setText("命中率" + listExpertData.get(1).achievement.winChance);
            tvSecondHistoryWinRate.setText("近" + listExpertData.get(1).achievement.last7day + ",最高" + listExpertData.get(1).achievement.maxHitPlans + "连中");

            String url3 = listExpertData.get(2).imgPath;
            if (FunctionUtil.strNotNull(url3)) {
                WinnerApplication.getInstance().getHttpManager().requestImage(this, url3, ivThirdHead,
                        ImageTypeEnum.CIRCLE);
            }
            tvThirdName.setText(listExpertData.get(2).nickName);
            tvThirdWinRate.setText("命中率" + listExpertData.get(2).achievement.winChance);
            tvThirdHistoryWinRate.setText("近" + listExpertData.get(2).achievement.last7day + ",最高" + listExpertData.get(2).achievement.maxHitPlans + "连中");
        }
    }

    /**
     * The analytics agent's onResume here and its onPause below are called as a pair around the
     * time the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Back finishes this activity directly and consumes the key. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
