/*
 * Binds a list of MasterDetailJczqBean items to list rows in the same way as the sibling adapter.
 * A row is inflated only when no recycled view is given, and its widgets are cached in a
 * MasterDetailChildJczqViewHolder kept as the view's tag. Each row fills a match header in its
 * natural home/guest order, then four optional sections: dg and dgrq with three options each, and
 * yp and dxq with two. The adapter-wide haveBuy flag, read at bind time by setGou, decides whether
 * the recommended options are ticked and coloured.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.MasterDetailChildJczqViewHolder;
import com.briviza.fh.winner.bean.MasterDetailJczqBean;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.List;

/**
 * 优胜方案详细页面的彩种adapter
 */
public class MasterDetailJingCaiZuQiuAdapter extends BaseAdapter {
	/**
	 * Must be non-null whenever getCount reports rows, because getView calls get on it without a
	 * check.
	 */
	public List<MasterDetailJczqBean> jcListData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Public, so it can be changed after construction. Only rows bound afterwards reflect the new
	 * value.
	 */
	public boolean haveBuy;

	public MasterDetailJingCaiZuQiuAdapter(Context context, List<MasterDetailJczqBean> jcListData,
			boolean haveBuy) {
		this.context = context;
		this.jcListData = jcListData;
		this.haveBuy = haveBuy;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Treats a null list the same as an empty one and reports zero rows.
		if (jcListData != null && jcListData.size() != 0) {
			return jcListData.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the visibility and colours of its previous row, so every branch
		// below resets both states.
		MasterDetailChildJczqViewHolder holder = null;
		if (convertView == null) {
			// The null parent means the ListView, not the XML root, decides the row's layout
			// params.
			convertView = mInflater.inflate(R.layout.activity_master_detail_child_jczq_item, null);
			holder = new MasterDetailChildJczqViewHolder();
			holder.linear_top = (LinearLayout) convertView
					.findViewById(R.id.master_detail_group_item_linear_top);
			holder.home_team = (TextView) convertView
					.findViewById(R.id.master_detail_group_item_home_team);
			holder.home = (TextView) convertView.findViewById(R.id.master_detail_group_item_home);
			holder.category = (TextView) convertView
					.findViewById(R.id.master_detail_group_item_category);
			holder.time = (TextView) convertView.findViewById(R.id.master_detail_group_item_time);
			holder.guest_team = (TextView) convertView
					.findViewById(R.id.master_detail_group_item_guest_team);
			holder.guest = (TextView) convertView.findViewById(R.id.master_detail_group_item_guest);

			holder.is_showing = (ImageButton) convertView
					.findViewById(R.id.master_detail_group_item_is_showing);

			holder.linear_dg = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jczq_item_linear_dg);
			holder.linear_dgrq = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jczq_item_linear_dgrq);
			holder.linear_yp = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jczq_item_linear_yp);
			holder.linear_dxq = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jczq_item_linear_dxq);

			holder.dg_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_win);
			holder.dg_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_win_sp);
			holder.dg_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_win_gou);
			holder.dg_ping = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_ping);
			holder.dg_ping_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_ping_sp);
			holder.dg_ping_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_ping_gou);
			holder.dg_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_beat);
			holder.dg_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_beat_sp);
			holder.dg_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dg_beat_gou);

			holder.dgrq_number = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_number);
			holder.dgrq_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_win);
			holder.dgrq_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_win_sp);
			holder.dgrq_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_win_gou);
			holder.dgrq_ping = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_ping);
			holder.dgrq_ping_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_ping_sp);
			holder.dgrq_ping_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_ping_gou);
			holder.dgrq_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_beat);
			holder.dgrq_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_beat_sp);
			holder.dgrq_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dgrq_beat_gou);

			holder.yp_number = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_yp_number);
			holder.yp_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_yp_win);
			holder.yp_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_yp_win_sp);
			holder.yp_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_yp_win_gou);
			holder.yp_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_yp_beat);
			holder.yp_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_yp_beat_sp);
			holder.yp_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_yp_beat_gou);

			holder.dxq_number = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dxq_number);
			holder.dxq_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dxq_win);
			holder.dxq_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dxq_win_sp);
			holder.dxq_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dxq_win_gou);
			holder.dxq_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dxq_beat);
			holder.dxq_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dxq_beat_sp);
			holder.dxq_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jczq_item_dxq_beat_gou);

			// The tag carries the holder to later calls that reuse this view.
			convertView.setTag(holder);
		} else {
			holder = (MasterDetailChildJczqViewHolder) convertView.getTag();
		}

		// A null bean returns the recycled view unchanged, so it still shows the previous row's
		// content.
		MasterDetailJczqBean bean = jcListData.get(position);
		if (bean != null) {
			if (bean.groupBean != null) {
				// Unlike the sibling adapter, home fields go to the home widgets here, with no
				// swap.
				holder.home_team.setText("" + bean.groupBean.homeTeam);
				holder.home.setText("" + bean.groupBean.home);
				holder.category.setText(bean.groupBean.raceNo + "/" + bean.groupBean.leagueName);
				// Drops the first five characters of any time longer than five, so a 16-character
				// value keeps its last 11. Shorter or failed values are shown as-is, with null
				// rendered as "null".
				if (FunctionUtil.strNotNull(bean.groupBean.matchTime)
						&& bean.groupBean.matchTime.length() > 5) {
					holder.time.setText("" + bean.groupBean.matchTime.substring(5));
				} else {
					holder.time.setText("" + bean.groupBean.matchTime);
				}

				holder.guest_team.setText("" + bean.groupBean.guestTeam);
				holder.guest.setText("" + bean.groupBean.guest);
			}

			// A section with three options: win, ping and beat odds, each passed through setGou.
			if (bean.haveDg) {
				holder.linear_dg.setVisibility(View.VISIBLE);
				holder.dg_win_sp.setText("" + bean.dgWinSp);
				holder.dg_ping_sp.setText("" + bean.dgPingSp);
				holder.dg_beat_sp.setText("" + bean.dgBeatSp);
				setGou(bean.dgWinCheck, holder.dg_win_gou, holder.dg_win, holder.dg_win_sp);
				setGou(bean.dgPingCheck, holder.dg_ping_gou, holder.dg_ping, holder.dg_ping_sp);
				setGou(bean.dgBeatCheck, holder.dg_beat_gou, holder.dg_beat, holder.dg_beat_sp);
			} else {
				holder.linear_dg.setVisibility(View.GONE);
			}
			// Same three-option layout as dg, plus a number shown in parentheses, for example 1
			// becomes "(1)".
			if (bean.haveDgrq) {
				holder.linear_dgrq.setVisibility(View.VISIBLE);
				holder.dgrq_win_sp.setText("" + bean.dgrqWinSp);
				holder.dgrq_ping_sp.setText("" + bean.dgrqPingSp);
				holder.dgrq_beat_sp.setText("" + bean.dgrqBeatSp);
				holder.dgrq_number.setText("(" + bean.dgrqNumber + ")");
				setGou(bean.dgrqWinCheck, holder.dgrq_win_gou, holder.dgrq_win, holder.dgrq_win_sp);
				setGou(bean.dgrqPingCheck, holder.dgrq_ping_gou, holder.dgrq_ping,
						holder.dgrq_ping_sp);
				setGou(bean.dgrqBeatCheck, holder.dgrq_beat_gou, holder.dgrq_beat,
						holder.dgrq_beat_sp);
			} else {
				holder.linear_dgrq.setVisibility(View.GONE);
			}
			// A two-option section. Only win and beat are filled, and the number is wrapped in
			// parentheses.
			if (bean.haveYp) {
				holder.linear_yp.setVisibility(View.VISIBLE);
				holder.yp_win_sp.setText("" + bean.ypWinSp);
				holder.yp_beat_sp.setText("" + bean.ypBeatSp);
				holder.yp_number.setText("(" + bean.ypNumber + ")");
				setGou(bean.ypWinCheck, holder.yp_win_gou, holder.yp_win, holder.yp_win_sp);
				setGou(bean.ypBeatCheck, holder.yp_beat_gou, holder.yp_beat, holder.yp_beat_sp);
			} else {
				holder.linear_yp.setVisibility(View.GONE);
			}
			// Same shape as yp. Hiding it when haveDxq is false stops a recycled row from showing
			// stale values.
			if (bean.haveDxq) {
				holder.linear_dxq.setVisibility(View.VISIBLE);
				holder.dxq_win_sp.setText("" + bean.dxqWinSp);
				holder.dxq_beat_sp.setText("" + bean.dxqBeatSp);
				holder.dxq_number.setText("(" + bean.dxqNumber + ")");
				setGou(bean.dxqWinCheck, holder.dxq_win_gou, holder.dxq_win, holder.dxq_win_sp);
				setGou(bean.dxqBeatCheck, holder.dxq_beat_gou, holder.dxq_beat, holder.dxq_beat_sp);
			} else {
				holder.linear_dxq.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * The tick shows and both texts turn orange only when haveBuy and recommend are both true. In
	 * every other case the tick goes INVISIBLE, keeping its layout space, and the colours return
	 * to white text and grey odds, which clears any highlight left on a recycled row.
	 */
	private void setGou(boolean recommend, ImageView ivGou, TextView tvText, TextView tvSp) {
		if (haveBuy && recommend) {
			ivGou.setVisibility(View.VISIBLE);
			tvText.setTextColor(Color.parseColor("#ff8800"));
			tvSp.setTextColor(Color.parseColor("#ff8800"));
		} else {
			ivGou.setVisibility(View.INVISIBLE);
			tvText.setTextColor(Color.parseColor("#FFFFFF"));
			tvSp.setTextColor(Color.parseColor("#999999"));
		}
	}
}
