/*
 * Holds one LinearLayout and two TextViews. The field named line is typed as a TextView, not a
 * generic View.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class MySimpleViewHolder {
	
	public LinearLayout all;
	public TextView text;
	public TextView line;
	
}
