/*
 * Lists the games of an order. Each row shows a match number, the teams, place and kickoff time,
 * and a result label, and a tap opens the plan's detail screen. sourceType picks that screen: 0
 * gives expert plan detail, 1 gives BD prediction detail. A separate chooseData list holds one
 * Boolean per game, exposed through its getter and setter.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.OrderDetailGameViewHolder;
import com.briviza.fh.winner.bean.OrderDetailGameBean;
import com.briviza.fh.winner.enums.GameStateEnum;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGamesAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderDetailGameBean> listData;
	/**
	 * Aligned by index with listData at construction. Later changes to listData are not mirrored
	 * here.
	 */
	private List<Boolean> chooseData;
	private int sourceType;
	
	public OrderDetailGamesAdapter(Context c, List<OrderDetailGameBean> listData, int type){
		this.mContext = c;
		this.listData = listData;
		this.sourceType = type;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Capacity comes from getCount(), and the loop then fills in one false per game, so three
		// games give [false, false, false].
		this.setChooseData(new ArrayList<Boolean>(getCount()));
		for (int i = 0; i < listData.size(); i++) {
			this.getChooseData().add(false);
		}
	}
	
	public List<Boolean> getChooseData() {
		return chooseData;
	}

	/**
	 * Replaces the flag list outright; the adapter keeps no separate copy.
	 */
	public void setChooseData(List<Boolean> chooseData) {
		this.chooseData = chooseData;
	}
	
	@Override
	public int getCount() {
		return this.listData.size(); // 控制 列表中 Item条目的个数
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderDetailGameViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_order_detail_game_item, null); // 第一个参数是 自定义Xml布局
			holder = new OrderDetailGameViewHolder();
			holder.linearPlan = (LinearLayout) convertView.findViewById(R.id.order_detail_item_linear_plan);
			holder.number = (TextView) convertView.findViewById(R.id.order_detail_item_game_number);
			holder.teams = (TextView) convertView.findViewById(R.id.order_detail_item_game_teams);
			holder.addressTime = (TextView) convertView.findViewById(R.id.order_detail_item_game_address_time);
			holder.state = (TextView) convertView.findViewById(R.id.order_detail_item_game_state);
			convertView.setTag(holder); 
		} else {
			holder = (OrderDetailGameViewHolder) convertView.getTag();
		}
		
		// "第N场" shows only when number passes strNotNull. Otherwise the view is GONE, and setting
		// VISIBLE again matters for recycled rows.
		if (FunctionUtil.strNotNull(listData.get(position).number)) {
			holder.number.setText("第" + listData.get(position).number + "场");
			holder.number.setVisibility(View.VISIBLE);
		} else {
			holder.number.setVisibility(View.GONE);
		}
		// Home team before guest team, rendered through Html.fromHtml.
		holder.teams.setText(Html.fromHtml(listData.get(position).homeTeam  + " VS " + listData.get(position).guestTeam));
		// Address and time are joined with no separator. For example, address "A" and time "B"
		// give "AB开赛".
		holder.addressTime.setText(listData.get(position).address + listData.get(position).time + "开赛");
		
		GameStateEnum gameState = listData.get(position).state;
		
		// Each GameStateEnum value gets its own coloured label: grey 未开奖 for unstarted, red 中 for
		// a win, darker grey 失 for a miss and 已取消 for a cancel.
		if (gameState == GameStateEnum.UN_START) {
			holder.state.setText(Html.fromHtml("<font color='#999999'>未开奖</font>"));
		} else if (gameState == GameStateEnum.WIN) {
			holder.state.setText(Html.fromHtml("<font color='#ff0000'>中</font>"));
		} else if (gameState == GameStateEnum.MISS) {
			holder.state.setText(Html.fromHtml("<font color='#7d7d7d'>失</font>"));
		} else if (gameState == GameStateEnum.CANCEL) {
			holder.state.setText(Html.fromHtml("<font color='#7d7d7d'>已取消</font>"));
		}
		
		holder.linearPlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				
				if (sourceType == 0) {
					intent = new Intent(mContext, ExpertPlanDetailActivity.class);
				} else if (sourceType == 1) {
					intent = new Intent(mContext, BDPredictionDetailActivity.class);
				}
				
				// Reads the game at click time through the final position, and sends its no as
				// planNo with the MY_RSS origin.
				intent.putExtra("planNo", listData.get(position).no);
				intent.putExtra("from", OrderDetailFromEnum.MY_RSS);
				mContext.startActivity(intent);
			}
		});
		
		return convertView; // 展示 设计好的Item布局
	}
}
