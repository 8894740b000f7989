/*
 * Shows one day's record of predicted plans. On creation it shows today's date in the title,
 * requests that day's history from the server, and fills a shared list with one row per plan. A
 * tip bar above the list gives the match count, the number of hits and the hit rate. The date
 * field is shared state: getDate sets it, httpRequest sends it, and the calendar popup replaces it
 * and triggers a reload. Two tab labels switch the list between rows rebuilt from the cached
 * planList and a win-plan adapter created with null data. Switching tabs sends no new request.
 */
package com.briviza.fh.winner.activity.bd;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.BDHistoryRecordGamesAdapter;
import com.briviza.fh.winner.adapter.BDHistoryRecordWinPlanAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.BDHistoryRecordGameBean;
import com.briviza.fh.winner.entity.BDHistoryRecordEntity;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.enums.GameResultEnum;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.briviza.fh.winner.view.popup.CalendarViewPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 北单开奖页面
 */
public class BDHistoryRecordActivity extends BaseActivity implements View.OnClickListener{
    //日期字符串
    private String date="";
    //顶部返回按钮
    private ImageButton ib_back;
    //顶部标题
    private TextView tv_title,tv_history_record;
    //标签布局
    private TextView tv_label_compete_record,tv_label_win_plan;
    //顶部提示
    private LinearLayout linear_tip;
    //顶部提示文字
    private TextView tv_tip;
    //无数据时提示
    private LinearLayout tvNoData;
    //共用的ListView
    private SpecListView lv_games;
    //开奖信息实体
    private List<BDHistoryRecordEntity.PlanListBean> planList;
    //联赛适配器对象
    private BDHistoryRecordGamesAdapter adapter;
    //周字符数组
    public String[] weekday={"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Order matters here: initUI must run before getDate because getDate writes into tv_title, and
     * getDate must run before the request because the request sends the date it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_history_record);
        ActivityManager.getInstance().addActivity(this);
        initUI();
        getDate();
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Every view is looked up once here; the listeners below and all later methods rely on
        // these fields being non-null.
        ib_back=(ImageButton)findViewById(
                R.id.bd_history_record_ib_back);
        tv_title=(TextView)findViewById(
                R.id.bd_history_record_tv_title);
        tv_history_record=(TextView)findViewById(
                R.id.bd_history_record_tv_history_record);
        tv_label_compete_record=(TextView)findViewById(
                R.id.bd_history_record_tv_label_compete_record);
        tv_label_win_plan=(TextView)findViewById(
                R.id.bd_history_record_tv_label_win_plan);
        linear_tip=(LinearLayout)findViewById(
                R.id.bd_history_record_linear_top_tip);
        tv_tip=(TextView)findViewById(R.id.bd_history_record_tv_tip);
        tvNoData=(LinearLayout)findViewById(
                R.id.bd_history_record_tv_no_data);
        lv_games=(SpecListView)findViewById(
                R.id.bd_history_record_lv_games);

