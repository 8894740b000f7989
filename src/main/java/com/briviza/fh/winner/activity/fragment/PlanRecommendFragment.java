/*
 * Runs the plan recommendation screen as an activity with two top labels: an expert-recommendation
 * section and a master-definition section, each pairing a horizontal category strip with a
 * ViewPager of fragments. onCreate binds the views and builds the expert section for football.
 * After that, clicks and one-shot flags in VariateData read in onResume change mLabelIndex,
 * mLotteryIndex and mRankIndex, and rebuild or refresh the pages. Category lists, fragment lists
 * and adapters are built lazily and then kept. A lottery switch nulls the expert lists so the next
 * initExpertRecommendViewPager call rebuilds them. initCategoryAdapter ties each strip to its
 * pager through changeTag, so the strip highlight and the visible page move together.
 */
package com.briviza.fh.winner.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.PlanExpertRecommendJclqFragment;
import com.briviza.fh.winner.activity.others.PlanExpertRecommendJczqFragment;
import com.briviza.fh.winner.activity.others.PlanMasterDefinitionFragment;
import com.briviza.fh.winner.adapter.MyCategoryAdapter;
import com.briviza.fh.winner.adapter.MyViewPagerAdapter;
import com.briviza.fh.winner.bean.CategoryBean;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.MyOnPageChangeListener;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.view.HorizontalListView2;
import com.briviza.fh.winner.view.popup.ChooseGoldNumberPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案推荐页面
 * 
 */
public class PlanRecommendFragment extends FragmentActivity implements View.OnClickListener {
    
    /**
     * onClick tells the two top labels apart by comparing the clicked view to these references,
     * and initTopLabel swaps their styling.
     */
    private TextView tv_expert_recommend, tv_master_definition;
    
    private LinearLayout linear_expert_recommend, linear_lottery_type;
    
    private TextView tv_lottery_type;
    
    private ImageView iv_lottery_type_arrow;
    
    /**
     * Each time the expert section is rebuilt, this strip gets a new adapter and a new item-click
     * listener from initCategoryAdapter.
     */
    private HorizontalListView2 hlv_expert_recommend_category;
    
    /**
     * Shows the current sort choice, which initRankText toggles between two texts; tapping it or
     * iv_rank_statu toggles the sort and refreshes the expert pages.
     */
    private TextView tv_rank;
    
    private ImageView iv_rank_arrow;
    
    private ImageView iv_rank_statu;
    
    private LinearLayout linear_master_definition;
    
    private HorizontalListView2 hlv_master_definition_category;
    
    /**
     * Football and basketball expert pages live in separate pagers, and
     * initExpertRecommendViewPager shows only the one matching mLotteryIndex (1 or 2).
     */
    private ViewPager vpExpertJczqViewpager;
    private ViewPager vpExpertJclqViewpager;
    
    /**
     * Master-definition pager; it is visible only while mLabelIndex is 2, and its adapter is set
     * once when the master lists are first built.
     */
    private ViewPager vpMasterViewpager;
    
    // 标签索引（1：专家推荐，2：大师定义）
    private int mLabelIndex = 1;
    
    // 彩种索引
    private int mLotteryIndex = 1;
    // 排序索引
    private int mRankIndex = 1;
    
    // 存放彩种类型的集合
    List<String> lotteryTypeList = null;
    
    // 存放专家推荐分类的集合
    private List<CategoryBean> expertCategoryList;
    
    // 存放大师定义的集合
    private List<CategoryBean> masterCategoryList;
    
    // 存放专家推荐Fragment的集合
    private ArrayList<Fragment> expertFragmentList;
    
    // 存放大师定义Fragment的集合
    private ArrayList<Fragment> masterFragmentList;
    
    // 存放专家推荐Adapter
    private MyCategoryAdapter expertAdapter;
    
