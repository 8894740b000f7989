/*
 * Holds two alternative LinearLayouts plus six TextViews as public fields that stay null until
 * assigned.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class BDPrizeOptimizeGameViewHolder {
	
	public LinearLayout  linear1;//方案开始的时候显示
	public LinearLayout  linear2;//方案结束之后显示
	/**
	 * The six TextViews are independent of linear1 and linear2 in this class; whether they sit
	 * inside either layout depends only on how they are assigned.
	 */
	public TextView no;
	public TextView content;
	public TextView teams;
	public TextView multiple;
	public TextView totalPrize;
	public TextView singlePrize;
	
	
}
