/*
 * Shows past prediction matches with final score, probability and the three odds. A row is styled
 * as a hit only when the match is drawn (openLottery) and isWin is true. setCicleBg styles each
 * outcome cell from three inputs: whether it was recommended, whether the match is drawn, and
 * whether the result enum equals that outcome. Tapping a row opens the prediction detail screen
 * and passes the bean's no as "planNo"; rows are recycled through a holder in the view tag.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.BDHistoryRecordGameViewHolder;
import com.briviza.fh.winner.bean.BDHistoryRecordGameBean;
import com.briviza.fh.winner.enums.GameResultEnum;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.List;

public class BDHistoryRecordGamesAdapter extends BaseAdapter{
	
    private LayoutInflater mInflater;
    private Context mContext;
    private List<BDHistoryRecordGameBean> planList;

    public BDHistoryRecordGamesAdapter(Context context, List<BDHistoryRecordGameBean> planList) {
   	 mContext = context;
   	 this.planList = planList;
   	 mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
       // A null list and an empty list both give 0 rows.
       return (planList!=null && planList.size()>0) ? planList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
       // Returns the position, not the bean.
       return position;
    }

    @Override
    public long getItemId(int position) {
       return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       BDHistoryRecordGameViewHolder holder;
       if (convertView == null) {
          convertView = mInflater.inflate(R.layout.activity_bd_history_record_game_item, null);
          holder = new BDHistoryRecordGameViewHolder();
          holder.no = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_no);
          holder.category = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_category);
          holder.time = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_time);
          holder.home_team = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_home_team);
          holder.guest_team = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_guest_team);
          holder.home_team_score = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_home_team_score);
          holder.guest_team_score = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_guest_team_score);
          holder.result = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_result);
          holder.linearBox = (RelativeLayout) convertView.findViewById(R.id.bd_history_record_game_item_relative_box);
          
          holder.win_rate = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_win_rate);
          holder.win_rate_sign = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_win_rate_sign);
          holder.win_rate_text = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_win_rate_text);

          holder.win_check = (ImageView) convertView.findViewById(R.id.bd_history_record_game_item_win_check);
          holder.win_sp = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_win_sp);
          holder.ping_check = (ImageView) convertView.findViewById(R.id.bd_history_record_game_item_ping_check);
          holder.ping_sp = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_ping_sp);
          holder.beat_check = (ImageView) convertView.findViewById(R.id.bd_history_record_game_item_beat_check);
          holder.beat_sp = (TextView) convertView.findViewById(R.id.bd_history_record_game_item_beat_sp);
          
          convertView.setTag(holder);
       } else {
          holder = (BDHistoryRecordGameViewHolder) convertView.getTag();
       }
       
       // Declared final so the click listener can still read bean.no when a tap happens after
       // getView has returned.
       final BDHistoryRecordGameBean bean = planList.get(position);
       // A null bean skips every step below, including the click listener, so a recycled row keeps
       // the previous item's content and listener.
       if(bean != null) {
    	   holder.no.setText("" + bean.viewNo);
           holder.category.setText("" + bean.category);
           holder.time.setText("" + bean.time);
           holder.home_team.setText("" + bean.homeTeam);
           holder.guest_team.setText("" + bean.guestTeam);
           holder.home_team_score.setText("" + bean.homeTeamScore);
           holder.guest_team_score.setText("" + bean.guestTeamScore);
           //投注数据
           holder.win_rate.setText("" + FunctionUtil.getRealProbability(bean.probability));
           // Each odds text carries its outcome label in front: home win, draw, away win.
           holder.win_sp.setText("主胜 " + bean.winSp);
           holder.ping_sp.setText("平局 " + bean.pingSp);
           holder.beat_sp.setText("客胜 " + bean.beatSp);
           // Both flags must be true for the hit styling. A drawn match that missed and a match
           // not yet drawn both take the else branch and look the same.
           if (bean.openLottery == true && bean.isWin == true) {
        	   // Html.fromHtml turns the <br/> into a line break, so the two-character label
        	   // stacks vertically.
        	   holder.result.setText(Html.fromHtml("命<br/>中"));
        	   holder.result.setBackgroundColor(Color.parseColor("#f34649"));
        	   holder.linearBox.setBackgroundResource(R.drawable.shape_bd_prediction_red_box_bg);
        	   
        	   holder.win_rate.setTextColor(Color.parseColor("#f34649"));
        	   holder.win_rate_sign.setTextColor(Color.parseColor("#f34649"));
        	   holder.win_rate_text.setTextColor(Color.parseColor("#f34649"));
		   } else {
			   holder.result.setText(Html.fromHtml("未<br/>中"));
				holder.result.setBackgroundColor(Color.parseColor("#bcbcbc"));
				holder.linearBox.setBackgroundResource(R.drawable.shape_bd_prediction_gray_box_bg);

				holder.win_rate.setTextColor(Color.parseColor("#bcbcbc"));
				holder.win_rate_sign.setTextColor(Color.parseColor("#bcbcbc"));
				holder.win_rate_text.setTextColor(Color.parseColor("#bcbcbc"));
		}

           //设置圆圈背景
		   this.setCicleBg(bean.recommendHomeWin, bean.openLottery, bean.result == GameResultEnum.HOME_WIN,
				   holder.win_check, holder.win_sp);
		   this.setCicleBg(bean.recommendPing, bean.openLottery, bean.result == GameResultEnum.PING,
				   holder.ping_check, holder.ping_sp);
		   this.setCicleBg(bean.recommendGuestWin, bean.openLottery, bean.result == GameResultEnum.GUEST_WIN,
				   holder.beat_check, holder.beat_sp);
		   
           convertView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   Intent intent=new Intent(mContext, BDPredictionDetailActivity.class);
            	   intent.putExtra("planNo", bean.no);
            	   mContext.startActivity(intent);
               }
           });
       }

       return convertView;
    }
    /**
     * Every call sets a default icon and text colour first and only then may override them, so
     * recycled cells are always fully restyled. Recommended cells get the gray check and #999999,
     * or the pressed checkbox and #f34649 once drawn and won. Unrecommended cells get the uncheck
     * icon and #bbbbbb. For example, recommend=false, openLottery=true, win=true keeps the uncheck
     * icon but turns the odds #f34649, which marks the real result the plan did not pick.
     */
    private void setCicleBg(boolean recommend, boolean openLottery, boolean win, ImageView ivCicle, TextView tvSp) {
		if(recommend){
			ivCicle.setImageResource(R.drawable.ic_bd_prediction_check_gray);
			tvSp.setTextColor(Color.parseColor("#999999"));
			if (openLottery == true && win == true) {
				ivCicle.setImageResource(R.drawable.checkbox_pressed);
				tvSp.setTextColor(Color.parseColor("#f34649"));
			}
        } else {
			ivCicle.setImageResource(R.drawable.ic_bd_prediction_uncheck);
        	tvSp.setTextColor(Color.parseColor("#bbbbbb"));
			if (openLottery == true && win == true) {
				tvSp.setTextColor(Color.parseColor("#f34649"));
			}
         }
	}
}
