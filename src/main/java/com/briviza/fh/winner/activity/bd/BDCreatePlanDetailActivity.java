/*
 * Shows the match rows of one plan, plus a button that leads to the prize-optimize screen.
 * onCreate inflates the layout, registers the screen with the shared ActivityManager, and binds
 * views in initUI. It then fills the list through constructionList. Only the prize-optimize button
 * is routed to onClick; the back button has its own listener. The back key finishes the screen,
 * and each resume and pause is reported to analytics.
 */
package com.briviza.fh.winner.activity.bd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.BDCreatePlanDetailAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.bean.BDCreatePlanDetailBean;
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

/**
 * Plan detail screen. Lists the matches of a plan, and the prize-optimize button opens
 * BDPrizeOptimizeActivity.
 *
 * @description 博单计划
 */
public class BDCreatePlanDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back;
    private TextView tv_title;

    private ElasticScrollView scrollview_view;

    private View viewPoint;
    private TextView tv_plan_type;
    private TextView tv_income;
    private TextView tv_win_rate;
    private LinearLayout tv_no_data;

    private SpecListView lv_content;
    private TextView tv_order_no;
    private Button btn_prize_optimize;

    private String racesId;
    private BDCreatePlanDetailAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede initUI, since views cannot be found before the layout is inflated.
        setContentView(R.layout.activity_bd_create_plan_detail);


        ActivityManager.getInstance().addActivity(this);

        initUI();

        // Comes after initUI because lv_content is looked up there and would still be null here
        // otherwise.
        constructionList(null);
    }


    /**
     * 初始化UI
     */
    private void initUI() {
        ib_back = (ImageButton)findViewById(R.id.bd_create_plan_detail_ib_back);
        tv_title = (TextView)findViewById(R.id.bd_create_plan_detail_tv_title);

        scrollview_view = (ElasticScrollView)findViewById(R.id.bd_create_plan_detail_scrollview_view);

        viewPoint = findViewById(R.id.bd_create_plan_detail_view_point);

        tv_plan_type = (TextView)findViewById(R.id.bd_create_plan_detail_tv_plan_type);
        tv_income = (TextView)findViewById(R.id.bd_create_plan_detail_tv_income);
        tv_win_rate = (TextView)findViewById(R.id.bd_create_plan_detail_tv_win_rate);
        tv_no_data = (LinearLayout)findViewById(R.id.bd_create_plan_detail_tv_no_data);

        lv_content = (SpecListView)findViewById(R.id.bd_create_plan_detail_lv_content);
        tv_order_no = (TextView)findViewById(R.id.bd_create_plan_detail_tv_order_no);
        btn_prize_optimize = (Button)findViewById(R.id.bd_create_plan_detail_btn_prize_optimize);

        // Back is handled by a separate BackListener, so onClick only has to recognise
        // btn_prize_optimize.
        ib_back.setOnClickListener(new BackListener(this, null, 1));
        // The plan type, income, win rate and order number views are bound above but get no
        // listener; only this button reacts to taps.
        btn_prize_optimize.setOnClickListener(this);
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
        if (v == btn_prize_optimize) {
            // The intent carries no extras, so BDPrizeOptimizeActivity gets no plan or race data
            // from this screen.
            Intent intent = new Intent(BDCreatePlanDetailActivity.this,BDPrizeOptimizeActivity.class);
            startActivity(intent);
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
    private void constructionList(List<BDCreatePlanDetailBean> expertDataList){
        // Builds nine rows from three beans: the first and second are added once each and the
        // third seven times.
        List<BDCreatePlanDetailBean> listData = new ArrayList<BDCreatePlanDetailBean>();

        BDCreatePlanDetailBean bdCreatePlanDetailBean = new BDCreatePlanDetailBean();
        bdCreatePlanDetailBean.viewNo = "周一003";
        bdCreatePlanDetailBean.category = "欧冠";
        bdCreatePlanDetailBean.homeTeam = "皇家马德里";
        bdCreatePlanDetailBean.guestTeam = "塞尔维亚";
        // This row sets recommendWin and recommendPing and leaves recommendBeat unset. The next
        // bean sets recommendPing and recommendBeat, and the third sets all three, so the rows
        // show different flag combinations.
        bdCreatePlanDetailBean.recommendWin = true;
        bdCreatePlanDetailBean.recommendPing = true;
        // The odds are held as strings such as "1.3", so the adapter receives text rather than
        // numbers.
        bdCreatePlanDetailBean.winSp = "1.3";
        bdCreatePlanDetailBean.pingSp = "3.2";
        bdCreatePlanDetailBean.beatSp = "2.3";


        listData.add(bdCreatePlanDetailBean);

        BDCreatePlanDetailBean bdCreatePlanDetailBean1 = new BDCreatePlanDetailBean();
        bdCreatePlanDetailBean1.viewNo = "周一003";
        bdCreatePlanDetailBean1.category = "欧冠";
        bdCreatePlanDetailBean1.homeTeam = "皇家马德里2";
        bdCreatePlanDetailBean1.guestTeam = "塞尔维亚2";
        bdCreatePlanDetailBean1.recommendPing = true;
        bdCreatePlanDetailBean1.recommendBeat = true;
        bdCreatePlanDetailBean1.winSp = "2.3";
        bdCreatePlanDetailBean1.pingSp = "1.2";
        bdCreatePlanDetailBean1.beatSp = "1.3";


        listData.add(bdCreatePlanDetailBean1);

        BDCreatePlanDetailBean bdCreatePlanDetailBean2 = new BDCreatePlanDetailBean();
        bdCreatePlanDetailBean2.viewNo = "周一003";
        bdCreatePlanDetailBean2.category = "欧冠";
        bdCreatePlanDetailBean2.homeTeam = "皇家马德里3";
        bdCreatePlanDetailBean2.guestTeam = "塞尔维亚3";
        bdCreatePlanDetailBean2.recommendWin = true;
        bdCreatePlanDetailBean2.recommendPing = true;
        bdCreatePlanDetailBean2.recommendBeat = true;
        bdCreatePlanDetailBean2.winSp = "2.3";
        bdCreatePlanDetailBean2.pingSp = "1.2";
        bdCreatePlanDetailBean2.beatSp = "1.3";

        // The same instance is added seven times, so these rows share one object, and a change to
        // any field on one of them shows in all seven.
        listData.add(bdCreatePlanDetailBean2);
        listData.add(bdCreatePlanDetailBean2);
        listData.add(bdCreatePlanDetailBean2);
        listData.add(bdCreatePlanDetailBean2);
        listData.add(bdCreatePlanDetailBean2);
        listData.add(bdCreatePlanDetailBean2);
        listData.add(bdCreatePlanDetailBean2);

        // A fresh adapter replaces any earlier one on lv_content each time this method runs.
        mAdapter = new BDCreatePlanDetailAdapter(this,listData);
        lv_content.setAdapter(mAdapter);

        // Runs after the adapter is set, so it acts on a list that already holds its rows.
        FunctionUtil.scorllTotop(viewPoint);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so analytics can time each visit to this screen.
        // Removing either call unbalances the session records.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the screen and returns true to consume the back key, skipping super's handling.
        // Other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
