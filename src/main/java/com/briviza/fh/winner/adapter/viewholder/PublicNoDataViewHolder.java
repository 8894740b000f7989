/*
 * Holds one LinearLayout, one ImageView and one TextView reference.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PublicNoDataViewHolder {

	public LinearLayout all;
	public ImageView image;
	public TextView text;
}
