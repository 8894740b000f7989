/*
 * Fills a winning-plan history list from a layout with three text views and reuses inflated rows
 * through an IndexGameViewHolder kept in the view tag. getView writes fixed text into each row and
 * never reads planList, so every row shows the same plan number, income rate and hit rate.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.IndexGameViewHolder;
import com.briviza.fh.winner.entity.IndexEntity;

import java.text.DecimalFormat;
import java.util.List;

public class BDHistoryRecordWinPlanAdapter extends BaseAdapter{
	
    private LayoutInflater mInflater;
    private Context mContext;
    private List<IndexEntity.PlanListObject> planList;
    DecimalFormat df = new DecimalFormat("######0");

    public BDHistoryRecordWinPlanAdapter(Context context ,List<IndexEntity.PlanListObject> planList) {
   	 mContext = context;
   	 this.planList = planList;
   	 mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
       // A null or empty planList reports 20 rows, otherwise one row per plan. Because getView
       // does not read the list, this count alone decides how many identical rows appear.
       return  (planList!=null && planList.size()!=0) ? planList.size() : 20;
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
    public View getView(int position, View convertView, ViewGroup parent) {
       IndexGameViewHolder holder;
       if (convertView == null) {
          convertView = mInflater.inflate(R.layout.activity_bd_history_record_win_plan_item, null);
          holder = new IndexGameViewHolder();
          // The holder's index, gameType and winType fields are bound here to the order-number,
          // income-rate and win-rate views.
          holder.index = (TextView) convertView.findViewById(R.id.history_record_win_plan_item_order_no);
          holder.gameType = (TextView) convertView.findViewById(R.id.history_record_win_plan_item_income_rate);
          holder.winType = (TextView) convertView.findViewById(R.id.history_record_win_plan_item_win_rate);
          
          convertView.setTag(holder);
       } else {
          holder = (IndexGameViewHolder) convertView.getTag();
       }
       holder.index.setText("方案编号：1464674646");
       holder.gameType.setText("收益率：645%");
       holder.winType.setText("命中率：90%");
       return convertView;
    }
}
