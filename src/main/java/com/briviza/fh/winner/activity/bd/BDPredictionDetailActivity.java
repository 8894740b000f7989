/*
 * Shows the detail of one paid match-prediction plan, taken by the plan number in the launching
 * intent, and holds back the predicted result until the plan is bought or settled. onCreate binds
 * the views, reads the extras and then asks for user info before loading the plan, so the plan
 * request runs after the login and purchase state has been refreshed. initBaseData fills the
 * match, odds and model figures and sets racesId, salePrice and canSeeSampleAnalyst, which the
 * click handlers and submit read later. Paying opens a web page, and logging in comes back through
 * onActivityResult. That reloads the plan with LOAD_AGAIN, then either resumes payment or opens
 * the sample analysis, depending on the request code and whether the plan is now bought.
 */
package com.briviza.fh.winner.activity.bd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.activity.others.MyPackageActivity;
import com.briviza.fh.winner.activity.others.MyRssActivity;
import com.briviza.fh.winner.activity.others.OrderDetailActivity;
import com.briviza.fh.winner.activity.others.PhoneSetActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.PredictionDetailEntity;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.interfaces.PublicCallbackInterface;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.net.PublicHttpRequest;
import com.briviza.fh.winner.net.UrlManager;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.TimeUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PullToRefreshLayout;
import com.briviza.fh.winner.view.PullableScrollView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.briviza.fh.winner.view.dialog.WarmDialog2;
import com.umeng.analytics.MobclickAgent;

public class BDPredictionDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener{

    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_time;

    private ImageView tv_top_home_team_logo;
    private TextView tv_top_home_team_no;
    private TextView tv_top_home_team;
    private TextView tv_result;
    private TextView tv_top_guest_team;
    private ImageView tv_top_guest_team_logo;
    private TextView tv_top_guest_team_no;

    private TextView tv_europe_sp1;
    private TextView tv_europe_sp2;
    private TextView tv_europe_sp3;
    private TextView tv_asia_sp1;
    private TextView tv_asia_sp2;
    private TextView tv_asia_sp3;

    private TextView tv_game_number;
    private TextView tv_arithmetic;
    private TextView tv_change;
    private TextView tv_tip;

    private TextView tv_see_sample;

    private LinearLayout linear_spfyc_tip;
    private TextView tv_spfyc_tip;

    private LinearLayout linear_spfyc_data;

    private TextView tv_win_rate,tv_win_sign,tv_win_sp,tv_ping_rate,tv_ping_sign,tv_ping_sp,tv_beat_rate,tv_beat_sign,tv_beat_sp;

    private TextView tv_home_team_ball;
    private TextView tv_bottom_home_team;
    private TextView tv_guest_team_ball;
    private TextView tv_bottom_guest_team;

    private TextView tv_see_other;

    private Button btn_submit;
    private PullToRefreshLayout pullToRefreshLayout;
    private PullableScrollView pullableScrollView;

    /**
     * Read from the "planNo" extra; it keys both the plan detail request and the payment URL.
     */
    private String planNo;

    /**
     * Null until initBaseData runs with a non-null lastRaces, so tapping the sample link before a
     * successful load does nothing.
     */
    private String racesId;

    /**
     * Set only by initBaseData, so submit does nothing before the first successful load.
     */
    private String salePrice;

    /**
     * Value of the "from" extra, or null if absent; MY_RSS lets the sample analysis open without a
     * purchase check.
     */
    private OrderDetailFromEnum mFromEnum;

