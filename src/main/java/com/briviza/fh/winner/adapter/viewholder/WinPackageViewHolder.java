/*
 * Holds the user widgets plus three numbered price slots and a few tag texts, all as public fields
 * with no methods. Slot k owns oldPrice k, price k, title k and linear k, so changing the slot
 * count means editing four fields together.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WinPackageViewHolder {

	public LinearLayout linearUser;
	public ImageView head;
	public TextView name;
	public TextView nameTip;
	public TextView gameType;
	public TextView winRate;
	public TextView historyWinRate;
	/**
	 * The old prices, prices, titles and layouts are each numbered 1 to 3, and fields with the
	 * same number belong to the same slot.
	 */
	public TextView oldPrice1;
	public TextView oldPrice2;
	public TextView oldPrice3;
	public TextView price1;
	public TextView price2;
	public TextView price3;
	public TextView title1;
	public TextView title2;
	public TextView title3;
	public LinearLayout linear1;
	public LinearLayout linear2;
	public LinearLayout linear3;
	
	public LinearLayout rssNow;// 上次推荐方案
	public TextView rssNumber;
	
	/**
	 * These two tag TextViews and the index text are independent of the three price slots.
	 */
	public TextView tagSsts;
	public TextView tagBzbs;
	public TextView index;
}
