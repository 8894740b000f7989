/*
 * Shows a list of plan rows under three tab-like labels. onCreate inflates the layout, registers
 * the screen with the shared ActivityManager, binds views and listeners in initUI, then fills the
 * list through constructionList. A label click swaps backgrounds so the clicked label looks
 * pressed, without reloading the list. Analytics is told of each resume and pause, and the back
 * key finishes the screen.
 */
package com.briviza.fh.winner.activity.bd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.BDCreatePlanAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.bean.BDCreatePlanBean;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ElasticScrollView;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BDCreatePlanActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back;
    private TextView tv_title;

    private ElasticScrollView scrollview_view;

    private View viewPoint;
    private TextView tv_wjfa;
    private TextView tv_zdfx;
    private TextView tv_yxbd;
    private LinearLayout tv_no_data;

    private LinearLayout linear_top;
    private SpecListView lv_content;

    private String racesId;
    private BDCreatePlanAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initUI, because findViewById finds nothing until this layout is
        // inflated.
        setContentView(R.layout.activity_bd_create_plan);


        ActivityManager.getInstance().addActivity(this);

        initUI();

        // Runs after initUI because constructionList sets an adapter on lv_content, which holds
        // null until initUI looks it up.
        constructionList(null);
    }


    /**
     * 初始化UI
     */
    private void initUI() {
        ib_back = (ImageButton)findViewById(R.id.bd_create_plan_ib_back);
        tv_title = (TextView)findViewById(R.id.bd_create_plan_tv_title);

        scrollview_view = (ElasticScrollView)findViewById(R.id.bd_create_plan_scrollview_view);

        viewPoint = findViewById(R.id.bd_create_plan_view_point);

        tv_wjfa = (TextView)findViewById(R.id.bd_create_plan_tv_wjfa);
        tv_zdfx = (TextView)findViewById(R.id.bd_create_plan_tv_zdfx);
        tv_yxbd = (TextView)findViewById(R.id.bd_create_plan_tv_yxbd);
        tv_no_data = (LinearLayout)findViewById(R.id.bd_create_plan_tv_no_data);

        linear_top = (LinearLayout)findViewById(R.id.bd_create_plan_linear_top);
        lv_content = (SpecListView)findViewById(R.id.bd_create_plan_lv_content);

        // The back button gets its own BackListener rather than this activity, so onClick only
        // ever receives the three labels.
        ib_back.setOnClickListener(new BackListener(this, null, 1));
        tv_wjfa.setOnClickListener(this);
        tv_zdfx.setOnClickListener(this);
        tv_yxbd.setOnClickListener(this);

    }

    /**
     * 获取到意图跳转的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            racesId = intent.getStringExtra("racesId");
            if (!FunctionUtil.strNotNull(racesId)) {
                ToastUtil.showToast("参数错误");
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each branch gives the clicked label the pressed background and the other two the normal
        // one. After a click on any of the three, exactly one of tv_wjfa, tv_zdfx and tv_yxbd
        // looks selected.
        if (v == tv_wjfa) {
            tv_wjfa.setBackgroundResource(R.drawable.shape_bd_create_plan_label_pressed_bg);
            tv_zdfx.setBackgroundResource(R.drawable.shape_bd_create_plan_label_normal_bg);
            tv_yxbd.setBackgroundResource(R.drawable.shape_bd_create_plan_label_normal_bg);


        }else if (v == tv_zdfx) {
            tv_wjfa.setBackgroundResource(R.drawable.shape_bd_create_plan_label_normal_bg);
            tv_zdfx.setBackgroundResource(R.drawable.shape_bd_create_plan_label_pressed_bg);
            tv_yxbd.setBackgroundResource(R.drawable.shape_bd_create_plan_label_normal_bg);

        }else if (v == tv_yxbd) {
            tv_wjfa.setBackgroundResource(R.drawable.shape_bd_create_plan_label_normal_bg);
            tv_zdfx.setBackgroundResource(R.drawable.shape_bd_create_plan_label_normal_bg);
            tv_yxbd.setBackgroundResource(R.drawable.shape_bd_create_plan_label_pressed_bg);
        }


    }

    /**
     * 第一次网络请求
     */
    private void initHttpRequest() {
        if (NetworkUtil.isNetworkAvailable()) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
            mLoadingDialog.show();
            httpRequest(RequestTimeEnum.FIRST_TIME);

        } else {
            NetworkUtil.setNetWorkDialog(this);
        }
    }


    /**
     * 网络请求数据
     */
    private void httpRequest(RequestTimeEnum requestTime) {

    }


    /**
     * 构造ListView
     * @param expertDataList
     */
    private void constructionList(List<BDCreatePlanBean> expertDataList){
        // Rows are built here from two bean objects, giving twelve rows in all: three of the first
        // bean and nine of the second.
        List<BDCreatePlanBean> listExpertData = new ArrayList<BDCreatePlanBean>();

        BDCreatePlanBean mBDCreatePlanBean = new BDCreatePlanBean();
        mBDCreatePlanBean.planType = "2串1";
        mBDCreatePlanBean.winRate = "96%";
        mBDCreatePlanBean.income = "188%-240%";
        mBDCreatePlanBean.endTime = "11-12 12:30";

        // The same instance is added three times, so these rows share one object, and a change to
        // any field of one changes all three.
        listExpertData.add(mBDCreatePlanBean);
        listExpertData.add(mBDCreatePlanBean);
        listExpertData.add(mBDCreatePlanBean);

        BDCreatePlanBean mBDCreatePlanBean1 = new BDCreatePlanBean();
        mBDCreatePlanBean1.planType = "3串1";
        mBDCreatePlanBean1.winRate = "94%";
        mBDCreatePlanBean1.income = "80%-1220%";
        mBDCreatePlanBean1.endTime = "11-12 12:30";

        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);
        listExpertData.add(mBDCreatePlanBean1);

        // A new adapter is built on every call and replaces any earlier one on lv_content instead
        // of updating it.
        mAdapter = new BDCreatePlanAdapter(this,listExpertData);
        lv_content.setAdapter(mAdapter);

        // Called only after the adapter is set, so it acts on a list that already holds its rows.
        FunctionUtil.scorllTotop(viewPoint);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call and MobclickAgent.onPause in onPause form a pair, letting the analytics
        // library time each visit to this screen. Dropping either one leaves the session records
        // unbalanced.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly and returns true, so super's default back
        // handling is skipped. Any other key goes to super unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
