/*
 * Binds a list of plan beans to rows that show plan type, win rate, anticipated income and end
 * time. Each inflated row is reused through a view holder stored in the row's tag. Tapping any row
 * opens the plan detail screen, and because the intent carries no extras, every row leads to that
 * screen with the same input.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.bd.BDCreatePlanDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.BDCreatePlanViewHolder;
import com.briviza.fh.winner.bean.BDCreatePlanBean;

import java.util.ArrayList;
import java.util.List;

public class BDCreatePlanAdapter extends BaseAdapter{
	
	private LayoutInflater inflater = null;
	
	private Context context;
	
	/**
	 * The constructor replaces this default list with the caller's list, so the field holds
	 * whatever is passed in, including null; getCount treats null as empty.
	 */
	public List<BDCreatePlanBean> data = new ArrayList<BDCreatePlanBean>();

	public void modifyStates(int position){
		
	}
	
	public BDCreatePlanAdapter(Context context,
			List<BDCreatePlanBean> listItem) {
		
		data = listItem;
		this.context = context;
		
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
			
		// A null list and an empty list both give 0, so the ListView draws no rows; otherwise
		// there is one row per bean.
		return (data!=null && data.size()!=0) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BDCreatePlanViewHolder holder;
		if(convertView == null){
			// Only a new row is inflated and has its four TextViews looked up; recycled rows take
			// the cached views from the holder in the tag.
			convertView = inflater.inflate(R.layout.activity_bd_create_plan_item, null);
			holder = new BDCreatePlanViewHolder();
			holder.planType = (TextView) convertView.findViewById(R.id.create_plan_item_plan_type);
			holder.winRate = (TextView) convertView.findViewById(R.id.create_plan_item_win_rate);
			holder.anticipatedIncome = (TextView) convertView.findViewById(R.id.create_plan_item_anticipated_income);
			holder.endTime = (TextView) convertView.findViewById(R.id.create_plan_item_end_time);
			
			convertView.setTag(holder);
		} else{
			holder = (BDCreatePlanViewHolder) convertView.getTag();
		}
		
		// Prefixing "" turns any field type into text; a null field is shown as the literal
		// "null".
		holder.planType.setText("" + data.get(position).planType);
		holder.winRate.setText("" + data.get(position).winRate);
		holder.anticipatedIncome.setText("" + data.get(position).income);
		holder.endTime.setText("" + data.get(position).endTime);

		// A fresh listener is set on every bind, which replaces the one left from the row's
		// previous position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,BDCreatePlanDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
