/*
 * Lists upcoming prediction matches with teams, time, price, probability and odds. A row's layout
 * changes with subscription state: a subscribed row (haveBuy) shows the detail panel and marks the
 * recommended outcomes, while an unsubscribed row shows the join panel. The subscriber count is
 * visible only above 10. Tapping any row opens the prediction detail screen and passes the bean's
 * no as "planNo"; rows are recycled through a holder in the view tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.BDPredictionGameViewHolder;
import com.briviza.fh.winner.bean.BDPredictionGameBean;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.MyString;
import com.briviza.fh.winner.util.TimeUtil;

import java.util.List;

public class BDPredictionGamesAdapter extends BaseAdapter{
	
	private LayoutInflater inflater = null;
	
	private Context context;
	
	/**
	 * This field is public, so callers can swap or edit the list; they must then call
	 * notifyDataSetChanged for the ListView to redraw. It must not be null, because getCount calls
	 * size() on it directly.
	 */
	public List<BDPredictionGameBean> listdata;

	public BDPredictionGamesAdapter(Context context , List<BDPredictionGameBean> listdata) {
		this.context = context;
		this.listdata = listdata;
		
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return listdata.size();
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
		BDPredictionGameViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_fragment_big_data_prediction_game_child_item, null);
			holder = new BDPredictionGameViewHolder();

			holder.no = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_no);
			holder.category = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_category);
			holder.time = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_time);
			holder.statu = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_statu);
			holder.home_team = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_home_team);
			holder.guest_team = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_guest_team);
			holder.probability = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_probability);
			holder.price = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_price);
			holder.join = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_join);
			holder.linearJoin = (LinearLayout) convertView.findViewById(R.id.big_data_prediction_game_item_linear_join);
			holder.linearDetail = (LinearLayout) convertView.findViewById(R.id.big_data_prediction_game_item_linear_detail);

			holder.win_check = (ImageView) convertView.findViewById(R.id.big_data_prediction_game_item_win_check);
			holder.win_sp = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_win_sp);
			holder.ping_check = (ImageView) convertView.findViewById(R.id.big_data_prediction_game_item_ping_check);
			holder.ping_sp = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_ping_sp);
			holder.beat_check = (ImageView) convertView.findViewById(R.id.big_data_prediction_game_item_beat_check);
			holder.beat_sp = (TextView) convertView.findViewById(R.id.big_data_prediction_game_item_beat_sp);
			
			convertView.setTag(holder);
		} else {
			holder = (BDPredictionGameViewHolder) convertView.getTag();
		}

		final BDPredictionGameBean bean = listdata.get(position);
		if(bean != null) {
			holder.no.setText("" + bean.viewNo);
			holder.category.setText("" + bean.category);
			holder.time.setText("" + TimeUtil.deleteNM(bean.time));
			holder.home_team.setText("" + bean.homeTeam);
			holder.guest_team.setText("" + bean.guestTeam);
			holder.price.setText("" + FunctionUtil.getSalePrice(bean.price));
			// The probability value is wrapped in <big> and the percent sign in <small>, so
			// Html.fromHtml renders the number larger than the %.
			holder.probability.setText(Html.fromHtml("<big>" + FunctionUtil.getProbability(bean.probability) + "</big><small>%</small>"));
			
			// strNotNull runs before parseDouble, and only counts above 10 are shown. For example,
			// "8" sets the text but hides the view, while "25" shows "25人订阅". A string that passes
			// strNotNull but is not a number makes parseDouble throw a NumberFormatException.
			if (FunctionUtil.strNotNull(bean.join)
					&& Double.parseDouble(bean.join) > 10) {
				holder.join.setText(bean.join+"人订阅");
				holder.join.setVisibility(View.VISIBLE);
			} else {
				// The text is set even when the view is hidden, so it always holds the current
				// count.
				holder.join.setText(bean.join+"人订阅");
				holder.join.setVisibility(View.GONE);
			}
			//投注数据
			holder.win_sp.setText("主胜 " + MyString.parseString(bean.winSp));
			holder.ping_sp.setText("平局 " + MyString.parseString(bean.pingSp));
			holder.beat_sp.setText("客胜 " + MyString.parseString(bean.beatSp));
			
			// Only subscribed rows call setCicleBg, so unsubscribed rows leave the outcome icons
			// and odds colours as the recycled view last had them.
			if (bean.haveBuy == true) {
				holder.statu.setText("已订阅");
				holder.statu.setBackgroundColor(Color.parseColor("#ff0000"));
				holder.statu.setTextColor(Color.parseColor("#ffffff"));
				//底部显示布局
				holder.linearJoin.setVisibility(View.GONE);
				holder.linearDetail.setVisibility(View.VISIBLE);
				//设置圆圈背景
				this.setCicleBg(bean.recommendHomeWin, holder.win_check, holder.win_sp);
				this.setCicleBg(bean.recommendPing, holder.ping_check, holder.ping_sp);
				this.setCicleBg(bean.recommendGuestWin, holder.beat_check, holder.beat_sp);
			} else {
				holder.statu.setText("未订阅");
				holder.statu.setBackgroundColor(Color.parseColor("#dedede"));
				holder.statu.setTextColor(Color.parseColor("#999999"));
				//底部显示布局
				holder.linearJoin.setVisibility(View.VISIBLE);
				holder.linearDetail.setVisibility(View.GONE);
			}

			// The bean is captured as final, so each tap opens the detail for the item bound last
			// to this row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BDPredictionDetailActivity.class);
					intent.putExtra("planNo", bean.no);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Both branches set the icon and the text colour: a recommended cell gets the blue check and
	 * #587ebf, any other gets the uncheck icon and #bbbbbb.
	 */
	private void setCicleBg(boolean recommend, ImageView ivCicle, TextView tvSp) {
		if(recommend){
        	ivCicle.setImageResource(R.drawable.ic_bd_prediction_check_blue);
        	tvSp.setTextColor(Color.parseColor("#587ebf"));
        } else {
        	ivCicle.setImageResource(R.drawable.ic_bd_prediction_uncheck);
        	tvSp.setTextColor(Color.parseColor("#bbbbbb"));
        }
	}
}
