package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one ImageView and five TextView references, with no methods.
 */
public class ExpertViewHolder {

	public TextView index;
	public ImageView head;
	public TextView name;
	public TextView winRate;
	public TextView historyWinRate;
	public TextView recentWinRate;
	
}
