/*
 * Extends MasterDetailGroupViewHolder, so it inherits those header widgets, and adds four option
 * groups. Each group is one LinearLayout plus TextView and ImageView fields. Its field names match
 * MasterDetailChildJczqViewHolder one for one, so code written against one can be pointed at the
 * other without renaming, although neither class extends the other.
 */
package com.briviza.fh.winner.adapter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CopyOfMasterDetailChildJclqViewHolder extends MasterDetailGroupViewHolder{

	/**
	 * The four container layouts here are declared in a different order from
	 * MasterDetailChildJczqViewHolder, but the names are the same.
	 */
	public LinearLayout linear_yp;
	public LinearLayout linear_dgrq;
	public LinearLayout linear_dg;
	public LinearLayout linear_dxq;
	
	/**
	 * The yp group has a number field and two outcomes, win and beat; each outcome has a label, an
	 * _sp text and a _gou image.
	 */
	public TextView yp_number;
	public TextView yp_win;
	public TextView yp_win_sp;
	public ImageView yp_win_gou;
	public TextView yp_beat;
	public TextView yp_beat_sp;
	public ImageView yp_beat_gou;
	
	/**
	 * The dgrq group has a number field and three outcomes (win, ping and beat), each with the
	 * label, _sp and _gou trio.
	 */
	public TextView dgrq_number;
	public TextView dgrq_win;
	public TextView dgrq_win_sp;
	public ImageView dgrq_win_gou;
	public TextView dgrq_ping;
	public TextView dgrq_ping_sp;
	public ImageView dgrq_ping_gou;
	public TextView dgrq_beat;
	public TextView dgrq_beat_sp;
	public ImageView dgrq_beat_gou;
	
	/**
	 * The dg group has the same three outcomes as dgrq but no number field.
	 */
	public TextView dg_win;
	public TextView dg_win_sp;
	public ImageView dg_win_gou;
	public TextView dg_ping;
	public TextView dg_ping_sp;
	public ImageView dg_ping_gou;
	public TextView dg_beat;
	public TextView dg_beat_sp;
	public ImageView dg_beat_gou;
	
	/**
	 * The dxq group has two outcomes like yp, but the win _gou image is declared before its texts.
	 */
	public TextView dxq_number;
	public ImageView dxq_win_gou;
	public TextView dxq_win;
	public TextView dxq_win_sp;
	public TextView dxq_beat;
	public TextView dxq_beat_sp;
	public ImageView dxq_beat_gou;
}