        ib_back.setOnClickListener(new BackListener(this, null, 1));
        // The title-side record label, both tab labels and this activity's onClick form one click
        // handler; onClick tells them apart by identity.
        tv_history_record.setOnClickListener(this);
        tv_label_compete_record.setOnClickListener(this);
        tv_label_win_plan.setOnClickListener(this);
    }

    /**
     * 获取当前日期并设置标题
     */
    private void getDate() {
        // The fields are joined without zero padding, so the ninth day yields "-9" rather than
        // "-09". The server receives this string unchanged.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        date=year+"-"+month+"-"+day;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the weekday array starts with
        // Sunday, so subtracting one gives the index; Saturday gives 7 - 1 = 6, which is 周六.
        int week=c.get(Calendar.DAY_OF_WEEK)-1;
        tv_title.setText(month+"月"+day+"日 "+weekday[week]);
    }

    /**
     * 是否初始化网络请求
     * @param requestTimeEnum
     */
    private void initHttpRequest(RequestTimeEnum requestTimeEnum) {
        // Without a network only the network dialog is shown and no request is sent, so the list
        // keeps whatever it showed before.
        if (NetworkUtil.isNetworkAvailable()) {
            // The blocking loading dialog is created only for first-time requests; every call in
            // this class passes FIRST_TIME.
            if (requestTimeEnum== RequestTimeEnum.FIRST_TIME) {
                //加载数据
                mLoadingDialog = new LoadingDialog(this,
                        getString(R.string.public_loading_text_load_data),false);
                mLoadingDialog.show();
            }
            httpRequest(requestTimeEnum);
        } else {
            NetworkUtil.setNetWorkDialog(this);
        }
    }

    /***
     * 网络请求
     *
     */
    private void httpRequest(RequestTimeEnum requestTimeEnum) {
        // The request is built from the current date field and its response is parsed into
        // BDHistoryRecordEntity before either callback runs.
        WinnerApplication.getInstance().getHttpManager().
                getWithoutVerify (
                ParamsMap.BDHistory(date), BDHistoryRecordEntity.class,
                new HttpManager.OnHttpListener() {
                    @Override
                    public void onSuccess(EntityObject entityObject) {
                        // The dialog is dismissed before any checks, so it closes even when the
                        // body or its datas is null.
                        mLoadingDialog.dismiss();
                        BDHistoryRecordEntity bdHistoryRecordEntity =
                                (BDHistoryRecordEntity) entityObject;
                        if (bdHistoryRecordEntity!=null
                                && bdHistoryRecordEntity.datas!=null) {
                            // count may arrive as a decimal string; "12.0" parses to 12.0, is cast
                            // to 12 and becomes "12". It is converted only when strNotNull passes.
                            String count=bdHistoryRecordEntity.datas.count;
                            if (FunctionUtil.strNotNull(count)) {
                                count=(int)Double.parseDouble(count)+"";
                            }
                            // Html.fromHtml is needed so the font tag renders; only the hit-rate
                            // part of the tip is colored.
                            tv_tip.setText(Html.fromHtml("共"+
                                    count+"场，"+"预测命中"+
                                    bdHistoryRecordEntity.datas.winCount+"场，" +
                                    "<font color='#ff0000'>"+
                                    "命中率"+
                                    FunctionUtil.getRealProbability(
                                            bdHistoryRecordEntity.datas.winPercent)+
                                    "%</font>"));
                            // Both branches rebuild the list. The else branch clears planList so
                            // rows from a previously chosen date do not survive and the no-data
                            // view appears instead.
                            if (bdHistoryRecordEntity.datas.planList!=null &&
                                    bdHistoryRecordEntity.datas.planList.size()>0) {
                                planList=bdHistoryRecordEntity.datas.planList;
                                constructionCompeteRecord();
                            } else {
                                planList=null;
                                constructionCompeteRecord();
                            }
                            // After new data arrives, the view is scrolled back to the top, using
                            // the tip text as the anchor.
                            FunctionUtil.scorllTotop(tv_tip);
                        }
                    }
                    @Override
                    public void onFailure(Exception ex, String message) {
                        // A failure only shows the message; planList and the list keep their
                        // previous contents.
                        mLoadingDialog.dismiss();
                        ToastUtil.showToast(message);
                    }
                });
    }

    /**
     * 构建历史开奖布局
     */
    private void constructionCompeteRecord(){
        // A new adapter is always set, even with an empty list, so an empty response clears the
        // old rows. The tip bar shows only when there are rows.
        List<BDHistoryRecordGameBean> lstGames=
                new ArrayList<BDHistoryRecordGameBean>();
        if (planList!=null && planList.size()>0) {
            tvNoData.setVisibility(View.GONE);
            linear_tip.setVisibility(View.VISIBLE);
            for (int i = 0; i < planList.size(); i++) {
                lstGames.add(dataTranslate(planList.get(i)));
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            linear_tip.setVisibility(View.GONE);
        }
        adapter=new BDHistoryRecordGamesAdapter(
                this,lstGames);
        lv_games.setAdapter(adapter);
    }

    /**
     * 数据转化
     * @param planListBean
     * @return
     */
    private BDHistoryRecordGameBean dataTranslate(
            BDHistoryRecordEntity.PlanListBean planListBean){
        // Copies one server plan into the row bean. time first takes the plan's creation time and
        // is overwritten with the match time when lastRaces exists.
        BDHistoryRecordGameBean bdHistoryRecordGameBean =
                new BDHistoryRecordGameBean();
        bdHistoryRecordGameBean.time = planListBean.createTime;
        bdHistoryRecordGameBean.price = planListBean.salePrice;
        bdHistoryRecordGameBean.join = planListBean.subsCount;
        if (planListBean.planExtraInfo!=null) {
            bdHistoryRecordGameBean.probability =
                    planListBean.planExtraInfo.hitPercentage;
        }
        //开奖信息
        if (planListBean.lastRaces!=null) {
            // no and all match fields are filled only when lastRaces exists; otherwise the row
            // keeps just time, price, join and probability.
            bdHistoryRecordGameBean.no=planListBean.no;
            bdHistoryRecordGameBean.viewNo =
                    planListBean.lastRaces.viewNo;
            bdHistoryRecordGameBean.category =
                    planListBean.lastRaces.leagueName;
            bdHistoryRecordGameBean.homeTeam =
                    planListBean.lastRaces.homeTeam;
            bdHistoryRecordGameBean.guestTeam =
                    planListBean.lastRaces.guestTeam;
            bdHistoryRecordGameBean.time =
                    planListBean.lastRaces.matchTime;
            // getScore splits the raw score; the first element goes to the home team and the
            // second to the guest team.
            String[] strScore
                    =FunctionUtil.getScore(planListBean.lastRaces.score);
            bdHistoryRecordGameBean.homeTeamScore
                    = strScore[0];
            bdHistoryRecordGameBean.guestTeamScore
                    = strScore[1];
            bdHistoryRecordGameBean.openLottery =
                    planListBean.lastRaces.draw;
            // isWin is true only when the plan result name is exactly "Win"; a missing planResult
            // counts as not won.
            if (planListBean.planResult!=null &&
                    "Win".equals(planListBean.planResult.name)) {
                bdHistoryRecordGameBean.isWin = true;
            } else {
                bdHistoryRecordGameBean.isWin = false;
            }
            if (planListBean.lastRaces.racesExtraInfo!=null) {
                bdHistoryRecordGameBean.winSp =
                        planListBean.lastRaces.racesExtraInfo.ouWinRate;
                bdHistoryRecordGameBean.pingSp =
                        planListBean.lastRaces.racesExtraInfo.ouDeuceRate;
                bdHistoryRecordGameBean.beatSp =
                        planListBean.lastRaces.racesExtraInfo.ouLoseRate;
            }

            // The result compared depends on the play type: SPF reads result and RQSPF reads
            // rqResult. For example, RQSPF with rqResult "Draw" gives PING. Any other play type
            // leaves endResult empty.
            String endResult="";
            if ("SPF".equals(planListBean.playType.name)) {
                endResult=
                        planListBean.lastRaces.result;
            } else if ("RQSPF".equals(planListBean.playType.name)) {
                endResult=
                        planListBean.lastRaces.rqResult;
            }
            // Unmatched strings, including the empty default, leave result at the bean's initial
            // value.
            if ("HomeWin".equals(endResult)) {
                bdHistoryRecordGameBean.result = GameResultEnum.HOME_WIN;
            } else if ("Draw".equals(endResult)){
                bdHistoryRecordGameBean.result = GameResultEnum.PING;
            } else if ("GuestWin".equals(endResult)) {
                bdHistoryRecordGameBean.result = GameResultEnum.GUEST_WIN;
            }
        }
        //预测信息
        if (planListBean.planExtraInfo!=null && FunctionUtil.strNotNull(
                planListBean.planExtraInfo.forecastItems)) {
            // The checks are substring tests, so "3" marks home win, "1" draw and "0" guest win; a
            // value such as "31" sets both home win and draw.
            if (planListBean.planExtraInfo.forecastItems.contains("3")) {
                bdHistoryRecordGameBean.recommendHomeWin = true;
            }
            if (planListBean.planExtraInfo.forecastItems.contains("1")) {
                bdHistoryRecordGameBean.recommendPing = true;
            }
            if (planListBean.planExtraInfo.forecastItems.contains("0")) {
                bdHistoryRecordGameBean.recommendGuestWin = true;
            }
        }
        return bdHistoryRecordGameBean;
    }

    /**
     * 构建中奖布局
     */
    private void constructionWinPlan(){
        // The win-plan view hides both the no-data view and the tip bar.
        tvNoData.setVisibility(View.GONE);
        linear_tip.setVisibility(View.GONE);

        // This local adapter shadows the field, so the field still holds the record adapter; the
        // new adapter is given null as its data.
        BDHistoryRecordWinPlanAdapter adapter=
                new BDHistoryRecordWinPlanAdapter(
                        this,null);
        lv_games.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v==tv_history_record){
            // The popup starts from the current date. Its dateStr and titleStr are read only after
            // it is dismissed.
            final CalendarViewPopup calendarViewPopup =
                    new CalendarViewPopup(this, date);
            calendarViewPopup.show(tv_title,
                    new CalendarViewPopup.PopupDismissCallback() {
                        @Override
                        public void dismissCallback() {
                            // A reload happens only when the picked date differs from the current
                            // one. The title changes only if the popup supplied a non-empty title;
                            // otherwise the old title stays while the new date's data loads.
                            if (!calendarViewPopup.dateStr.equals(date)) {
                                date = calendarViewPopup.dateStr;
                                if (FunctionUtil.strNotNull(calendarViewPopup.titleStr)) {
                                    tv_title.setText(calendarViewPopup.titleStr);
                                }
                                initHttpRequest(RequestTimeEnum.FIRST_TIME);
                            }
                        }
                    });
        } else if(v==tv_label_compete_record){
            // The chosen tab gets the pressed background and the swapped color selector, and the
            // other tab gets the normal pair. The record list is then rebuilt from the cached
            // planList without a request.
            tv_label_compete_record.setBackgroundResource(
                    R.drawable.shape_expert_detail_label_left_bg_pressed);
            tv_label_compete_record.setTextColor(getResources()
                    .getColorStateList(R.color.tv_white_red_font_selector));

            tv_label_win_plan.setBackgroundResource(
                    R.drawable.shape_expert_detail_label_right_bg_normal);
            tv_label_win_plan.setTextColor(getResources()
                    .getColorStateList(R.color.tv_red_white_font_selector));

            constructionCompeteRecord();
        } else if(v==tv_label_win_plan){
            tv_label_compete_record.setBackgroundResource(
                    R.drawable.shape_expert_detail_label_left_bg_normal);
            tv_label_compete_record.setTextColor(getResources()
                    .getColorStateList(R.color.tv_red_white_font_selector));

            tv_label_win_plan.setBackgroundResource(
                    R.drawable.shape_expert_detail_label_right_bg_pressed);
            tv_label_win_plan.setTextColor(getResources()
                    .getColorStateList(R.color.tv_white_red_font_selector));
            constructionWinPlan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs with the activity
        // lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity directly and consumes the event; every other key goes to the
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
