/*
 * Holds four TextView references and one LinearLayout reference as public fields with no methods,
 * so each field stays null until a caller sets it.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class BDCreatePlanViewHolder {
	
	public TextView planType;
	public TextView anticipatedIncome;
	public TextView winRate;
	public TextView endTime;
	public LinearLayout all;

}
