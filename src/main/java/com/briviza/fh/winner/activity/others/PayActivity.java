/*
 * Shows an order summary and lets the user choose how to pay for it. onCreate binds the views,
 * then fills the summary from the "planType" intent extra. Taps on the three payment rows set
 * mPayTypeEnum, and initPayTypeState redraws the checkboxes from it, so at most one is checked. On
 * submit, only the bank-card choice opens a dialog. The add-card and card-list dialogs both read
 * and extend the in-memory bankCardData list, and each can open the other.
 */
package com.briviza.fh.winner.activity.others;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.enums.PayTypeEnum;
import com.briviza.fh.winner.enums.PlanTypeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.view.dialog.BankCardAddDialog;
import com.briviza.fh.winner.view.dialog.BankCardAddDialog.BankCardAddInterface;
import com.briviza.fh.winner.view.dialog.BankCardListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付的页面
 */
@Deprecated
public class PayActivity extends BaseActivity implements OnClickListener
{
    /**
     * 返回按钮
     */
    private ImageButton ib_back;
    /**
     * 标题
     */
    private TextView tv_title;

    // ************************比赛详情***********************************
    /**
     * 点击查看比赛的详情
     */
    private LinearLayout linear_game_detail;
    /**
     * 图片
     */
    private ImageView iv_head;
    /**
     * 赛程信息，如2014世界杯·小组赛C组第三轮
     */
    private TextView tv_name;
    /**
     * 比赛类型，如：让球单关
     */
    private TextView tv_game_type;
    /**
     * 胜平负，如：胜平负（3选1）
     */
    private TextView tv_win_type;
    /**
     * 双方球队
     */
    private TextView tv_teams;
    /**
     * 时间、地点
     */
    private TextView tv_address_time;
    /**
     * 不作变更标签、随时停售标签
     */
    private LinearLayout linear_tags;
    /**
     * These two tag views are looked up in initUI and not written anywhere else here, so their
     * text comes from the layout. They appear when getIntentData makes linear_tags visible for a
     * package plan.
     */
    private TextView tv_tag_bzbs;
    private TextView tv_tag_ssts;

    // ************************支付详情***********************************
    /**
     * 投注总额，如58元
     */
    private TextView tv_total_money;
    /**
     * 投注降额券布局
     */
    private LinearLayout linear_derate_ticket;
    /**
     * 降额券的标题，如“8元代金券”
     */
    private TextView tv_derate_money_tip;
    /**
     * 降额券的金额，如“-8元”
     */
    private TextView tv_derate_money;
    /**
     * 实付,如50元
     */
    private TextView tv_reality_pay_money;

    // ************************支付方式***********************************
    /**
     * 支付宝支付
     */
    private LinearLayout linear_pay_by_alipay;
    /**
     * 支付宝支付状态
     */
    private CheckBox cb_pay_by_alipay_state;
    /**
     * 微信支付
     */
    private LinearLayout linear_pay_by_weixin;
    /**
     * 微信支付状态
     */
    private CheckBox cb_pay_by_weixin_state;
    /**
     * 银行卡支付
     */
    private LinearLayout linear_pay_by_bank_card;
    /**
     * 银行卡的简要信息
     */
    private TextView tv_pay_by_bank_card_tip;
    /**
     * 银行卡支付状态
     */
    private CheckBox cb_pay_by_bank_card_state;
    /**
     * 确认支付按钮
     */
    private Button btn_submit;

    /**
     * 方案的类型
     */
    private PlanTypeEnum mPlanTypeEnum;
    /**
     * 支付的方式
     */
    private PayTypeEnum mPayTypeEnum = PayTypeEnum.ALIPAY;
    /**
     * 临时假的本地的银行卡数据
     */
    private List<String> bankCardData = new ArrayList<String>();

