/*
 * Holds two logo ImageViews, five text fields, a join TextView and one LinearLayout, all public
 * and null until assigned.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuessGoldGameViewHolder {

	/**
	 * The two logos are plain ImageView fields; nothing here loads or clears images.
	 */
	public ImageView homeTeamLogo;
	public ImageView guestTeamLogo;
	
	public TextView index;
	public TextView category;
	public TextView time;
	public TextView homeTeam;
	public TextView guestTeam;
	public TextView join;
	public LinearLayout linearPlan;
	
}
