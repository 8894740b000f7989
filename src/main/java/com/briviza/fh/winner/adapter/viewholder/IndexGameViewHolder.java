/*
 * Holds one plain View, one ImageView, one LinearLayout and eight TextView references.
 * SingleGameViewHolder extends this class, so any field added or renamed here changes that
 * subclass too.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndexGameViewHolder {

	public TextView addressTime;
	public TextView index;
	public TextView winType;
	/**
	 * This field is typed as a generic View, not a TextView.
	 */
	public View winTypeLine;
	public TextView visitor;
	public TextView gameType;
	public TextView teams;
	public TextView gameTip;
	public TextView money;
	/**
	 * The statu field is an ImageView, unlike the TextView of the same name in
	 * BDPredictionGameViewHolder.
	 */
	public ImageView statu;
	public LinearLayout linearPlan;
	
}
