/*
 * Shows a category strip above a ViewPager that holds one GuessGoldListFragment per category, with
 * strip and page sharing the same index. A tap on the strip or a swipe of the pager both go
 * through changeTag, which moves the check flag, strip scroll and current page together. The gold
 * balance and the scrolling winner notices are fixed values set in code. The back key switches the
 * main tab instead of closing the screen.
 */
package com.briviza.fh.winner.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.GuessGoldListFragment;
import com.briviza.fh.winner.adapter.MyCategoryAdapter;
import com.briviza.fh.winner.adapter.MyViewPagerAdapter;
import com.briviza.fh.winner.bean.CategoryBean;
import com.briviza.fh.winner.listener.MyOnPageChangeListener;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.HorizontalListView2;
import com.briviza.fh.winner.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GuessGoldFragment extends FragmentActivity implements View.OnClickListener {

    /**
     * 标题
     */
    private TextView tvTitle;

    /**
     * 用户头像
     */
    private ImageView ivUserHead;

    /**
     * 我的竞猜币
     */
    private TextView tvGold;

    /**
     * 中奖信息
     */
    private MarqueeView tvWinnerNotice;

    /**
     * 玩法说明
     */
    private TextView tvPlay;

    /**
     * 赛事类型切换
     */
    private HorizontalListView2 horizontalListView;

    /**
     * 赛事展示区域
     */
    private ViewPager vpViewpager;

    /**
     * 顶部赛事分类
     */
    private List<CategoryBean> categoryList;
    private MyCategoryAdapter adapter;

    private long mExitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_fragment_guess_gold);
        initUI();
        initViewPager();
    }

    private void initUI() {

        tvTitle = (TextView) findViewById(R.id.tab_fragment_big_data_tv_title);
        ivUserHead = (ImageView) findViewById(R.id.tab_fragment_big_data_iv_user_head);
        tvGold = (TextView) findViewById(R.id.tab_fragment_big_data_tv_gold);
        tvWinnerNotice = (MarqueeView) findViewById(R.id.tab_fragment_big_data_tv_winner_notice);
        tvPlay = (TextView) findViewById(R.id.tab_fragment_big_data_tv_play);

        horizontalListView = (HorizontalListView2) findViewById(R.id.tab_fragment_big_data_tablayout);
        vpViewpager = (ViewPager) findViewById(R.id.tab_fragment_big_data_vp_viewpager);

        tvPlay.setOnClickListener(this);

        // The balance is a fixed value and is never loaded.
        tvGold.setText("8800");

        List<String> info = new ArrayList<>();
        info.add(makeString("路人甲", "1200"));
        info.add(makeString("赵一帆", "99999"));
        info.add(makeString("周二宝", "46650"));
        info.add(makeString("王小明", "18888"));
        // Passes four fixed HTML notice strings to the marquee view in this order.
        tvWinnerNotice.startWithList(info);
    }

    private String makeString(String username, String goldNumber) {
        // Wraps the name and the amount in coloured font tags. For example, makeString("路人甲",
        // "1200") gives "恭喜<font color='#FD9721'>路人甲</font>单关猜中<font
        // color='#333333'>1200</font>金币".
        return "恭喜<font color='#FD9721'>" + username + "</font>单关猜中<font color='#333333'>" + goldNumber + "</font>金币";
    }

    /**
     * 赛事分类和赛事内容
     */
    private void initViewPager() {

        categoryList = new ArrayList<>();
        // Only the first category (id 999) starts checked, which matches page 0 being selected
        // below. List order sets both the tab index and the page index.
        categoryList.add(new CategoryBean(999, "全部", true));
        categoryList.add(new CategoryBean(1, "欧洲杯", false));
        categoryList.add(new CategoryBean(2, "欧冠", false));
        categoryList.add(new CategoryBean(3, "亚冠", false));
        categoryList.add(new CategoryBean(4, "西甲", false));
        categoryList.add(new CategoryBean(5, "英超", false));
        categoryList.add(new CategoryBean(6, "意甲", false));
        categoryList.add(new CategoryBean(7, "法甲", false));
        categoryList.add(new CategoryBean(8, "德甲", false));
        categoryList.add(new CategoryBean(9, "巴甲", false));
        categoryList.add(new CategoryBean(10, "意乙", false));

        adapter = new MyCategoryAdapter(this, categoryList);
        horizontalListView.setAdapter(adapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                changeTag(position);
            }
        });

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        if (categoryList != null && categoryList.size() > 0) {
            // Builds one fragment per category at the same index and passes the category's name
            // and id as arguments.
            for (int i = 0; i < categoryList.size(); i++) {
                GuessGoldListFragment tagFragment = new GuessGoldListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("categoryName", categoryList.get(i).name);
                bundle.putInt("categoryId", categoryList.get(i).id);
                tagFragment.setArguments(bundle);
                fragmentList.add(tagFragment);
            }
        }
        // The pager adapter gets both the fragments and categoryList, at matching indexes.
        vpViewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, categoryList));
        vpViewpager.setCurrentItem(0);
        // Swiping re-runs changeTag. Setting the page that is already current does not fire
        // onPageSelected again, so the two paths do not call each other in a loop.
        vpViewpager.setOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTag(position);
            }
        });
    }

    /**
     * 改变tag
     */
    private void changeTag(int index) {
        // Leaves exactly one entry checked. For example, index 3 clears every flag except the
        // fourth entry's.
        for (int i = 0; i < adapter.data.size(); i++) {
            if (i == index) {
                adapter.data.get(i).check = true;
            } else {
                adapter.data.get(i).check = false;
            }
        }
        // Scrolls the strip so the selected tab is brought into view at the start.
        horizontalListView.setSelectionFromTop(index, 0);
        // Redraws the strip so the new check flags show before the page changes.
        adapter.notifyDataSetChanged();
        vpViewpager.setCurrentItem(index);
    }

    @Override
    public void onClick(View view) {

        if (view == tvPlay) {
            ToastUtil.showToast("玩法");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hands control back to the main tabs by switching to the tab "2", and consumes the
            // key so the screen is not closed.
            FunctionUtil.changeMainTabTag(this, "2");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
