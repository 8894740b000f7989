/*
 * Extends MasterDetailGroupViewHolder for the shared header widgets and adds four option groups.
 * Each group is one LinearLayout with TextView and ImageView fields named by prefix. The groups
 * differ in shape: some have a number field and some do not, and one has three outcomes plus three
 * inner layouts.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MasterDetailChildJclqViewHolder extends MasterDetailGroupViewHolder{

	/**
	 * Each layout here matches one prefixed group of fields below.
	 */
	public LinearLayout linear_rfsf;
	public LinearLayout linear_dxf;
	public LinearLayout linear_sf;
	public LinearLayout linear_sfc;
	
	/**
	 * The rfsf group has a number and two outcomes, win and beat, each with a label, an _sp text
	 * and a _gou image.
	 */
	public TextView rfsf_number;
	public TextView rfsf_win;
	public TextView rfsf_win_sp;
	public ImageView rfsf_win_gou;
	public TextView rfsf_beat;
	public TextView rfsf_beat_sp;
	public ImageView rfsf_beat_gou;
	
	/**
	 * The dxf group has the same shape as rfsf: a number and two outcomes.
	 */
	public TextView dxf_number;
	public TextView dxf_win;
	public TextView dxf_win_sp;
	public ImageView dxf_win_gou;
	public TextView dxf_beat;
	public TextView dxf_beat_sp;
	public ImageView dxf_beat_gou;
	
	/**
	 * The sf group has two outcomes and no number field, and it declares the _gou image before the
	 * _sp text.
	 */
	public TextView sf_win;
	public ImageView sf_win_gou;
	public TextView sf_win_sp;
	
	public TextView sf_beat;
	public ImageView sf_beat_gou;
	public TextView sf_beat_sp;
	
	/**
	 * The sfc group has a number and three outcomes (win, ping and beat), each with its label,
	 * _gou image and _sp text.
	 */
	public TextView sfc_number;
	public TextView sfc_win;
	public ImageView sfc_win_gou;
	public TextView sfc_win_sp;
	public TextView sfc_ping;
	public ImageView sfc_ping_gou;
	public TextView sfc_ping_sp;
	public TextView sfc_beat;
	public ImageView sfc_beat_gou;
	public TextView sfc_beat_sp;
	/**
	 * These are three extra layouts for the sfc group only; no other group here has inner layouts.
	 */
	public LinearLayout sfc_linear1;
	public LinearLayout sfc_linear2;
	public LinearLayout sfc_linear3;
}
