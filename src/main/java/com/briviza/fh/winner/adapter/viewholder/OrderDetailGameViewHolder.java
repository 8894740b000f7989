/*
 * Holds four TextViews and one LinearLayout as public fields with no logic.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderDetailGameViewHolder {

	public TextView number;
	public TextView teams;
	public TextView addressTime;
	public TextView state;
	public LinearLayout linearPlan;
	
}
