/*
 * Holds one LinearLayout and six TextView references, with no methods; fields default to null.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class BDSampleAnalysisViewHolder {
	
	public LinearLayout all;
	public TextView category;
	public TextView time;
	public TextView homeTeam;
	public TextView score;
	public TextView result;
	public TextView guestTeam;

}
