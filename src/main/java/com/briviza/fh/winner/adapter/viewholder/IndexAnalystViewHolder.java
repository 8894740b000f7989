/*
 * Holds eight numbered slots of widgets. Slot k owns relatvie k, iv_image k, tv_name k and tv_tip
 * k, so each slot has one RelativeLayout, one ImageView and two TextViews. The slots are separate
 * fields rather than arrays, so code that fills slot n must name all four fields for that number.
 * Changing the slot count means adding or removing four fields together.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IndexAnalystViewHolder {

	/**
	 * There are eight container layouts, numbered 1 to 8 to match the image, name and tip fields
	 * below.
	 */
	public RelativeLayout relatvie1;
	public RelativeLayout relatvie2;
	public RelativeLayout relatvie3;
	public RelativeLayout relatvie4;
	public RelativeLayout relatvie5;
	public RelativeLayout relatvie6;
	public RelativeLayout relatvie7;
	public RelativeLayout relatvie8;
	
	/**
	 * These are the images for slots 1 to 8.
	 */
	public ImageView iv_image1;
	public ImageView iv_image2;
	public ImageView iv_image3;
	public ImageView iv_image4;
	public ImageView iv_image5;
	public ImageView iv_image6;
	public ImageView iv_image7;
	public ImageView iv_image8;
	
	/**
	 * These are the name texts for slots 1 to 8.
	 */
	public TextView tv_name1;
	public TextView tv_name2;
	public TextView tv_name3;
	public TextView tv_name4;
	public TextView tv_name5;
	public TextView tv_name6;
	public TextView tv_name7;
	public TextView tv_name8;
	
	/**
	 * These are the tip texts for slots 1 to 8.
	 */
	public TextView tv_tip1;
	public TextView tv_tip2;
	public TextView tv_tip3;
	public TextView tv_tip4;
	public TextView tv_tip5;
	public TextView tv_tip6;
	public TextView tv_tip7;
	public TextView tv_tip8;
}
