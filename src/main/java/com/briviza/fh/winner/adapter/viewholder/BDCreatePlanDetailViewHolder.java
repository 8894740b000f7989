/*
 * Holds public references to Android widgets with no logic of its own. There are three
 * LinearLayout groups, each followed by a pair of TextViews, and then five standalone TextViews.
 * Every field is null until something assigns it.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class BDCreatePlanDetailViewHolder {
	
	/**
	 * Each group is a LinearLayout followed by two TextViews, one of them with the _sp suffix; the
	 * ping and beat groups below use the same pattern.
	 */
	public LinearLayout linear_win;
	public TextView win;
	public TextView win_sp;
	public LinearLayout linear_ping;
	public TextView ping;
	public TextView ping_sp;
	public LinearLayout linear_beat;
	public TextView beat;
	public TextView beat_sp;
	public TextView no;
	public TextView time;
	public TextView category;
	public TextView home_team;
	public TextView guest_team;

}
