/*
 * Holds fourteen numbered rows of three TextViews each: home_team_n, guest_team_n and score_n for
 * n from 1 to 14. Unlike the other MasterDetail holders, this class does not extend
 * MasterDetailGroupViewHolder. Because the rows are separate fields, code filling row n must name
 * each of the three fields. Changing the row count means adding or removing a whole triple.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.TextView;

public class MasterDetailChildSfcViewHolder {
	
	/**
	 * Row 1 is the first triple; the pattern repeats unchanged up to row 14.
	 */
	public TextView  home_team_1;
	public TextView  guest_team_1;
	public TextView  score_1;
	
	public TextView  home_team_2;
	public TextView  guest_team_2;
	public TextView  score_2;
	
	public TextView  home_team_3;
	public TextView  guest_team_3;
	public TextView  score_3;
	
	public TextView  home_team_4;
	public TextView  guest_team_4;
	public TextView  score_4;
	
	public TextView  home_team_5;
	public TextView  guest_team_5;
	public TextView  score_5;
	
	public TextView  home_team_6;
	public TextView  guest_team_6;
	public TextView  score_6;
	
	public TextView  home_team_7;
	public TextView  guest_team_7;
	public TextView  score_7;
	
	public TextView  home_team_8;
	public TextView  guest_team_8;
	public TextView  score_8;
	
	public TextView  home_team_9;
	public TextView  guest_team_9;
	public TextView  score_9;
	
	public TextView  home_team_10;
	public TextView  guest_team_10;
	public TextView  score_10;
	
	public TextView  home_team_11;
	public TextView  guest_team_11;
	public TextView  score_11;
	
	public TextView  home_team_12;
	public TextView  guest_team_12;
	public TextView  score_12;
	
	public TextView  home_team_13;
	public TextView  guest_team_13;
	public TextView  score_13;
	
	/**
	 * Row 14 is the last triple; there is no field with a suffix above 14.
	 */
	public TextView  home_team_14;
	public TextView  guest_team_14;
	public TextView  score_14;

}
