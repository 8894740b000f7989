/*
 * Holds public widget references, mostly TextViews, plus three ImageViews and one RelativeLayout.
 * There is no behaviour, so reading any field before it is assigned gives null.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BDHistoryRecordGameViewHolder {

	public TextView no;
	public TextView time;
	public TextView category;
	public TextView home_team;
	public TextView guest_team;
	public TextView home_team_score;
	public TextView guest_team_score;
	public TextView result;
	public TextView win_rate_text;
	public TextView win_rate_sign;
	public TextView win_rate;
	
	/**
	 * The win_sp, ping_sp and beat_sp fields share their prefixes with the three check images
	 * further down, so the pairs line up by name only; nothing in this class ties them together.
	 */
	public TextView ping_sp;
	
	public TextView win_sp;
	
	public TextView beat_sp;
	
	public ImageView  win_check;//选中图片

	
	public ImageView  ping_check;//选中图片

	
	public ImageView  beat_check;//选中图片
	
	public RelativeLayout  linearBox;//框box

}
