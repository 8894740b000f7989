/*
 * Holds the header widgets that three subclasses here inherit:
 * CopyOfMasterDetailChildJclqViewHolder, MasterDetailChildJclqViewHolder and
 * MasterDetailChildJczqViewHolder. Renaming a field breaks all three of them.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MasterDetailGroupViewHolder {

	public LinearLayout linear_top;
	public TextView time;
	public TextView category;
	public TextView home_team;
	public TextView guest_team;
	public TextView home;
	public TextView guest;
	/**
	 * This is the only ImageButton among these holders.
	 */
	public ImageButton is_showing;	
}
