/*
 * Shows three subscription tabs in a ViewPager, with a colored cursor bar under three labels. The
 * tabs are two MyRssPlanFragment pages with sourceType 0 and 1, and one MyRssMasterPlanFragment.
 * Tapping a label selects its page, and each page change moves the cursor and changes the label
 * colors. The order in onCreate matters. InitUI finds the views, InitImageView sets screenW, and
 * initPagerViewer then builds the page listener, which reads the labels and screenW when it is
 * created.
 */
package com.briviza.fh.winner.activity.others;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.MyViewPagerAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.util.FunctionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 功能：我的订阅
 */
public class MyRssActivity extends FragmentActivity {
    private LocalActivityManager manager = null;
    private ViewPager viewPager = null;
    private TextView label1, label2, label3;
    private ImageView cursor;
    private int currIndex = 0;
    private int lastIndex = 0;
    private int screenW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rss);
        ActivityManager.getInstance().addActivity(this);
        // getView starts child activities through this manager. It is passed the saved state so
        // those activities follow this screen's lifecycle.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        InitUI();
        InitImageView();
        initPagerViewer();
    }

    private void InitUI() {
        ImageButton back = (ImageButton) findViewById(R.id.my_rss_ib_back);
        label1 = (TextView) findViewById(R.id.my_rss_tv_plan_recommend);
        label2 = (TextView) findViewById(R.id.my_rss_tv_plan_bd_prediction);
        label3 = (TextView) findViewById(R.id.my_rss_tv_plan_master_definition);
        cursor = (ImageView) findViewById(R.id.my_rss_iv_cursor);
        viewPager = (ViewPager) findViewById(R.id.my_rss_vp_viewpage);
        back.setOnClickListener(new BackListener(this, null, 1));
        label1.setOnClickListener(new MyOnClickListener(0));
        label2.setOnClickListener(new MyOnClickListener(1));
        label3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 计算 ImageView 宽度并且设置-添加间距
     */
    private void InitImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;// 获取分辨率宽度
        // The cursor is one third of the screen wide and 5 pixels tall. For example, a 1080-pixel
        // screen gives a 360-pixel bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW / 3, 5);
        cursor.setLayoutParams(lp); // 设置图片宽度为屏幕宽度的 1 / 3
        cursor.setBackgroundColor(Color.parseColor("#f34649")); // 设置初始背景为红色
    }

    /**
     * 初始化 viewPager
     */
    private void initPagerViewer() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        Fragment fragment1 = new MyRssPlanFragment();
        Bundle bundle1 = new Bundle();
        // The two plan pages share a fragment class and differ only in sourceType, 0 or 1. The
        // page at index 2 uses the master-plan fragment.
        bundle1.putInt("sourceType", 0);
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);
        Fragment fragment2 = new MyRssPlanFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("sourceType", 1);
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);
        Fragment fragment3 = new MyRssMasterPlanFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("sourceType", 0);
        fragment3.setArguments(bundle3);
        fragmentList.add(fragment3);
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, null);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // The listener is created here, after screenW and the labels are set, because its fields
        // take their values when it is constructed.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 根据传入的intent，启动新的Activity并返回其View
     *
     * @param id     Activity的名称
     * @param intent 包含class的信息
     * @return 一个Activity 的View
     */
    @SuppressWarnings("deprecation")
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * index is the page number 0 to 2, the same order the fragments were added in.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 页面切换监听，用于viewPager滑动之后的动画效果
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The labels and the one-third and two-thirds offsets are fixed when the listener is
         * built. Example: screenW 1080 gives one=360 and two=720.
         */
        final TextView[] titles = {label1, label2, label3};
        int one = screenW / 3;// 1/3 屏宽
        int two = one * 2;// 2/3 屏宽

        @Override
        public void onPageSelected(int index) {
            // Moves the cursor from the old page's offset to the new one over 200 ms, using
            // lastIndex.
            Animation animation = new TranslateAnimation(one * lastIndex, one * index, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            // The previous label goes back to dark text and the selected one turns red.
            titles[lastIndex].setTextColor(Color.parseColor("#222222"));
            titles[index].setTextColor(Color.parseColor("#f34649"));
            // lastIndex is updated here, but currIndex still holds the previous page until after
            // the switch. The switch therefore picks a start point from the old page. Example:
            // going from page 2 to page 0 builds a move from 720 to 0.
            lastIndex = index;
            switch (index) {
                case 0:
                    if (currIndex == 1)
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    else if (currIndex == 2)
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    break;
                case 1:
                    if (currIndex == 0)
                        animation = new TranslateAnimation(0, one, 0, 0);
                    else if (currIndex == 2)
                        animation = new TranslateAnimation(two, one, 0, 0);
                    break;
                case 2:
                    if (currIndex == 0)
                        animation = new TranslateAnimation(0, two, 0, 0);
                    else if (currIndex == 1)
                        animation = new TranslateAnimation(one, two, 0, 0);
                    break;
            }
            // When currIndex equals index, no case replaces the animation, so the first animation
            // is reused with a 300 ms duration. Either way the second startAnimation replaces the
            // first on the cursor.
            currIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 重写键盘事件，按下返回键执行相应事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the main tab host before closing, so back returns there and not simply to the
        // previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FunctionUtil.startTabhost(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
