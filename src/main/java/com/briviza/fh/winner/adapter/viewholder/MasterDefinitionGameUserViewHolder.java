/*
 * Holds the user widgets for one entry: a container layout, a head image and four TextViews.
 * MasterDefinitionGameViewHolder extends this class and inherits all six fields.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MasterDefinitionGameUserViewHolder {
	
	public LinearLayout linearUser;
	public ImageView head;
	public TextView name;
	public TextView nameTip;
	public TextView honor;
	public TextView money;
	
}
