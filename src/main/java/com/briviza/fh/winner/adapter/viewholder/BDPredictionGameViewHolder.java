/*
 * Holds public references to text, layout and image widgets, with no methods and no shared state.
 * The three _sp TextViews each sit next to an ImageView of the same prefix. Two more ImageViews
 * hold the team logos.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BDPredictionGameViewHolder {

	public TextView no;
	public TextView time;
	public TextView category;
	public TextView home_team;
	public TextView guest_team;
	public TextView probability;// 下注概率
	public TextView price;
	public TextView statu;
	public TextView join;// 立即加入
	public LinearLayout linearPlan;// 更多方案
	public LinearLayout linearJoin;// 加入竞猜
	public LinearLayout linearDetail;// 方案发起者
	
	/**
	 * These are three TextView and ImageView pairs for win, ping and beat; they are separate
	 * fields, not an array, so any loop over them has to name each one.
	 */
	public TextView win_sp;
	public ImageView  win_check;//选中图片

	
	public TextView ping_sp;
	public ImageView  ping_check;//选中图片

	
	public TextView beat_sp;
	public ImageView  beat_check;//选中图片

	public ImageView home_team_logo;
	public ImageView guest_team_logo;
}
