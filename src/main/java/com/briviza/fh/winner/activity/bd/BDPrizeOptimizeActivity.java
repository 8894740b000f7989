/*
 * Drives a prize-optimization screen with three parts. The first is a stake field that can be
 * filled from a popup of preset amounts. The second is three mutually exclusive mode labels
 * (average, cold, hot); each one swaps the description text and restyles all three labels. The
 * third is an expandable list of bet groups, built in memory and shown fully expanded. onCreate
 * sets the layout, registers with ActivityManager and binds views and listeners in initUI before
 * building the list, because constructionList needs lv_content bound. Analytics sessions follow
 * onResume/onPause, and the back key finishes the activity.
 */
package com.briviza.fh.winner.activity.bd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.BDPrizeOptimizeELAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.bean.BDCreatePlanBean;
import com.briviza.fh.winner.bean.BDPrizeOptimizeBean;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ElasticScrollView;
import com.briviza.fh.winner.view.SpecExpandableListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.briviza.fh.winner.view.popup.ChooseGoldNumberPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BDPrizeOptimizeActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_back;
	private TextView tv_title;
	private ElasticScrollView scrollview_view;
	private EditText et_money;
	private ImageView iv_money_arrow;
	private TextView tv_label_average;
	private TextView tv_label_cold;
	private TextView tv_label_hot;
	private TextView tv_desc;
	private LinearLayout tv_no_data;
	private LinearLayout linear_top;
	private SpecExpandableListView lv_content;
	private BDPrizeOptimizeELAdapter mAdapter;
	private String racesId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bd_prize_optimize);
		ActivityManager.getInstance().addActivity(this);
		initUI();
		//数据构造
		constructionList(null);
	}

	private void initUI() {
		ib_back = (ImageButton) findViewById(R.id.bd_prize_optimize_ib_back);
		tv_title = (TextView) findViewById(R.id.bd_prize_optimize_tv_title);
		scrollview_view = (ElasticScrollView) findViewById(R.id.bd_prize_optimize_scrollview_view);
		et_money = (EditText) findViewById(R.id.bd_prize_optimize_et_money);
		iv_money_arrow = (ImageView) findViewById(R.id.bd_prize_optimize_iv_money_arrow);
		tv_label_average = (TextView) findViewById(R.id.bd_prize_optimize_tv_label_average);
		tv_label_cold = (TextView) findViewById(R.id.bd_prize_optimize_tv_label_cold);
		tv_label_hot = (TextView) findViewById(R.id.bd_prize_optimize_tv_label_hot);
		tv_desc = (TextView) findViewById(R.id.bd_prize_optimize_tv_desc);
		tv_no_data = (LinearLayout) findViewById(R.id.bd_prize_optimize_tv_no_data);
		linear_top = (LinearLayout) findViewById(R.id.bd_prize_optimize_linear_top);
		lv_content = (SpecExpandableListView) findViewById(R.id.bd_prize_optimize_lv_content);

		// Places the cursor after any text the layout gives the field, e.g. a 4-character value
		// leaves it at index 4.
		et_money.setSelection(et_money.getText().toString().length());

		ib_back.setOnClickListener(new BackListener(this, null, 1));
		// The arrow and the three mode labels share this activity's onClick, which tells them
		// apart by reference comparison.
		iv_money_arrow.setOnClickListener(this);
		tv_label_average.setOnClickListener(this);
		tv_label_cold.setOnClickListener(this);
		tv_label_hot.setOnClickListener(this);
	}

	/**
	 * Reads the race id from the "racesId" extra; when FunctionUtil.strNotNull rejects it, only a
	 * "parameter error" toast is shown and execution carries on with the value read.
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
		if (v == iv_money_arrow) {
			FunctionUtil.setKeyboardGone(this, et_money);
			// Nine preset stake amounts, ascending from 100 to 50000; final so the item listener
			// below can read it.
			final List<String> listdata = new ArrayList<String>();
			listdata.add("100");
			listdata.add("200");
			listdata.add("500");
			listdata.add("1000");
			listdata.add("2000");
			listdata.add("5000");
			listdata.add("10000");
			listdata.add("20000");
			listdata.add("50000");
			// The field's laid-out width is handed to the popup so the dropdown matches the field;
			// getWidth returns 0 if the view has not been laid out yet.
			int width = et_money.getWidth();
			LogUtil.lengLog("DEBUG", "width= "+ width);			
			et_money.measure(0, 0);
			int mMeasuredWidth = et_money.getMeasuredWidth();
			LogUtil.lengLog("DEBUG", "2width= "+ mMeasuredWidth);
			final ChooseGoldNumberPopup popup = new ChooseGoldNumberPopup(BDPrizeOptimizeActivity.this, listdata, width);
			popup.show(et_money, Gravity.BOTTOM, 35);
			// The arrow points up while the popup is open; both the item click and the dismiss
			// listener turn it back down.
			iv_money_arrow.setImageResource(R.drawable.arrows_up);
			popup.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					iv_money_arrow.setImageResource(R.drawable.arrows_down);
					popup.dismiss();
					// The clicked row's position indexes listdata directly.
					et_money.setText(listdata.get(position));
					// Moves the cursor to the end of the chosen amount, e.g. after picking "20000"
					// it sits at index 5.
					et_money.setSelection(et_money.getText().toString().length());
				}
			});
			popup.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					iv_money_arrow.setImageResource(R.drawable.arrows_down);
				}
			});
		} else if (v == tv_label_average) {
			// Average mode: even if every hit is at the lowest odds, the prize still far exceeds
			// the stake. Each branch gives the clicked label the pressed background and white/red
			// selector. It resets the other two to normal with the red/white selector, so exactly
			// one label looks selected.
			tv_desc.setText("平均优化：即使命中都是最低赔，奖金也会远大于本金，不会再出现中奖不盈利的尴尬！");
			tv_label_average.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_pressed);
			tv_label_average.setTextColor(getResources().getColorStateList(R.color.tv_white_red_font_selector));
			tv_label_cold.setBackgroundResource(R.drawable.shape_expert_detail_label_center_bg_normal);
			tv_label_cold.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
			tv_label_hot.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_normal);
			tv_label_hot.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
		} else if (v == tv_label_cold) {
			// Cold mode: no loss when the popular picks hit, and the highest return when the long
			// shot comes in.
			tv_desc.setText("搏冷优化：既能保证命中其它热门注时无亏损，又可保证在搏冷门时，拿到最高价值的回报率。");
			tv_label_average.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_normal);
			tv_label_average.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
			tv_label_cold.setBackgroundResource(R.drawable.shape_expert_detail_label_center_bg_pressed);
			tv_label_cold.setTextColor(getResources().getColorStateList(R.color.tv_white_red_font_selector));
			tv_label_hot.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_normal);
			tv_label_hot.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
		} else if (v == tv_label_hot) {
			// Hot mode: enough of the stake goes on the popular matches to maximise the return
			// when they hit.
			tv_desc.setText("搏热优化：投注的本金可以足够多得投注在热门的场次上，让命中热门场次收益最大化。");
			tv_label_average.setBackgroundResource(R.drawable.shape_expert_detail_label_left_bg_normal);
			tv_label_average.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
			tv_label_cold.setBackgroundResource(R.drawable.shape_expert_detail_label_center_bg_normal);
			tv_label_cold.setTextColor(getResources().getColorStateList(R.color.tv_red_white_font_selector));
			tv_label_hot.setBackgroundResource(R.drawable.shape_expert_detail_label_right_bg_pressed);
			tv_label_hot.setTextColor(getResources().getColorStateList(R.color.tv_white_red_font_selector));
		}
	}

	/**
	 * With a connection, opens the inherited loading dialog and sends the first-time request;
	 * without one, shows NetworkUtil's network dialog and sends nothing.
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

	private void httpRequest(final RequestTimeEnum requestTime) {
	}

	private void constructionList(List<BDCreatePlanBean> listExpertData) {
		List<String> groupData = new ArrayList<String>();
		groupData.add("001");
		groupData.add("002");
		groupData.add("003");
		groupData.add("004");
		groupData.add("005");
		groupData.add("006");
		groupData.add("007");
		groupData.add("008");
		groupData.add("009");
		groupData.add("0010");
		// Every group receives the same listData instance, so all ten groups show identical
		// children and a change to that list shows up in all of them.
		List<List<BDPrizeOptimizeBean>> childData = new ArrayList<List<BDPrizeOptimizeBean>>();
		List<BDPrizeOptimizeBean> listData = new ArrayList<BDPrizeOptimizeBean>();
		// This single bean object is added three times, giving three identical match rows that
		// share one set of fields.
		BDPrizeOptimizeBean bean = new BDPrizeOptimizeBean();
		bean.lastOne = false;
		bean.gameNo = "周一003";
		bean.team = "皇家马德里 vs 曼彻斯特联";
		bean.content = "主胜(1.2)";
		listData.add(bean);
		listData.add(bean);
		listData.add(bean);
		// The closing row has lastOne = true and carries totals instead of match fields: single
		// prize 233.23 times multiple 100 gives 23323.
		BDPrizeOptimizeBean bean1 = new BDPrizeOptimizeBean();
		bean1.lastOne = true;
		bean1.singlePrize = "¥233.23";
		bean1.multiple = "100";
		bean1.totalPrize = "¥23323";
		listData.add(bean1);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		childData.add(listData);
		mAdapter = new BDPrizeOptimizeELAdapter(this, groupData, childData);
		lv_content.setAdapter(mAdapter);
		// Passing null removes the default group expand/collapse indicator.
		lv_content.setGroupIndicator(null);
		lv_content.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		lv_content.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		// With no group yet expanded, getCount counts only group rows, so this is 10. It is read
		// once, so expanding inside the loop does not move the bound, and groups 0 to 9 all end up
		// open.
		int groupCount = lv_content.getCount();
		for (int i = 0; i < groupCount; i++) {
			lv_content.expandGroup(i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below so the analytics SDK can time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and returns true to consume the event; every other
		// key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
