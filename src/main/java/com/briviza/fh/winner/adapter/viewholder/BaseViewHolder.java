/*
 * Holds a single TextView reference, null until set.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.TextView;

public class BaseViewHolder {

	public TextView name;
	
}
