/*
 * Holds four TextView references, null until assigned.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.TextView;

public class NewsViewHolder {

	public TextView index;
	public TextView author;
	public TextView desc;
	public TextView title;
	
}
