/*
 * Holds one ImageView, nine TextViews and two LinearLayouts, with no methods. The two layout
 * fields have the same names as in MyPackageViewHolder, but the classes are not related by
 * inheritance.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 我的方案-推荐 viewholder
 */
public class MyRssGameViewHolder {
	
	public ImageView head;
	public TextView username;
	public TextView index;
	public TextView teams;
	public TextView gameTip;
	public TextView gameType;
	public TextView orderTime;
	public TextView winType;
	public TextView state;
	public TextView addressTime;
	public LinearLayout linearOrderDetail;
	public LinearLayout linearGameDetail;
	
}
