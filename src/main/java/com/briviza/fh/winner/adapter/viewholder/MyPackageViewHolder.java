/*
 * Holds one ImageView, five TextViews and two LinearLayouts as public, unassigned fields.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 我的方案-套餐 viewholder
 */
public class MyPackageViewHolder {
	
	/**
	 * The head image and the username text are separate fields; this class does not extend
	 * MasterDefinitionGameUserViewHolder.
	 */
	public ImageView head;
	public TextView username;
	public TextView index;
	public TextView title;
	public TextView orderTime;
	public TextView gameType;
	public TextView state;
	public LinearLayout linearOrderDetail;
	public LinearLayout linearGameDetail;
	
}