    /**
     * Setup runs in a fixed order: inflate the layout, bind views and listeners, then fill them
     * from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initUI();
        // This must follow initUI, because getIntentData writes straight into the view fields that
        // initUI assigns; called earlier, those fields would still be null.
        getIntentData();
    }

    /**
     * 初始化页面
     */
    private void initUI() {
        // 基本控件
        ib_back = (ImageButton) findViewById(R.id.pay_ib_back);   
        tv_title = (TextView) findViewById(R.id.pay_tv_title);  
        // 比赛详情
        linear_game_detail = (LinearLayout) findViewById(R.id.pay_linear_game_detail);  
        iv_head = (ImageView) findViewById(R.id.pay_iv_head);  
        tv_name = (TextView) findViewById(R.id.pay_tv_name);  
        tv_game_type = (TextView) findViewById(R.id.pay_tv_game_type);  
        tv_win_type = (TextView) findViewById(R.id.pay_tv_win_type);  
        tv_teams = (TextView) findViewById(R.id.pay_tv_teams);  
        tv_address_time = (TextView) findViewById(R.id.pay_tv_address_time);  
        linear_tags = (LinearLayout) findViewById(R.id.pay_linear_tags);  
        tv_tag_bzbs = (TextView) findViewById(R.id.pay_tv_tag_bzbs);  
        tv_tag_ssts = (TextView) findViewById(R.id.pay_tv_tag_ssts);  
        // 支付详情
        tv_total_money = (TextView) findViewById(R.id.pay_tv_total_money);  
        linear_derate_ticket = (LinearLayout) findViewById(R.id.pay_linear_derate_ticket);  
        tv_derate_money_tip = (TextView) findViewById(R.id.pay_tv_derate_money_tip);  
        tv_derate_money = (TextView) findViewById(R.id.pay_tv_derate_money);  
        tv_reality_pay_money = (TextView) findViewById(R.id.pay_tv_reality_pay_money);  
        // 支付方式
        linear_pay_by_alipay = (LinearLayout) findViewById(R.id.pay_linear_pay_by_alipay);  
        cb_pay_by_alipay_state = (CheckBox) findViewById(R.id.pay_cb_pay_by_alipay_state);  
        linear_pay_by_weixin = (LinearLayout) findViewById(R.id.pay_linear_pay_by_weixin);  
        cb_pay_by_weixin_state = (CheckBox) findViewById(R.id.pay_cb_pay_by_weixin_state);  
        linear_pay_by_bank_card = (LinearLayout) findViewById(R.id.pay_linear_pay_by_bank_card);  
        tv_pay_by_bank_card_tip = (TextView) findViewById(R.id.pay_tv_pay_by_bank_card_tip);  
        cb_pay_by_bank_card_state = (CheckBox) findViewById(R.id.pay_cb_pay_by_bank_card_state);  
        btn_submit = (Button) findViewById(R.id.pay_btn_submit);  
        // 事件
        ib_back.setOnClickListener(new BackListener(this, null, 1));   
        // The three payment rows and the submit button all report to this activity's onClick,
        // which tells them apart by comparing the clicked view with each field.
        linear_pay_by_alipay.setOnClickListener(this);  
        linear_pay_by_weixin.setOnClickListener(this);  
        linear_pay_by_bank_card.setOnClickListener(this);  
        btn_submit.setOnClickListener(this);  
    }

    /**
     * 展示从其他页面传递过来的数据
     */
    private void getIntentData() {
        // 获取方案的类型
        mPlanTypeEnum = (PlanTypeEnum) getIntent().getSerializableExtra("planType");   
        // If the extra is missing or holds some other value, no branch runs and every view keeps
        // the text and visibility set in the layout.
        if (mPlanTypeEnum == PlanTypeEnum.SINGLE)
        {
            // 单关竞彩
            tv_game_type.setText("竞彩单关");  
            tv_teams.setText("法国 VS 西班牙");  
            tv_address_time.setText("欧巴罗 08-23 21:30开赛");  
            tv_total_money.setText("58元");  
            tv_reality_pay_money.setText("58元");  
        } else if (mPlanTypeEnum == PlanTypeEnum.SERIES)
        {
            // 竞彩3串1
            tv_game_type.setText("竞彩3串1");  
            tv_teams.setText("精选欧罗巴赛事求稳");  
            tv_address_time.setText("08-23 21:30截止");  
            tv_total_money.setText("58元");  
            // 降额券
            tv_derate_money_tip.setText(8 + "元代金券");  
            tv_derate_money.setText(Html.fromHtml("<font color='#f34649'><big>-8元</big></font>"));  
            // The paid amount is the total minus the voucher: 58 - 8 = 50. The three amounts are
            // separate literals, so changing one does not update the others.
            tv_reality_pay_money.setText("50元");  
        } else if (mPlanTypeEnum == PlanTypeEnum.PACKAGE)
        {
            // 盈利套餐
            tv_game_type.setText(Html.fromHtml("<font color='#999999'>盈利套餐</font>"));  
            tv_teams.setText("包中10场");  
            // A package plan hides the address/time line, the win-type line and the voucher row,
            // and shows the tag row instead.
            tv_address_time.setVisibility(View.GONE);  
            linear_tags.setVisibility(View.VISIBLE);  
            tv_win_type.setVisibility(View.GONE);  
            linear_derate_ticket.setVisibility(View.GONE);  
            tv_total_money.setText("258元");  
            tv_reality_pay_money.setText("258元");  
        }
    }

