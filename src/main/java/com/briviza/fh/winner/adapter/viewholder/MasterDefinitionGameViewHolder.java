/*
 * Extends MasterDefinitionGameUserViewHolder, so one instance carries both the inherited user
 * widgets and the fields declared here. There is no logic, and every field starts as null.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MasterDefinitionGameViewHolder extends MasterDefinitionGameUserViewHolder{

	public TextView index;
	public TextView gameType;
	public TextView gameStatu;
	public TextView title;
	public TextView desc;
	public View centerLine;
	public TextView gameTime;
	public TextView gameTip;
	public TextView join;
	public LinearLayout linearPlan;
	public LinearLayout linearOrderTime;
	public TextView orderTime;
	/**
	 * The superclass already has a money field, so this second amount needs its own name; the two
	 * are distinct references.
	 */
	public TextView money2;
	
}