    /**
     * True once the plan is bought or its result is open (Win, Lost or Cancel); read by the
     * sample-analysis click.
     */
    private boolean canSeeSampleAnalyst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_prediction_detail);
        ActivityManager.getInstance().addActivity(this);
        // initUI must run before getIntentData, which changes the visibility of tv_see_other and
        // btn_submit; the request comes last because it needs planNo.
        initUI();
        getIntentData();
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    private void initUI(){
        ib_back = (ImageButton) findViewById(R.id.bd_prediction_detail_ib_back);
        tv_title = (TextView) findViewById(R.id.bd_prediction_detail_tv_title);
        tv_time = (TextView) findViewById(R.id.bd_prediction_detail_tv_time);

        tv_top_home_team_logo = (ImageView) findViewById(R.id.bd_prediction_detail_tv_top_home_team_logo);
        tv_top_home_team_no = (TextView) findViewById(R.id.bd_prediction_detail_tv_top_home_team_no);
        tv_top_home_team = (TextView) findViewById(R.id.bd_prediction_detail_tv_top_home_team);
        tv_result = (TextView) findViewById(R.id.bd_prediction_detail_tv_result);
        tv_top_guest_team = (TextView) findViewById(R.id.bd_prediction_detail_tv_top_guest_team);
        tv_top_guest_team_logo = (ImageView) findViewById(R.id.bd_prediction_detail_tv_top_guest_team_logo);
        tv_top_guest_team_no = (TextView) findViewById(R.id.bd_prediction_detail_tv_top_guest_team_no);

        tv_europe_sp1 = (TextView) findViewById(R.id.bd_prediction_detail_tv_europe_sp1);
        tv_europe_sp2 = (TextView) findViewById(R.id.bd_prediction_detail_tv_europe_sp2);
        tv_europe_sp3 = (TextView) findViewById(R.id.bd_prediction_detail_tv_europe_sp3);
        tv_asia_sp1 = (TextView) findViewById(R.id.bd_prediction_detail_tv_asia_sp1);
        tv_asia_sp2 = (TextView) findViewById(R.id.bd_prediction_detail_tv_asia_sp2);
        tv_asia_sp3 = (TextView) findViewById(R.id.bd_prediction_detail_tv_asia_sp3);

        tv_game_number = (TextView) findViewById(R.id.bd_prediction_detail_tv_game_number);
        tv_arithmetic = (TextView) findViewById(R.id.bd_prediction_detail_tv_arithmetic);
        tv_change = (TextView) findViewById(R.id.bd_prediction_detail_tv_change);
        tv_tip = (TextView) findViewById(R.id.bd_prediction_detail_tv_tip);

        tv_see_sample = (TextView) findViewById(R.id.bd_prediction_detail_tv_see_sample);

        linear_spfyc_tip = (LinearLayout) findViewById(R.id.bd_prediction_detail_linear_spfyc_tip);
        tv_spfyc_tip = (TextView) findViewById(R.id.bd_prediction_detail_tv_spfyc_tip);

        linear_spfyc_data = (LinearLayout) findViewById(R.id.bd_prediction_detail_linear_spfyc_data);

        tv_win_rate = (TextView) findViewById(R.id.bd_prediction_detail_tv_win_rate);
        tv_win_sign = (TextView) findViewById(R.id.bd_prediction_detail_tv_win_sign);
        tv_win_sp = (TextView) findViewById(R.id.bd_prediction_detail_tv_win_sp);
        tv_ping_rate = (TextView) findViewById(R.id.bd_prediction_detail_tv_ping_rate);
        tv_ping_sign = (TextView) findViewById(R.id.bd_prediction_detail_tv_ping_sign);
        tv_ping_sp = (TextView) findViewById(R.id.bd_prediction_detail_tv_ping_sp);
        tv_beat_rate = (TextView) findViewById(R.id.bd_prediction_detail_tv_beat_rate);
        tv_beat_sign = (TextView) findViewById(R.id.bd_prediction_detail_tv_beat_sign);
        tv_beat_sp = (TextView) findViewById(R.id.bd_prediction_detail_tv_beat_sp);

        tv_home_team_ball = (TextView) findViewById(R.id.bd_prediction_detail_tv_home_team_ball);
        tv_bottom_home_team = (TextView) findViewById(R.id.bd_prediction_detail_tv_bottom_home_team);
        tv_guest_team_ball = (TextView) findViewById(R.id.bd_prediction_detail_tv_guest_team_ball);
        tv_bottom_guest_team = (TextView) findViewById(R.id.bd_prediction_detail_tv_bottom_guest_team);

        tv_see_other = (TextView) findViewById(R.id.bd_prediction_detail_tv_see_other);

        btn_submit = (Button) findViewById(R.id.bd_prediction_detail_btn_submit);

        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.bd_prediction_detail_pull_refresh_view);
        pullableScrollView = (PullableScrollView)findViewById(R.id.bd_prediction_detail_scrollview_view);

        // Only pull-down refresh is enabled; load-more is turned off, so onLoadMore should not
        // normally fire.
        pullableScrollView.setCanRefresh(true);
        pullableScrollView.setCanLoadMore(false);
        pullToRefreshLayout.setOnRefreshListener(this);

        ib_back.setOnClickListener(new BackListener(this,null,1));
        tv_see_sample.setOnClickListener(this);
        tv_see_other.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sample analysis needs a loaded racesId and either a subscription origin or access to the
        // plan.
        if(v == tv_see_sample){
           if(FunctionUtil.strNotNull(racesId)){
               // Coming from the subscription list or with access granted opens the analysis
               // directly for this match.
               if(OrderDetailFromEnum.MY_RSS == mFromEnum || canSeeSampleAnalyst){
                   Intent intent = new Intent(BDPredictionDetailActivity.this,BDSampleAnalysisActivity.class);
                   intent.putExtra("racesId",racesId);
                   startActivity(intent);
               }else{
                   // Request code 2 makes onActivityResult reload the plan after login and, if it
                   // proves bought, open the analysis without another tap.
                   if(!UserData.isLogin){
                       Intent intent = new Intent(BDPredictionDetailActivity.this, LoginActivity.class);
                       startActivityForResult(intent,2);
                   }else if(!canSeeSampleAnalyst){
                       submit();
                   }
               }
           }
        } else if(v == tv_see_other){
            // Closes these list and detail screens if they are open, switches the main screen to
            // tab "3" and finishes this one.
            ActivityManager.finishSingleActivityByClass(MyRssActivity.class);
            ActivityManager.finishSingleActivityByClass(MyPackageActivity.class);
            ActivityManager.finishSingleActivityByClass(OrderDetailActivity.class);
            ActivityManager.finishSingleActivityByClass(BDHistoryRecordActivity.class);
            FunctionUtil.changeMainTabTag(this,"3");
            finish();
        } else if(v == btn_submit){
            submit();
        }
    }

    /**
     * 支付
     */
    private void submit(){
        // Not logged in goes to login with request code 1; after a "success" result the plan is
        // reloaded and submit runs again if the plan is still not bought.
        if(UserData.isLogin){
            // Both values must be non-empty; salePrice comes from the server response, so a failed
            // load leaves the button inactive.
            if(FunctionUtil.strNotNull(planNo) && FunctionUtil.strNotNull(salePrice)){
                // Without a bound phone a dialog appears; its left button still pays, its right
                // one opens phone binding and does not pay.
                if(UserData.userBean.hasPhone){
                    pay(salePrice);
                }else{
                    WarmDialog2 warmDialog2 = new WarmDialog2(BDPredictionDetailActivity.this, "您还没有绑定手机哦", "我知道了", "去绑定");
                    warmDialog2.show(new WarmDialog2.WarmDialog2Interface() {
                        public void rightButtonClick() {
                            Intent intent = new Intent(BDPredictionDetailActivity.this, PhoneSetActivity.class);
                            startActivity(intent);
                        }

                        public void leftButtonClick() {
                            pay(salePrice);
                        }
                    });
                }
            }
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,1);
        }
    }

    private void pay(String amount){
        // Builds the order-check URL from the session id, app version, plan number and amount; for
        // example planNo "P1" and amount "18" end with "planNo=P1&amount=18&s11flag=1".
        String url = UrlManager.getPayUrl() + "app/orderCheck?sid=" + UserData.userBean.sid + "&accessFrom=Android&cv=" + VariateData.VERSION + "&aid=FCAI-APP-YJ&planNo=" + planNo + "&amount=" + amount+"&s11flag=1";
        Intent intent = new Intent(BDPredictionDetailActivity.this,PublicWebView.class);
        intent.putExtra("url",url);
        intent.putExtra("title","订单支付");
        intent.putExtra("show_title",true);
        // Started without a request code, so finishing the payment page does not trigger
        // onActivityResult; the purchase state shows only after a refresh.
        startActivity(intent);
    }


    /**
     * get intent data
     */
    private void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            // If the extra is missing the cast yields null and neither origin check below matches.
            mFromEnum = (OrderDetailFromEnum)intent.getSerializableExtra("from");
            planNo = intent.getStringExtra("planNo");
            // A missing plan number only shows a toast; the screen stays open and the detail
            // request is still sent.
            if(!FunctionUtil.strNotNull(planNo)){
                ToastUtil.showToast("参数错误");
            }
            // From the subscription or package lists the pay button is hidden and the "see other"
            // link shown; initBaseData later sets both again from the purchase state.
            if(OrderDetailFromEnum.MY_RSS == mFromEnum || OrderDetailFromEnum.MY_PACKAGE == mFromEnum){
                tv_see_other.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
            }
        }
    }

    /***
     * http request
     *
     * @param requestTimeEnum  manual refresh of pull refresh initiative refresh
     */
    private void initHttpRequest(final RequestTimeEnum requestTimeEnum){
        if(NetworkUtil.isNetworkAvailable()){
            // Only the first load shows a blocking dialog; pull refresh relies on the layout's own
            // indicator.
            if(requestTimeEnum == RequestTimeEnum.FIRST_TIME){
                mLoadingDialog = new LoadingDialog(this,getString(R.string.public_loading_text_load_data),false);
                mLoadingDialog.show();
            }
            PublicHttpRequest publicHttpRequest = new PublicHttpRequest();
            // The plan request runs whether or not user info succeeds; both paths pass request
            // code -1, which never matches the post-login branch in httpRequest.
            publicHttpRequest.getUserInfo(new PublicCallbackInterface() {
                @Override
                public void success() {
                    httpRequest(requestTimeEnum, -1);
                }

                @Override
                public void fail() {
                    httpRequest(requestTimeEnum, -1);
                }
            });
        }else{
            // With no network only a dialog is shown; no request is made and no loading dialog is
            // left open.
            NetworkUtil.setNetWorkDialog(this);
        }
    }

    /***
     * http request
     *
     * @param requestTimeEnum  manual refresh of pull refresh initiative refresh
     */
    private void httpRequest(final RequestTimeEnum requestTimeEnum, final int requestCode){
        // requestCode matters only for LOAD_AGAIN, where it tells whether login began from payment
        // (1) or from the sample link (2).
        WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.getPlanDetail(planNo),
                PredictionDetailEntity.class, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(EntityObject result) {
                // Dismissed for every request type, because both the first load and
                // onActivityResult create this dialog before requesting.
                if(mLoadingDialog != null){
                    mLoadingDialog.dismiss();
                }
                // refreshFinish(0) here and refreshFinish(1) on failure close the pull indicator
                // with a success or failure state, only for pull refreshes.
                if(requestTimeEnum == RequestTimeEnum.REFRESH){
                    pullToRefreshLayout.refreshFinish(0);
                }
                PredictionDetailEntity entity = (PredictionDetailEntity)result;
                // A response without a plan leaves every view and field as it was.
                if(entity != null && entity.datas != null && entity.datas.plan != null){
                    initBaseData(entity.datas.plan,entity.datas.haveBuy);
                }
                // After login: not bought resumes payment; bought with code 2 opens the analysis;
                // bought with code 1 just leaves the updated views showing the result.
                if(requestTimeEnum == RequestTimeEnum.LOAD_AGAIN && entity != null && entity.datas != null){
                    if(!entity.datas.haveBuy){
                        submit();
                    }else if(requestCode == 2){
                        Intent intent = new Intent(BDPredictionDetailActivity.this,BDSampleAnalysisActivity.class);
                        intent.putExtra("racesId",racesId);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                if(mLoadingDialog != null){
                    mLoadingDialog.dismiss();
                }
                if(requestTimeEnum == RequestTimeEnum.REFRESH){
                    pullToRefreshLayout.refreshFinish(1);
                }
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /***
     * init Base Data
     */
    private void initBaseData(PredictionDetailEntity.PlanObject planObject,boolean haveBuy){
        // Without match info the header, odds and racesId keep their previous values.
        if(planObject.lastRaces != null){
            tv_title.setText(planObject.lastRaces.leagueName);
            tv_time.setText(TimeUtil.deleteNM(planObject.lastRaces.matchTime));

            racesId = planObject.lastRaces.id;
            //top team name
            tv_top_home_team.setText(planObject.lastRaces.homeTeam);
            tv_top_guest_team.setText(planObject.lastRaces.guestTeam);

            tv_bottom_home_team.setText(planObject.lastRaces.homeTeam);
            tv_bottom_guest_team.setText(planObject.lastRaces.guestTeam);

            //team no
            tv_top_home_team_no.setText("["+planObject.lastRaces.homeRank+"] ");
            tv_top_guest_team_no.setText(" ["+planObject.lastRaces.guestRank+"]");

            //score
            if(FunctionUtil.strNotNull(planObject.lastRaces.score)){
                tv_result.setText(planObject.lastRaces.score);
                tv_result.setTextSize(22);
                tv_result.setTextColor(Color.parseColor("#ffffff"));
            }

            if(planObject.lastRaces.racesExtraInfo != null){
                tv_europe_sp1.setText(planObject.lastRaces.racesExtraInfo.ouWinRate);
                tv_europe_sp2.setText(planObject.lastRaces.racesExtraInfo.ouDeuceRate);
                tv_europe_sp3.setText(planObject.lastRaces.racesExtraInfo.ouLoseRate);

                tv_asia_sp1.setText(planObject.lastRaces.racesExtraInfo.ypWinRate);
                tv_asia_sp2.setText(planObject.lastRaces.racesExtraInfo.ypHandicap);
                tv_asia_sp3.setText(planObject.lastRaces.racesExtraInfo.ypLoseRate);

                // The three outcome rows repeat the European odds behind the labels home win, draw
                // and away win.
                tv_win_sp.setText("主胜 " + planObject.lastRaces.racesExtraInfo.ouWinRate);
                tv_ping_sp.setText("平 " + planObject.lastRaces.racesExtraInfo.ouDeuceRate);
                tv_beat_sp.setText("客胜 " + planObject.lastRaces.racesExtraInfo.ouLoseRate);
            }
        }

        if(planObject.planExtraInfo != null){
            tv_home_team_ball.setText(planObject.planExtraInfo.homeAbility);
            tv_guest_team_ball.setText(planObject.planExtraInfo.guestAbility);

            tv_game_number.setText(planObject.planExtraInfo.matchCount);
            tv_arithmetic.setText(planObject.planExtraInfo.ycsfCount);
            tv_change.setText(planObject.planExtraInfo.ruleCount);
            // Builds one sentence from the three counts, e.g. 120 matches, 5 models and 30 rules
            // give "本场赛事匹配120条数据，通过5个模型及30条变化规律分析得出以下数据！".
            tv_tip.setText("本场赛事匹配"+planObject.planExtraInfo.matchCount+"条数据，通过"+planObject.planExtraInfo.ycsfCount+"个模型及"+planObject.planExtraInfo.ruleCount+"条变化规律分析得出以下数据！");

            // The hit percentage goes through FunctionUtil.getProbability with "%" appended; the
            // three outcome rates use the same conversion without the sign.
            tv_spfyc_tip.setText(FunctionUtil.getProbability(planObject.planExtraInfo.hitPercentage)+"%"+"命中率大数据预测赛果，支付后查看 ");
            tv_win_rate.setText(FunctionUtil.getProbability(planObject.planExtraInfo.winPercentage));
            tv_ping_rate.setText(FunctionUtil.getProbability(planObject.planExtraInfo.deucePercentage));
            tv_beat_rate.setText(FunctionUtil.getProbability(planObject.planExtraInfo.losePercentage));

            // forecastItems is searched by substring: "3" highlights the home-win row, "1" the
            // draw row and "0" the away-win row, so "31" highlights two rows.
            if(FunctionUtil.strNotNull(planObject.planExtraInfo.forecastItems)){
                if(planObject.planExtraInfo.forecastItems.contains("3")){
                    setTextColor(tv_win_rate, tv_win_sign, tv_win_sp);
                }
                if(planObject.planExtraInfo.forecastItems.contains("1")){
                    setTextColor(tv_ping_rate,tv_ping_sign,tv_ping_sp);
                }
                if(planObject.planExtraInfo.forecastItems.contains("0")){
                    setTextColor(tv_beat_rate, tv_beat_sign, tv_beat_sp);
                }
            }
        }

        // Overwritten on every load, even with null, which then blocks submit.
        salePrice = planObject.salePrice;
        boolean isOpenResult = false;
        // Win, Lost and Cancel mark a settled plan; any other name keeps the result hidden unless
        // it has been bought.
        if("Win".equals(planObject.planResult.name)){
            isOpenResult = true;
        }else if("Lost".equals(planObject.planResult.name)){
            isOpenResult = true;
        }else if("Cancel".equals(planObject.planResult.name)){
            isOpenResult = true;
        }

        // Unbought and unsettled: show the pay tip and a priced button, e.g. salePrice "18" gives
        // "18元支付后查看结果"; otherwise show the prediction rows and the "see other" link.
        if(!haveBuy && !isOpenResult){
            canSeeSampleAnalyst = false;
            linear_spfyc_tip.setVisibility(View.VISIBLE);
            linear_spfyc_data.setVisibility(View.GONE);

            btn_submit.setText(salePrice+"元支付后查看结果");
            btn_submit.setVisibility(View.VISIBLE);
            tv_see_other.setVisibility(View.GONE);
        }else{
            canSeeSampleAnalyst = true;
            linear_spfyc_tip.setVisibility(View.GONE);
            linear_spfyc_data.setVisibility(View.VISIBLE);

            btn_submit.setVisibility(View.GONE);
            tv_see_other.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置颜色
     * @param tvs
     */
    private void setTextColor(TextView... tvs){
        // Gives each passed view the same highlight color; an empty argument list changes nothing.
        if(tvs != null && tvs.length > 0){
            for(int i=0;i<tvs.length;i++){
                tvs[i].setTextColor(Color.parseColor("#f34649"));
            }
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits 100 ms through a Handler on the main thread, then checks the network again.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (NetworkUtil.isNetworkAvailable()) {
                    initHttpRequest(RequestTimeEnum.REFRESH);
                } else {
                    // initHttpRequest's own no-network branch does not close the pull indicator,
                    // so it is closed here with a failure state.
                    pullToRefreshLayout.refreshFinish(1);
                    NetworkUtil.setNetWorkDialog(BDPredictionDetailActivity.this);
                }
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Load-more is disabled in initUI; if it fires anyway, the indicator is closed after 100
        // ms with a success state.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only logs; returning to this screen does not reload the plan.
        LogUtil.lengLog("DEBUG", "BDPredictionDetailActivity.onRestart");
        LogUtil.lengLog("DEBUG", "getVisibility"+btn_submit.getVisibility());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.lengLog("DEBUG", "BDPredictionDetailActivity.onActivityResult");
        // Only a "result" extra equal to "success" reloads; resultCode is ignored, and requestCode
        // is 1 from submit or 2 from the sample link.
        if(data != null && data.getExtras() != null){
            String result = data.getExtras().getString("result");
            if ("success".equals(result)) {
                mLoadingDialog = new LoadingDialog(this,getString(R.string.public_loading_text_load_data),false);
                mLoadingDialog.show();
                httpRequest(RequestTimeEnum.LOAD_AGAIN,requestCode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this screen directly; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
