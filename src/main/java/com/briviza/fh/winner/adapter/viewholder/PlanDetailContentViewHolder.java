/*
 * Holds the text, layout and image widgets for one detail entry. There are three outcome sets
 * (home, guest and ping), and each set spreads over several fields: an sp text, a win text, a
 * container and a check image. There are no methods, so every field is null until a caller assigns
 * it.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlanDetailContentViewHolder {

	public TextView viewNo;
	public TextView leagueName;
	public TextView time;
	public TextView homeTeam;
	public TextView recommend;
	/**
	 * The three sp texts follow home, guest, ping order, which is not the order the containers use
	 * further down.
	 */
	public TextView homeSp;
	public TextView guestSp;
	public TextView pingSp;
	/**
	 * The win texts use the same home, guest, ping order as the sp texts above them.
	 */
	public TextView homeWin;
	public TextView guestWin;
	public TextView pingWin;
	public TextView homeConcede;
	public TextView guestConcede;
	public TextView guestTeam;
	public TextView ping;

	public TextView result;
	/**
	 * These three fields are typed RelativeLayout despite the linear prefix, so only a
	 * RelativeLayout can be stored in them.
	 */
	public RelativeLayout linearHomeTeam;
	public RelativeLayout linearGuestTeam;
	public RelativeLayout linearPing;
	
	
	public ImageView  pingGou;//选中图片

	
	public ImageView  homeGou;//选中图片

	
	public ImageView  guestGou;//选中图片
	
	

}