    /**
     * 初始化支付方式的选中状态
     */
    private void initPayTypeState() {
        // All three boxes are cleared first so that only the box matching mPayTypeEnum ends up
        // checked; if the value matches none of the branches, all three stay cleared.
        cb_pay_by_alipay_state.setChecked(false);  
        cb_pay_by_weixin_state.setChecked(false);  
        cb_pay_by_bank_card_state.setChecked(false);  
        if (mPayTypeEnum == PayTypeEnum.ALIPAY)
        {
            cb_pay_by_alipay_state.setChecked(true);  
        } else if (mPayTypeEnum == PayTypeEnum.WEIXIN)
        {
            cb_pay_by_weixin_state.setChecked(true);  
        } else if (mPayTypeEnum == PayTypeEnum.BANK_CARD)
        {
            cb_pay_by_bank_card_state.setChecked(true);  
        }
    }

    @Override
    public void onClick(View v) {
        // A row tap only records the choice and redraws the checkboxes; nothing is charged until
        // submit.
        if (v == linear_pay_by_alipay)
        {
            mPayTypeEnum = PayTypeEnum.ALIPAY;  
            initPayTypeState();
        } else if (v == linear_pay_by_weixin)
        {
            mPayTypeEnum = PayTypeEnum.WEIXIN;  
            initPayTypeState();
        } else if (v == linear_pay_by_bank_card)
        {
            mPayTypeEnum = PayTypeEnum.BANK_CARD;  
            initPayTypeState();
        } else if (v == btn_submit)
        {
            // Submit does nothing here unless bank card is the chosen method.
            if (mPayTypeEnum == PayTypeEnum.BANK_CARD)
            {
                // An empty list opens the add-card dialog without a back button; otherwise the
                // existing cards are listed so one can be picked.
                if (bankCardData == null || bankCardData.size() == 0)
                {
                    // 本地没有银行卡的数据
                    showNoCardDialog(false);  
                } else
                {
                    // 有银行卡的数据
                    showCardListDialog();  
                }
            }
        }
    }

    /**
     * 展示没有银行卡的时候的dialog
     * 
     * @param showBack
     *            是否展示之前返回的view
     */
    private void showNoCardDialog(boolean showBack) {
        // showBack controls whether the dialog offers a way back to the card list. It is false
        // when no card exists yet and true when this dialog is reached from the list.
        final BankCardAddDialog bankCardAddDialog = new BankCardAddDialog(this, showBack);  
        bankCardAddDialog.show(new BankCardAddInterface()
        {
            // Runs when the user confirms. The typed number is appended without any check, so
            // entering the same number twice puts it in the list twice, and the new card becomes
            // the one shown in the bank-card row.
            @Override
            public void sure() {
                // 初始化银行卡的信息
                String cardNumber = bankCardAddDialog.input.getText().toString();  
                // 保存本地数据
                bankCardData.add(cardNumber);    
                // 展示选中的银行卡的信息
                tv_pay_by_bank_card_tip.setText("(卡号为：" + cardNumber + ")");  
            }
        });
        // 展示之前返回的view
        if (showBack)
        {
            // The dialog's back view is wired only when showBack is true. It closes this dialog
            // and reopens the list, which then includes any card added so far.
            bankCardAddDialog.back.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    bankCardAddDialog.dismiss();  
                    // 展示银行卡列表
                    showCardListDialog();  
                }
            });
        }
    }

    /**
     * 展示银行卡的列表的dialog
     */
    private void showCardListDialog() {
        // The dialog receives bankCardData itself, and the item and add handlers below are
        // attached after show.
        final BankCardListDialog bankCardListDialog = new BankCardListDialog(this, bankCardData);
        bankCardListDialog.show(null);  
        // 选择哪个银行卡
        bankCardListDialog.listView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankCardListDialog.dismiss();  
                // The clicked position is used as an index into bankCardData, the same list given
                // to the dialog, so the dialog's rows must be in that list's order.
                String cardNumber = bankCardData.get(position);
                // 展示选中的银行卡的信息
                tv_pay_by_bank_card_tip.setText("(卡号为：" + cardNumber + ")");  
            }
        });
        // 添加银行卡
        bankCardListDialog.addCard.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Closes the list before opening the add dialog with its back button enabled, so
                // only one of the two dialogs is on screen at a time.
                bankCardListDialog.dismiss();  
                // 展示添加银行卡的页面
                showNoCardDialog(true);  
            }
        });
    }

    /*
     * 页面恢复的时候调用的方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session timing pairs this call with the onPause call below, so both lifecycle
        // methods must keep them.
        MobclickAgent.onResume(this);   
    }

    /*
     * 页面暂停的时候调用的方法
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);  
    }

    /**
     * 物理返回键的时候调用，即直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and returns true so the key is consumed; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
