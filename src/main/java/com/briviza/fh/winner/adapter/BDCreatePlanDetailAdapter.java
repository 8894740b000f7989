/*
 * Lists the matches in one created plan, with number, category, time, both teams and three odds
 * per row: home win, draw and away win. After the texts are filled, setCicleBg styles each
 * outcome's box and texts according to whether the bean recommends that outcome. A row can
 * therefore show any mix of highlighted and gray outcomes. Rows are recycled through a holder kept
 * in the view tag.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.BDCreatePlanDetailViewHolder;
import com.briviza.fh.winner.bean.BDCreatePlanDetailBean;

import java.text.DecimalFormat;
import java.util.List;

public class BDCreatePlanDetailAdapter extends BaseAdapter{
	
    private LayoutInflater mInflater;
    private Context mContext;
    private List<BDCreatePlanDetailBean> planList;
    DecimalFormat df = new DecimalFormat("######0");

    public BDCreatePlanDetailAdapter(Context context, List<BDCreatePlanDetailBean> planList) {
   	 mContext = context;
   	 this.planList = planList;
   	 mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
       // Calls size() directly, so planList must be non-null before the ListView asks for a count;
       // a null list throws a NullPointerException here.
       return planList.size();
    }

    @Override
    public Object getItem(int position) {
       // Returns the position boxed as an Integer, not the bean; code that needs the bean must
       // read planList itself.
       return position;
    }

    @Override
    public long getItemId(int position) {
       return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       BDCreatePlanDetailViewHolder holder;
       if (convertView == null) {
          convertView = mInflater.inflate(R.layout.activity_bd_create_plan_detail_item, null);
          holder = new BDCreatePlanDetailViewHolder();
          holder.no = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_no);
          holder.category = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_category);
          holder.time = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_time);
          holder.home_team = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_home_team);
          holder.guest_team = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_guest_team);
          
          holder.linear_win = (LinearLayout) convertView.findViewById(R.id.bd_create_plan_detail_item_linear_win);
          holder.linear_ping = (LinearLayout) convertView.findViewById(R.id.bd_create_plan_detail_item_linear_ping);
          holder.linear_beat = (LinearLayout) convertView.findViewById(R.id.bd_create_plan_detail_item_linear_beat);

          holder.win = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_win);
          holder.ping = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_ping);
          holder.beat = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_beat);
          
          holder.win_sp = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_win_sp);
          holder.ping_sp = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_ping_sp);
          holder.beat_sp = (TextView) convertView.findViewById(R.id.bd_create_plan_detail_item_beat_sp);
          
          convertView.setTag(holder);
       } else {
          holder = (BDCreatePlanDetailViewHolder) convertView.getTag();
       }
       
       // A null bean skips all binding, so a recycled row keeps the texts and colours of the item
       // it last showed.
       BDCreatePlanDetailBean bean = planList.get(position);
       if(bean != null) {
    	   holder.no.setText("" + bean.viewNo);
           holder.category.setText("" + bean.category);
           holder.time.setText("" + bean.time);
           holder.home_team.setText("" + bean.homeTeam);
           holder.guest_team.setText("" + bean.guestTeam);
           //投注数据
           holder.win_sp.setText("" + bean.winSp);
           holder.ping_sp.setText("" + bean.pingSp);
           // The away odds get a leading space, while the home and draw odds get none.
           holder.beat_sp.setText(" " + bean.beatSp);
           //设置圆圈背景
           setCicleBg(bean.recommendWin, holder.linear_win, holder.win, holder.win_sp);
           setCicleBg(bean.recommendPing, holder.linear_ping, holder.ping, holder.ping_sp);
           setCicleBg(bean.recommendBeat, holder.linear_beat, holder.beat, holder.beat_sp);
       }

       return convertView;
    }
    
    /**
     * Both branches set all three views, so a recycled row never keeps the previous item's
     * styling. For example, with recommendPing true the draw box gets the red box drawable and
     * both texts turn #f34649; with false it gets the gray drawable and #bcbcbc.
     */
    private void setCicleBg(boolean recommend, LinearLayout linearBox, TextView tvResult, TextView tvSp) {
		if(recommend){
            linearBox.setBackgroundResource(R.drawable.shape_bd_prediction_red_box_bg);
            tvResult.setTextColor(Color.parseColor("#f34649"));
            tvSp.setTextColor(Color.parseColor("#f34649"));
         }else{
        	 linearBox.setBackgroundResource(R.drawable.shape_bd_prediction_gray_box_bg);
        	 tvResult.setTextColor(Color.parseColor("#bcbcbc"));
        	 tvSp.setTextColor(Color.parseColor("#bcbcbc"));
         }
	}
}
