/*
 * Shows one expert's betting plan and lets the user pay to unlock it. onCreate binds the views,
 * reads the plan number and the origin page from the Intent, and calls initHttpRequest, which
 * refreshes user info and then, via httpRequest, fetches the plan detail. The success callback
 * fills the author header, title, status, summary and match list, and switches between the locked
 * panel and the paid panel. The shared flag haveBuy must be settled before any adapter is built,
 * since every adapter receives it. The purchase path is submit, then login with requestCode 1,
 * then onActivityResult, then httpRequest with LOAD_AGAIN, then submit again if the plan is still
 * unbought.
 */
package com.briviza.fh.winner.activity.others;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.adapter.MasterDetailJingCaiLanQiuAdapter;
import com.briviza.fh.winner.adapter.MasterDetailJingCaiZuQiuAdapter;
import com.briviza.fh.winner.adapter.MasterDetailShengFuCaiAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.MasterDetailJclqBean;
import com.briviza.fh.winner.bean.MasterDetailJczqBean;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.MasterPlanDetailEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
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
import com.briviza.fh.winner.util.MasterDetailParseUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PullToRefreshLayout;
import com.briviza.fh.winner.view.PullableScrollView;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.briviza.fh.winner.view.dialog.WarmDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家计划正文页
 *
 */
