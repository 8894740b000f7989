/*
 * Extends IndexGameViewHolder and adds user widgets and win-rate texts. A single instance
 * therefore carries all eleven inherited fields plus these seven.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SingleGameViewHolder extends IndexGameViewHolder{

	/**
	 * The head, name, nameTip and linearUser fields repeat names from
	 * MasterDefinitionGameUserViewHolder, but the two classes share no type.
	 */
	public ImageView head;
	public TextView name;
	public TextView nameTip;
	public TextView winRate;
	public TextView winRateLabel;
	public TextView historyWinRate;
	public LinearLayout linearUser;
	
}
