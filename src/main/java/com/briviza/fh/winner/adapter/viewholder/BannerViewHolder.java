/*
 * Holds a single ImageView reference, null until set.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;

public class BannerViewHolder {
	public ImageView imageView;
}