public class MasterPlanDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private RelativeLayout relativeTop;
    private ImageView iv_top_bg;
    private TextView tv_title;
    private TextView tv_title2;
    private ImageButton ib_back;
    private PullToRefreshLayout pullToRefreshLayout;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_honor;
    private TextView tv_name_tip;
    private TextView tv_game_title;
    private TextView tv_game_type;
    private TextView tv_game_statu;
    private TextView tv_game_time;
    private TextView tv_item_join;
    private TextView tv_item_desc;
    private SpecListView lv_games;
    private LinearLayout linear_see_more;
    private TextView tv_see_more_text;
    private LinearLayout linear_no_pay;
    private ImageView iv_lock;
    private TextView tv_lock_tip;
    private LinearLayout linear_has_pay;
    private TextView tv_has_pay_desc;
    private TextView tv_see_other;
    private Button btn_submit;
    private PullableScrollView pullableScrollView;

    /**
     * Stays null when the "from" extra is missing, and then every origin comparison is false.
     */
    private OrderDetailFromEnum mFromEnum;// 上一页面标志
    private String authorId;// 专家id
    private String planNo;//计划编号
    private String salePrice;//计划售价
    /**
     * Stays null until football matches are parsed, so constructionJczqList does nothing before
     * that.
     */
    private List<MasterDetailJczqBean> jczqListData;//竞彩足球对阵数据
    private List<MasterDetailJclqBean> jclqListData;//竞彩篮球对阵数据
    /**
     * Starts false, so the summary collapses to one line once its line count is measured.
     */
    private boolean mDescExpand = false;//简介展开或关闭标志
    /**
     * Number of matches listed before "see more" is tapped.
     */
    private final int MAX_SHOW_NUMBER = 2;//默认显示的对阵数
    /**
     * Set in onSuccess from the server flag, the origin page or a zero price, and passed to each
     * match adapter.
     */
    private boolean haveBuy = false;//是否购买
    /**
     * -1 means the summary has not been measured yet, and getDescLine only measures while it is
     * -1.
     */
    int line = -1;//简介行数


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before getIntentData, because getIntentData toggles tv_see_other and
        // btn_submit. initHttpRequest runs last because it needs planNo.
        setContentView(R.layout.activity_master_plan_detail);
        ActivityManager.getInstance().addActivity(this);

        initUI();
        getIntentData();
        initHttpRequest(RequestTimeEnum.FIRST_TIME);
    }


    /**
     * 初始化页面控件
     */
    private void initUI() {
        relativeTop =  (RelativeLayout)findViewById(R.id.master_plan_detail_relative_top);
        iv_top_bg = (ImageView)findViewById(R.id.master_plan_detail_iv_top_bg);
        tv_title = (TextView)findViewById(R.id.master_plan_detail_tv_title);
        tv_title2 = (TextView)findViewById(R.id.master_plan_detail_tv_title2);
        ib_back = (ImageButton)findViewById(R.id.master_plan_detail_ib_back);

        iv_head = (ImageView)findViewById(R.id.master_plan_detail_iv_head);
        tv_name = (TextView)findViewById(R.id.master_plan_detail_tv_name);
        tv_honor = (TextView)findViewById(R.id.master_plan_detail_tv_honor);
        tv_name_tip = (TextView)findViewById(R.id.master_plan_detail_tv_name_tip);
        tv_game_title = (TextView)findViewById(R.id.master_plan_detail_tv_game_title);
        tv_game_type = (TextView)findViewById(R.id.master_plan_detail_tv_game_type);
        tv_game_statu = (TextView)findViewById(R.id.master_plan_detail_tv_game_statu);
        tv_game_time = (TextView)findViewById(R.id.master_plan_detail_tv_game_time);
        tv_item_join = (TextView)findViewById(R.id.master_plan_detail_tv_item_join);
        // The join label is hidden here and never shown again by this code.
        tv_item_join.setVisibility(View.GONE);
        tv_item_desc = (TextView)findViewById(R.id.master_plan_detail_tv_item_desc);
        lv_games = (SpecListView)findViewById(R.id.master_plan_detail_lv_games);
        linear_see_more = (LinearLayout)findViewById(R.id.master_plan_detail_linear_see_more);
        tv_see_more_text = (TextView)findViewById(R.id.master_plan_detail_tv_see_more_text);
        linear_no_pay = (LinearLayout)findViewById(R.id.master_plan_detail_linear_no_pay);
        iv_lock = (ImageView)findViewById(R.id.master_plan_detail_iv_lock);
        tv_lock_tip = (TextView)findViewById(R.id.master_plan_detail_tv_lock_tip);
        linear_has_pay = (LinearLayout)findViewById(R.id.master_plan_detail_linear_has_pay);
        tv_has_pay_desc = (TextView)findViewById(R.id.master_plan_detail_tv_has_pay_desc);
        tv_see_other = (TextView)findViewById(R.id.master_plan_detail_tv_see_other);
        btn_submit = (Button)findViewById(R.id.master_plan_detail_btn_submit);

        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.master_plan_detail_pull_refresh_view);
        pullableScrollView = (PullableScrollView)findViewById(R.id.master_plan_detail_scrollview_view);

        // Only pull-down refresh is enabled, and onLoadMore simply finishes at once.
        pullableScrollView.setCanRefresh(true);
        pullableScrollView.setCanLoadMore(false);
        pullToRefreshLayout.setOnRefreshListener(this);

        tv_item_desc.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_honor.setOnClickListener(this);
        tv_name_tip.setOnClickListener(this);
        linear_see_more.setOnClickListener(this);
        tv_name_tip.setOnClickListener(this);
        tv_see_other.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        //返回
        ib_back.setOnClickListener(new BackListener(this,null,1));

        pullableScrollView.setScollCallback(new PullableScrollView.ScollCallback() {
            @Override
            public void callback(int scollY) {
                LogUtil.lengLog("DEBUG", "MasterPlanDetailActivity.callback scollY " + scollY);
                LogUtil.lengLog("DEBUG", "MasterPlanDetailActivity.callback iv_top_bg.getHeight() " + iv_top_bg.getHeight());

                // Once the scroll passes the image height minus the bar height, the bar gets a
                // dark translucent background and the second title. For example, with a 600px
                // image and a 150px bar, a scrollY of 451 darkens it, while 450 keeps it
                // transparent.
                if (scollY > (iv_top_bg.getHeight() - relativeTop.getHeight())){
                    relativeTop.setBackgroundColor(Color.parseColor("#b0000000"));
                    tv_title2.setVisibility(View.VISIBLE);
                }else{
                    relativeTop.setBackgroundColor(Color.parseColor("#00000000"));
                    tv_title2.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 获取跳转过来的信息
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            // The cast works on null, giving a null mFromEnum.
            mFromEnum = (OrderDetailFromEnum) intent.getSerializableExtra("from");
            planNo = intent.getStringExtra("planNo");
            // Only a toast is shown; loading still goes on, but submit will never pay while planNo
            // is empty.
            if (!FunctionUtil.strNotNull(planNo)){
                ToastUtil.showToast("参数错误");
            }
            // 如果是从我的跟单、历史跳转过来的
            if (OrderDetailFromEnum.MY_RSS == mFromEnum || OrderDetailFromEnum.HISTORY == mFromEnum){
                tv_see_other.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // This is a separate if, not part of the else-if chain below, but tv_item_desc matches
        // none of the later branches.
        if (v == tv_item_desc){
            mDescExpand = !mDescExpand;
            initDescArrow();
        }
        if (v == iv_head || v == tv_honor || v == tv_name || v == tv_name_tip){
            // 查看专家详情，但需要判断authorId是否存在
            if (FunctionUtil.strNotNull(authorId)){
                Intent intent = new Intent(this, MasterDetailActivity.class);
                intent.putExtra("id", authorId);
                startActivity(intent);
            }
        }else if (v == linear_see_more){
            // 展开对阵
            constructionJczqList(100);
            constructionJclqList(100);
        }else if (v == tv_see_other){
            // Static values are set in VariateData before the main screen is switched to tab "2".
            VariateData.shouldChangePlanTop = true;
            VariateData.planLabel = 2;
            // 跳到计划栏目，关闭相关页面
            ActivityManager.finishSingleActivityByClass(MyRssActivity.class);
            ActivityManager.finishSingleActivityByClass(MyPackageActivity.class);
            ActivityManager.finishSingleActivityByClass(OrderDetailActivity.class);
            ActivityManager.finishSingleActivityByClass(ExpertRankingActivity.class);
            ActivityManager.finishSingleActivityByClass(MasterDetailActivity.class);
            ActivityManager.finishSingleActivityByClass(MasterPlanDetailActivity.class);
            FunctionUtil.changeMainTabTag(this,"2");
            finish();
        }else if (v == btn_submit){
            // 登录购买
            submit();
        }
    }


    /**
     * 判断是否购买该方案，未购买需要购买，已购买可以查看具体方案
     */
    private void submit() {
        // 如果已登录
        if (UserData.isLogin){
            // salePrice is null until onSuccess runs, so tapping before the plan loads does
            // nothing for a logged-in user.
            if (FunctionUtil.strNotNull(planNo) && FunctionUtil.strNotNull(salePrice)){
                // 已绑定手机 去支付
                if (UserData.userBean.hasPhone){
                    pay(salePrice);
                }else {
                    // 未绑定手机 去绑定手机
                    WarmDialog2 warmDialog2 = new WarmDialog2(this,"您还没有绑定手机哦","我知道了","去绑定");
                    // Either button leads somewhere: the right one opens phone binding, and the
                    // left one still goes on to pay.
                    warmDialog2.show(new WarmDialog2.WarmDialog2Interface() {
                        @Override
                        public void rightButtonClick() {
                            Intent intent = new Intent(MasterPlanDetailActivity.this, PhoneSetActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void leftButtonClick() {
                            pay(salePrice);
                        }
                    });
                }
            }
        }
        else{
            Intent intent = new Intent(this, LoginActivity.class);
            // onActivityResult does not check this code; it reacts only to a "success" result
            // extra.
            startActivityForResult(intent, 1);// 跳转登录，回来时的requestCode为1，注意接收
        }
    }


    /**
     * 构建支付url，跳转支付
     *
     * @param amount
     */
    private void pay(String amount) {
        // The session id, app version, plan number and amount are joined in as query parameters.
        // For example, planNo P1 with amount 9.00 ends the URL with "&planNo=P1&amount=9.00".
        String url = UrlManager.getPayUrl()
                + "app/mjsqOrderCheck?sid=" + UserData.userBean.sid
                + "&accessFrom=Android&cv=" + VariateData.VERSION
                + "&aid=FCAI-APP-YJ"
                + "&planNo=" + planNo
                + "&amount=" + amount;
        Intent intent = new Intent(this, PublicWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "订单支付");
        intent.putExtra("show_title", true);// 显示标题
        startActivity(intent);
    }


    /**
     * 网络请求
     */
    private void initHttpRequest(final RequestTimeEnum requestTimeEnum){
        if (NetworkUtil.isNetworkAvailable()){
            // Only the first load shows the modal dialog; a refresh relies on the pull indicator
            // instead.
            if (requestTimeEnum == RequestTimeEnum.FIRST_TIME){
                mLoadingDialog = new LoadingDialog(this, this.getString(R.string.public_loading_text_load_data),false);
                mLoadingDialog.show();
            }

            // 用户信息请求完成之后的回调
            PublicCallbackInterface publicCallbackInterface = new PublicCallbackInterface() {
                @Override
                public void success() {
                    httpRequest(requestTimeEnum);
                }

                @Override
                public void fail() {
                    httpRequest(requestTimeEnum);
                }
            };

            PublicHttpRequest publicHttpRequest = new PublicHttpRequest();
            publicHttpRequest.getUserInfo(publicCallbackInterface);
        }
        else{
            // Without a network no request is made and no dialog is shown, so nothing remains to
            // be dismissed.
            NetworkUtil.setNetWorkDialog(this);
        }
    }


    /**
     * 请求
     */
    private void httpRequest(final RequestTimeEnum requestTimeEnum){
        WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.getMasterPlanDetail(planNo), MasterPlanDetailEntity.class, new HttpManager.OnHttpListener(){
            @Override
            public void onSuccess(EntityObject entityObject) {
                mLoadingDialog.dismiss();
                if (requestTimeEnum == RequestTimeEnum.REFRESH){
                    // 0 ends the pull indicator as a success; onFailure passes 1.
                    pullToRefreshLayout.refreshFinish(0);
                }
                MasterPlanDetailEntity entity = (MasterPlanDetailEntity)entityObject;
                if (entity != null && entity.datas != null && entity.datas.plan != null){
                    // 构建对阵
                    if (entity.datas.plan.lotteryType != null){
                        // The order matters: first the server flag, then the origin override, then
                        // the zero-price override. A price of "0" or "0.00" unlocks the plan, but
                        // "0.0" keeps the server value. All of this happens before the adapters
                        // below are built.
                        haveBuy = entity.datas.haveBuy;
                        // 如果是从我的跟单、历史跳转过来的 代表已购买
                        if (mFromEnum == OrderDetailFromEnum.HISTORY || mFromEnum == OrderDetailFromEnum.MY_RSS)
                            haveBuy = true;

                        // When lotteryType is null, this block is skipped, and salePrice and
                        // haveBuy keep their previous values.
                        salePrice = entity.datas.plan.salePrice;
                        if ("0".equals(salePrice) || "0.00".equals(salePrice)){
                            haveBuy = true;
                        }
                        // 竞彩足球
                        if ("JJ_ZC".equals(entity.datas.plan.lotteryType.name) ){
                            if (entity.datas.plan.jcMatches != null && entity.datas.plan.jcMatches.size() > 0){
                                // The parsed list is kept in a field so the "see more" tap can
                                // rebuild it with a larger limit.
                                jczqListData = MasterDetailParseUtil.parseJczqData(entity.datas.plan.jcMatches);
                                constructionJczqList(MAX_SHOW_NUMBER);
                                lv_games.setBackgroundDrawable(getResources().getDrawable(R.drawable.master_detail_lv_bg));
                            }
                        }
                        // 竞彩篮球
                        else if ("JJ_LC".equals(entity.datas.plan.lotteryType.name)){
                            if (entity.datas.plan.jcMatches != null && entity.datas.plan.jcMatches.size() > 0){
                                jclqListData = MasterDetailParseUtil.parseJclqData(entity.datas.plan.jcMatches);
                                constructionJclqList(MAX_SHOW_NUMBER);
                                lv_games.setBackgroundDrawable(getResources().getDrawable(R.drawable.master_detail_lv_bg));
                            }
                        }
                        // 胜负彩
                        else if("JJ_R9C".equals(entity.datas.plan.lotteryType.name) || "JJ_SFC".equals(entity.datas.plan.lotteryType.name)){
                            if (entity.datas.plan.sfcMatches != null && entity.datas.plan.sfcMatches.size() > 0){
                                // sfcMatches改造成list数据结构
                                List<List<MasterPlanDetailEntity.SfcMatchesObject>> list = new ArrayList<>();
                                list.add(entity.datas.plan.sfcMatches);
                                MasterDetailShengFuCaiAdapter adapter = new MasterDetailShengFuCaiAdapter(MasterPlanDetailActivity.this,list,haveBuy);
                                lv_games.setAdapter(adapter);
                            }
                        }
                    }

                    // 填充顶部数据
                    if (entity.datas.plan.author != null)
                        initTopData(entity.datas.plan.author);

                    // String concatenation turns each value into text before it is shown.
                    tv_game_title.setText(""+entity.datas.plan.title);
                    if (entity.datas.plan.lotteryType != null)
                        tv_game_type.setText(""+entity.datas.plan.lotteryType.desc);
                    tv_game_time.setText(""+entity.datas.plan.beginTime);
                    // canSee picks the status: true shows "finished" in red, and false shows "not
                    // started".
                    if (entity.datas.plan.canSee){
                        tv_game_statu.setText(Html.fromHtml("<font color='#ff4444'>已完场</font>"));
                    }else {
                        tv_game_statu.setText("未开赛");
                    }
                    // The summary is rendered as HTML, so markup from the server formats the text.
                    tv_item_desc.setText(Html.fromHtml(entity.datas.plan.summary));

                    // 已购买、未购买处理
                    if (haveBuy){// 已购买状态
                        // When bought, the locked panel is swapped for the paid panel with the
                        // full description, and the pay button gives way to the link to other
                        // plans.
                        linear_no_pay.setVisibility(View.GONE);
                        linear_has_pay.setVisibility(View.VISIBLE);

                        tv_has_pay_desc.setText(Html.fromHtml(entity.datas.plan.description));
                        tv_see_other.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.GONE);
                    }else{// 未购买状态
                        // For example, a salePrice of "9.00" makes the label "9.00元支付后查看结果".
                        btn_submit.setText(salePrice+"元支付后查看结果");
                    }

                    // 获取简介行数
                    getDescLine();
                }

                // 页面滚到顶部
                FunctionUtil.scorllTotop(iv_head);

                // 登录成功返回后，未购买则继续购买流程
                if (requestTimeEnum == RequestTimeEnum.LOAD_AGAIN && entity != null && entity.datas != null && !entity.datas.haveBuy)
                    submit();
            }

            @Override
            public void onFailure(Exception e, String errorMessage) {
                // Ends the pull indicator with failure code 1 and shows the server's error
                // message.
                if (requestTimeEnum == RequestTimeEnum.REFRESH){
                    pullToRefreshLayout.refreshFinish(1);
                }
                mLoadingDialog.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        });
    }


    /**
     * 填充顶部数据
     *
     * @param author
     */
    private void initTopData(PublicAuthorBean author){
        // The same image is loaded twice, as a circle for the avatar and blurred for the header
        // background. With no path, both views keep whatever they showed before.
        String url = author.imgPath;
        if (FunctionUtil.strNotNull(url)){
            WinnerApplication.getInstance().getHttpManager().requestImage(this,url,iv_head, ImageTypeEnum.CIRCLE);
            WinnerApplication.getInstance().getHttpManager().requestImage(this,url,iv_top_bg, ImageTypeEnum.BLUR);
        }
        // Storing the id here enables the author click branch in onClick.
        authorId = author.id;
        tv_name.setText(author.nickName);
        // An empty tag hides the honor label, so no blank badge is left.
        if (FunctionUtil.strNotNull(author.tag)){
            tv_honor.setText(author.tag);
            tv_honor.setVisibility(View.VISIBLE);
        }else{// 没有就隐藏
            tv_honor.setVisibility(View.GONE);
        }
        tv_name_tip.setText(author.description);
    }


    /**
     * 填充竞彩足球对阵数据
     *
     * @param maxLenth 最大长度
     */
    private void constructionJczqList(int maxLenth){
        // Every call replaces the adapter. For example, 5 matches with a limit of 2 show the first
        // 2, and the button reads "展开更多(3)". With 2 or fewer matches, all are shown and the button
        // hides.
        if (jczqListData != null){
            // 少于  lenth 框的列表直接全部显示并隐藏展开点 没必要折叠
            if (jczqListData.size() <= maxLenth){
                MasterDetailJingCaiZuQiuAdapter adapter = new MasterDetailJingCaiZuQiuAdapter(this,jczqListData,haveBuy);
                lv_games.setAdapter(adapter);
                linear_see_more.setVisibility(View.GONE);// 隐藏展开更多按钮
            }else{
                // 只取前maxLenth框数据
                List<MasterDetailJczqBean> temJczqListData = jczqListData.subList(0,maxLenth);
                MasterDetailJingCaiZuQiuAdapter adapter = new MasterDetailJingCaiZuQiuAdapter(this,temJczqListData,haveBuy);
                lv_games.setAdapter(adapter);
                linear_see_more.setVisibility(View.VISIBLE);// 显示展开更多按钮
                // 展开更多文字更改
                tv_see_more_text.setText("展开更多("+(jczqListData.size() - temJczqListData.size())+")");
            }
        }
    }

    /**
     * 填充竞彩篮球对阵数据
     *
     * @param maxLenth 最大长度
     */
    private void constructionJclqList(int maxLenth){
        // Works the same way as the football version, but for basketball data with its own
        // adapter.
        if (jclqListData != null){
            // 少于  lenth 框的列表直接全部显示并隐藏展开点 没必要折叠
            if (jclqListData.size() <= maxLenth){
                MasterDetailJingCaiLanQiuAdapter adapter = new MasterDetailJingCaiLanQiuAdapter(this,jclqListData,haveBuy);
                lv_games.setAdapter(adapter);
                linear_see_more.setVisibility(View.GONE);// 隐藏展开更多按钮
            }else{
                // 只取前maxLenth框数据
                List<MasterDetailJclqBean> temJclqListData = jclqListData.subList(0,maxLenth);
                MasterDetailJingCaiLanQiuAdapter adapter = new MasterDetailJingCaiLanQiuAdapter(this,temJclqListData,haveBuy);
                lv_games.setAdapter(adapter);
                linear_see_more.setVisibility(View.VISIBLE);// 显示展开更多按钮
                // 展开更多文字更改
                tv_see_more_text.setText("展开更多("+(jclqListData.size() - temJclqListData.size())+")");
            }
        }
    }


    /**
     * 获取计划简介行数
     */
    private void getDescLine() {
        if (line == -1){
            // post runs after layout, when getLineCount gives a real value. Because line is then
            // set, later refreshes keep the first measurement.
            tv_item_desc.post(new Runnable() {
                @Override
                public void run() {
                    line = tv_item_desc.getLineCount();
                    LogUtil.lengLog("DEBUG","initDescLine line " + line);
                    initDescArrow();
                }
            });
        }
    }

    /**
     *展开/收起简介
     */
    private void initDescArrow() {
        LogUtil.lengLog("DEBUG", "initDesc line = " + line);
        // Until the summary is measured (line is -1) or while it has zero lines, taps do not
        // change the display mode.
        if (line >= 1){
            if (mDescExpand){
                // Expanded shows every line, and collapsed limits the text to a single line.
                tv_item_desc.setSingleLine(false);
            }else{
                tv_item_desc.setSingleLine(true);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (NetworkUtil.isNetworkAvailable()){
                    // 发起网络请求
                    initHttpRequest(RequestTimeEnum.REFRESH);
                }
                else{// 网络不可用 提示用户
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(1);
                    NetworkUtil.setNetWorkDialog(MasterPlanDetailActivity.this);
                }
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Load-more is disabled, so this only closes the indicator with success code 0 after 100
        // ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
               pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onRestart() {
        LogUtil.lengLog("DEBUG", "MasterPlanDetailActivity.onRestart");
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.lengLog("DEBUG", "MasterPlanDetailActivity.onActivityResult");
        // Any returning result with a "success" extra reloads the plan. This calls httpRequest
        // directly, skipping the user-info refresh and bypassing initHttpRequest's network check.
        if (data != null && data.getExtras() != null){
            String result = data.getExtras().getString("result");
            if ("success".equals(result)){
                mLoadingDialog = new LoadingDialog(this, this.getString(R.string.public_loading_text_load_data),false);
                mLoadingDialog.show();
                httpRequest(RequestTimeEnum.LOAD_AGAIN);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics calls in onResume and onPause pair up to record how long the screen is
        // shown.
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
        // The back key opens the tab host, finishes this screen and consumes the event; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            FunctionUtil.startTabhost(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