    // 存放大师定义的Adapter
    private MyCategoryAdapter masterAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUI must run before initExpertRecommendViewPager, because the latter reads the bound
        // views; the defaults start on the expert label with football selected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_fragment_plan_recommend);
        initUI();
        initExpertRecommendViewPager();
    }
    
    /**
     * 给UI控件赋值
     */
    private void initUI() {
        tv_expert_recommend = (TextView) this.findViewById(R.id.tab_fragment_plan_recommend_tv_expert_recommend);
        tv_master_definition = (TextView) this.findViewById(R.id.tab_fragment_plan_recommend_tv_master_definition);
        linear_expert_recommend = (LinearLayout) this
                .findViewById(R.id.tab_fragment_plan_recommend_linear_expert_recommend);
        linear_lottery_type = (LinearLayout) this.findViewById(R.id.tab_fragment_plan_recommend_linear_lottery_type);
        tv_lottery_type = (TextView) this.findViewById(R.id.tab_fragment_plan_recommend_tv_lottery_type);
        iv_lottery_type_arrow = (ImageView) this.findViewById(R.id.tab_fragment_plan_recommend_iv_lottery_type_arrow);
        hlv_expert_recommend_category = (HorizontalListView2) this
                .findViewById(R.id.tab_fragment_plan_recommend_hlv_expert_recommend_category);
        tv_rank = (TextView) this.findViewById(R.id.tab_fragment_plan_recommend_tv_rank);
        iv_rank_arrow = (ImageView) this.findViewById(R.id.tab_fragment_plan_recommend_iv_rank_arrow);
        iv_rank_statu = (ImageView) this.findViewById(R.id.tab_fragment_plan_recommend_iv_rank_statu);
        linear_master_definition = (LinearLayout) this
                .findViewById(R.id.tab_fragment_plan_recommend_linear_master_definition);
        hlv_master_definition_category = (HorizontalListView2) this
                .findViewById(R.id.tab_fragment_plan_recommend_hlv_master_definition_category);
        vpExpertJczqViewpager = (ViewPager) this.findViewById(R.id.tab_fragment_plan_recommend_vp_expert_jczq_viewpager);
        vpExpertJclqViewpager = (ViewPager) this.findViewById(R.id.tab_fragment_plan_recommend_vp_expert_jclq_viewpager);
        vpMasterViewpager = (ViewPager) this.findViewById(R.id.tab_fragment_plan_recommend_vp_master_viewpager);
        // 添加点击事件
        tv_expert_recommend.setOnClickListener(this);
        tv_master_definition.setOnClickListener(this);
        linear_lottery_type.setOnClickListener(this);
        tv_rank.setOnClickListener(this);
        iv_rank_statu.setOnClickListener(this);
    }
    
    /**
     * 当选择“专家推荐”时调用此方法
     */
    private void initExpertRecommendViewPager() {
        // The expert header is shown, the master header and master pager are hidden, and only the
        // pager for the current lottery index is made visible.
        linear_expert_recommend.setVisibility(View.VISIBLE);
        linear_master_definition.setVisibility(View.GONE);
        if (mLotteryIndex == 1) {
            vpExpertJczqViewpager.setVisibility(View.VISIBLE);
            vpExpertJclqViewpager.setVisibility(View.GONE);
        } else if (mLotteryIndex == 2) {
            vpExpertJczqViewpager.setVisibility(View.GONE);
            vpExpertJclqViewpager.setVisibility(View.VISIBLE);
        }
        vpMasterViewpager.setVisibility(View.GONE);
        
        // 添加专家推荐分类标签
        if (expertCategoryList == null || expertCategoryList.size() == 0) {
            expertCategoryList = new ArrayList<CategoryBean>();
            if (mLotteryIndex == 1) {
                expertCategoryList.add(new CategoryBean(0, "全部", true));
                expertCategoryList.add(new CategoryBean(1, "单关", false));
                expertCategoryList.add(new CategoryBean(2, "串关", false));
            } else if (mLotteryIndex == 2) {
                expertCategoryList.add(new CategoryBean(0, "全部", true));
                expertCategoryList.add(new CategoryBean(4061, "胜负", false));
                expertCategoryList.add(new CategoryBean(4062, "让分胜负", false));
                expertCategoryList.add(new CategoryBean(4064, "大小分", false));
            }
            
        }
        
        // 添加专家推荐页面
        if (expertFragmentList == null || expertFragmentList.size() == 0) {
            if (expertCategoryList != null && expertCategoryList.size() > 0) {
                expertFragmentList = new ArrayList<Fragment>();
                // One fragment is created per category, at the same index. For example, basketball
                // yields four fragments whose "id" arguments are 0, 4061, 4062 and 4064, in strip
                // order.
                for (int i = 0; i < expertCategoryList.size(); i++) {
                    Fragment tagFragment = null;
                    if (mLotteryIndex == 1) {
                        tagFragment = new PlanExpertRecommendJczqFragment();
                    } else if (mLotteryIndex == 2) {
                        tagFragment = new PlanExpertRecommendJclqFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", expertCategoryList.get(i).id);
                    tagFragment.setArguments(bundle);
                    expertFragmentList.add(tagFragment);
                }
                // The adapter holds the same category list object, so the check flags that
                // changeTag sets on these beans are what the strip draws.
                expertAdapter = new MyCategoryAdapter(PlanRecommendFragment.this, expertCategoryList);
            }
            // The freshly built lists are bound to the pager for the active lottery; the other
            // lottery's pager is left with whatever adapter it had.
            if (mLotteryIndex == 1) {
                initCategoryAdapter(hlv_expert_recommend_category, expertCategoryList, expertFragmentList,
                        vpExpertJczqViewpager, expertAdapter);
            } else if (mLotteryIndex == 2) {
                initCategoryAdapter(hlv_expert_recommend_category, expertCategoryList, expertFragmentList,
                        vpExpertJclqViewpager, expertAdapter);
            }
            
        }
    }
    
    /**
     * 当选择“大师定义”时调用此方法
     */
    private void initMasterDefinitionViewPager() {
        linear_expert_recommend.setVisibility(View.GONE);
        linear_master_definition.setVisibility(View.VISIBLE);
        vpExpertJczqViewpager.setVisibility(View.GONE);
        vpExpertJclqViewpager.setVisibility(View.GONE);
        vpMasterViewpager.setVisibility(View.VISIBLE);
        
        // 添加大师定义分类标签
        if (masterCategoryList == null || masterCategoryList.size() == 0) {
            masterCategoryList = new ArrayList<CategoryBean>();
            masterCategoryList.add(new CategoryBean(0, "全部", true));
            masterCategoryList.add(new CategoryBean(1, "足球", false));
            masterCategoryList.add(new CategoryBean(2, "篮球", false));
            masterCategoryList.add(new CategoryBean(3, "胜负彩", false));
            masterCategoryList.add(new CategoryBean(4, "任九", false));
        }
        
        // 添加大师定义页面
        if (masterFragmentList == null || masterFragmentList.size() == 0) {
            if (masterCategoryList != null && masterCategoryList.size() > 0) {
                masterFragmentList = new ArrayList<Fragment>();
                for (int i = 0; i < masterCategoryList.size(); i++) {
                    Fragment tagFragment = new PlanMasterDefinitionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", masterCategoryList.get(i).id);
                    tagFragment.setArguments(bundle);
                    masterFragmentList.add(tagFragment);
                }
                masterAdapter = new MyCategoryAdapter(PlanRecommendFragment.this, masterCategoryList);
            }
            // The master strip and pager are wired only on the first build; later visits only
            // switch visibility.
            initCategoryAdapter(hlv_master_definition_category, masterCategoryList, masterFragmentList, vpMasterViewpager,
                    masterAdapter);
        }
    }
    
    /**
     * 初始化标签栏的适配器
     * 
     * @param categoryList
     *            标签的集合
     * @param fragmentList
     *            页卡的集合
     * @param viewPager
     *            页卡
     */
    private void initCategoryAdapter(final HorizontalListView2 hlv, final List<CategoryBean> categoryList,
            ArrayList<Fragment> fragmentList, final ViewPager viewPager, final MyCategoryAdapter adapter) {
        // The strip and the pager share one index space: category i in the strip is page i in the
        // pager. Both the tap listener and the page listener funnel into changeTag.
        hlv.setAdapter(adapter);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeTag(position, hlv, adapter, viewPager);
            }
        });
        // The pager adapter receives the fragment and category lists in matching order, so page
        // titles and pages line up by index. It uses the support fragment manager of this
        // activity.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, categoryList));
        // Starting on page 0 matches the bean that was created checked, so strip and pager agree
        // at start.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTag(position, hlv, adapter, viewPager);
            }
        });
        
    }
    
    /**
     * 改变标签
     * 
     * @param position
     *            标签索引
     */
    private void changeTag(int position, HorizontalListView2 hlv, MyCategoryAdapter adapter, ViewPager viewPager) {
        // Makes the checked flag exclusive. With four beans and position 2, only index 2 ends true
        // and indices 0, 1 and 3 are set false. The strip is then scrolled to that item, redrawn
        // through notifyDataSetChanged, and the pager moved to the same page.
        for (int i = 0; i < adapter.data.size(); i++) {
            if (i == position) {
                adapter.data.get(i).check = true;
            } else {
                adapter.data.get(i).check = false;
            }
        }
        hlv.setSelectionFromTop(position, 0);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }
    
    @Override
    public void onClick(View v) {
        // Choosing a top label sets mLabelIndex first, because initTopLabel styles the labels from
        // it before the matching section is shown.
        if (v == tv_expert_recommend) {
            mLabelIndex = 1;
            initTopLabel();
            initExpertRecommendViewPager();
        } else if (v == tv_master_definition) {
            mLabelIndex = 2;
            initTopLabel();
            initMasterDefinitionViewPager();
        } else if (v == linear_lottery_type) {
            // The lottery list is created once and reused. Its order matters: popup position 0
            // (football) maps to mLotteryIndex 1, and position 1 (basketball) maps to
            // mLotteryIndex 2.
            if (lotteryTypeList == null) {
                lotteryTypeList = new ArrayList<String>();
                lotteryTypeList.add("足球");
                lotteryTypeList.add("篮球");
            }
            // The arrow points up while the popup is open; the dismiss listener below turns it
            // back down, whether the popup closes by selection or otherwise.
            final ChooseGoldNumberPopup popup = new ChooseGoldNumberPopup(this, lotteryTypeList,
                    VariateData.SCREEN_WIDTH);
            popup.show(linear_lottery_type, Gravity.BOTTOM, 5);
            iv_lottery_type_arrow.setImageResource(R.drawable.arrows_up);
            popup.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.popupWindow.dismiss();
                    tv_lottery_type.setText(lotteryTypeList.get(position));
                    // 重置排序索引
                    mRankIndex = 1;
                    tv_rank.setText("胜率");
                    if (position == 0) {
                        mLotteryIndex = 1;
                        // Nulling both expert lists is what makes initExpertRecommendViewPager
                        // rebuild categories and fragments for the newly chosen lottery instead of
                        // reusing the old ones.
                        expertCategoryList = null;
                        expertFragmentList = null;
                        initExpertRecommendViewPager();
                    } else if (position == 1) {
                        mLotteryIndex = 2;
                        expertCategoryList = null;
                        expertFragmentList = null;
                        initExpertRecommendViewPager();
                    }
                }
            });
            popup.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_lottery_type_arrow.setImageResource(R.drawable.arrows_down);
                }
            });
        } else if (v == tv_rank || v == iv_rank_statu) {
            // The sort is toggled first, so updateExpertFragment pushes the new mRankIndex to
            // every expert page.
            initRankText();
            updateExpertFragment();
        }
    }
    
    /** 初始化顶部标签 */
    private void initTopLabel() {
        // The two cases are mirror images: the chosen label gets the "normal" background with the
        // red/white selector, and the other label gets the "pressed" background with the white/red
        // selector.
        switch (mLabelIndex) {
        case 1:
            tv_expert_recommend.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_normal);
            tv_expert_recommend.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
            tv_master_definition.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_pressed);
            tv_master_definition.setTextColor(getResources().getColorStateList(R.color.tv_white_red_font_selector));
            break;
        case 2:
            tv_expert_recommend.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_pressed);
            tv_expert_recommend.setTextColor(getResources().getColorStateList(R.color.tv_white_red_font_selector));
            tv_master_definition.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_normal);
            tv_master_definition.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
            break;
        default:
            break;
        }
    }
    
    /** 初始化排序文字 */
    private void initRankText() {
        // Toggles between exactly two sort indices, 1 and 2, and keeps the visible text in step
        // with the index.
        if (mRankIndex == 1) {
            mRankIndex = 2;
            tv_rank.setText("人气");
        } else {
            mRankIndex = 1;
            tv_rank.setText("胜率");
        }
    }
    
    /**
     * 更新专家推荐Fragment
     */
    private void updateExpertFragment() {
        // Runs only while the expert label is active and pages exist. Every page gets the current
        // sortType and a REFRESH request. The instanceof checks are needed because the list holds
        // football or basketball fragments depending on the lottery it was built for.
        if (mLabelIndex == 1 && expertFragmentList != null && expertFragmentList.size() > 0) {
            for (int i = 0; i < expertFragmentList.size(); i++) {
                Object object = expertFragmentList.get(i);
                if (object instanceof PlanExpertRecommendJczqFragment) {
                    PlanExpertRecommendJczqFragment tagFragment = (PlanExpertRecommendJczqFragment) object;
                    tagFragment.sortType = mRankIndex;
                    tagFragment.initHttpRequest(RequestTimeEnum.REFRESH);
                } else if (object instanceof PlanExpertRecommendJclqFragment) {
                    PlanExpertRecommendJclqFragment tagFragment = (PlanExpertRecommendJclqFragment) object;
                    tagFragment.sortType = mRankIndex;
                    tagFragment.initHttpRequest(RequestTimeEnum.REFRESH);
                }
            }
        }
    }
    
    private void updateMasterFragment() {}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The analytics agent is told the screen paused.
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 网络可用且需要刷新时，更新用户信息并刷新专家推荐
        if (NetworkUtil.isNetworkAvailable() && VariateData.shouldRefreshDanguan) {
            VariateData.shouldRefreshDanguan = false;
            // After a 500 ms delay, user info is requested and every expert page is refreshed with
            // the current sort.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PublicHttpRequest().getUserInfo(null);
                    updateExpertFragment();
                }
            }, 500);
        }
        if (VariateData.shouldChangePlanTop) {
            VariateData.shouldChangePlanTop = false;
            // The top label changes only when the requested planLabel differs from the current
            // one; otherwise the flag is just consumed.
            if (VariateData.planLabel != mLabelIndex) {
                mLabelIndex = VariateData.planLabel;
                initTopLabel();
                if (mLabelIndex == 1) {
                    initExpertRecommendViewPager();
                } else if (mLabelIndex == 2) {
                    initMasterDefinitionViewPager();
                }
            }
        }
        if (VariateData.shouldChangeLotteryToFootball) {
            VariateData.shouldChangeLotteryToFootball = false;
            // The switch to football rebuilds the expert pages only if another lottery is active.
            // Unlike the popup path, mRankIndex and tv_rank keep their current values here.
            if (mLotteryIndex != 1) {
                tv_lottery_type.setText("足球");
                mLotteryIndex = 1;
                expertCategoryList = null;
                expertFragmentList = null;
                initExpertRecommendViewPager();
            }
        }
        if (VariateData.shouldChangeLotteryToBaskerball) {
            VariateData.shouldChangeLotteryToBaskerball = false;
            // Mirrors the football case for basketball: if mLotteryIndex is not already 2, the
            // text is set, the expert lists are nulled and the pages are rebuilt.
            if (mLotteryIndex != 2) {
                tv_lottery_type.setText("篮球");
                mLotteryIndex = 2;
                expertCategoryList = null;
                expertFragmentList = null;
                initExpertRecommendViewPager();
            }
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and passed to FunctionUtil.changeMainTabTag with "1", so the default
        // back handling never runs for this screen; other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FunctionUtil.changeMainTabTag(this, "1");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    
}
