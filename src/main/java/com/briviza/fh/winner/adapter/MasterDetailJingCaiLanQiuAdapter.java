/*
 * Binds a list of MasterDetailJclqBean items to list rows for a detail screen. getView inflates
 * the row layout only when no recycled view is passed in, and caches every widget lookup in a
 * MasterDetailChildJclqViewHolder stored as the view's tag. Each row fills a match header, with
 * the home and guest sides swapped, and then four optional sections (sf, rfsf, sfc, dxf), each
 * shown or hidden by the bean's have flags. The adapter-wide haveBuy flag is read at bind time.
 * setGou uses it to decide whether recommended picks are highlighted, and the sfc section uses it
 * to choose between listing its items and showing a pay-first prompt.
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
import com.briviza.fh.winner.adapter.viewholder.MasterDetailChildJclqViewHolder;
import com.briviza.fh.winner.bean.MasterDetailJclqBean;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.List;

/**
 * 优胜方案详细页面的彩种adapter
 */
public class MasterDetailJingCaiLanQiuAdapter extends BaseAdapter {
	/**
	 * Public and replaceable from outside. getCount tolerates a null list, but getView indexes it
	 * directly, so it must be non-null whenever the count is above zero.
	 */
	public List<MasterDetailJclqBean> jcListData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Read on every bind rather than cached per row, so a change only reaches rows that are bound
	 * again afterwards.
	 */
	public boolean haveBuy;

	public MasterDetailJingCaiLanQiuAdapter(Context context, List<MasterDetailJclqBean> jcListData,
			boolean haveBuy) {
		this.context = context;
		this.jcListData = jcListData;
		this.haveBuy = haveBuy;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so the list shows nothing instead of throwing.
		if (jcListData != null && jcListData.size() != 0) {
			return jcListData.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean; a caller that needs the data must read
		// jcListData.get(position) itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every section below sets visibility in both branches because a recycled view still
		// carries the state of the row it last showed.
		MasterDetailChildJclqViewHolder holder = null;
		if (convertView == null) {
			// With a null parent, the root's layout params from the XML are not applied; the
			// ListView supplies its own defaults.
			convertView = mInflater.inflate(R.layout.activity_master_detail_child_jclq_item, null);
			holder = new MasterDetailChildJclqViewHolder();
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

			holder.linear_sf = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jclq_item_linear_sf);
			holder.linear_rfsf = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jclq_item_linear_rfsf);
			holder.linear_dxf = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jclq_item_linear_dxf);
			holder.linear_sfc = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jclq_item_linear_sfc);

			holder.sf_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sf_win);
			holder.sf_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sf_win_sp);
			holder.sf_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sf_win_gou);
			holder.sf_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sf_beat);
			holder.sf_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sf_beat_sp);
			holder.sf_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sf_beat_gou);

			holder.rfsf_number = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_rfsf_number);
			holder.rfsf_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_rfsf_win);
			holder.rfsf_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_rfsf_win_sp);
			holder.rfsf_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_rfsf_win_gou);
			holder.rfsf_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_rfsf_beat);
			holder.rfsf_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_rfsf_beat_sp);
			holder.rfsf_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_rfsf_beat_gou);

			holder.sfc_number = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_number);
			holder.sfc_linear1 = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_linear1);
			holder.sfc_linear2 = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_linear2);
			holder.sfc_linear3 = (LinearLayout) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_linear3);
			holder.sfc_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_win);
			holder.sfc_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_win_sp);
			holder.sfc_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_win_gou);
			holder.sfc_ping = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_ping);
			holder.sfc_ping_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_ping_sp);
			holder.sfc_ping_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_ping_gou);
			holder.sfc_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_beat);
			holder.sfc_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_beat_sp);
			holder.sfc_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_sfc_beat_gou);

			holder.dxf_number = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_dxf_number);
			holder.dxf_win = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_dxf_win);
			holder.dxf_win_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_dxf_win_sp);
			holder.dxf_win_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_dxf_win_gou);
			holder.dxf_beat = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_dxf_beat);
			holder.dxf_beat_sp = (TextView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_dxf_beat_sp);
			holder.dxf_beat_gou = (ImageView) convertView
					.findViewById(R.id.master_detail_child_jclq_item_dxf_beat_gou);
			// Stores the holder so the reuse branch below can get the widgets back without calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (MasterDetailChildJclqViewHolder) convertView.getTag();
		}

		// If the bean is null, the recycled view is returned untouched and keeps showing whatever
		// row it displayed before.
		MasterDetailJclqBean bean = jcListData.get(position);
		if (bean != null) {
			// A null groupBean leaves the header text from any earlier row in place.
			if (bean.groupBean != null) {
				// The home widgets receive the guest fields, and the guest widgets receive the
				// home fields further down.
				holder.home_team.setText("" + bean.groupBean.guestTeam);// 主客交换
				holder.home.setText("" + bean.groupBean.guest);
				holder.category.setText(bean.groupBean.raceNo + "/" + bean.groupBean.leagueName);
				// Times longer than five characters lose their first five, so a 16-character value
				// shows its last 11. Otherwise the raw value is shown, which is the text "null"
				// when matchTime is null.
				if (FunctionUtil.strNotNull(bean.groupBean.matchTime)
						&& bean.groupBean.matchTime.length() > 5) {
					holder.time.setText("" + bean.groupBean.matchTime.substring(5));
				} else {
					holder.time.setText("" + bean.groupBean.matchTime);
				}

				holder.guest_team.setText("" + bean.groupBean.homeTeam);
				holder.guest.setText("" + bean.groupBean.home);
			}

			if (bean.haveSf) {
				holder.linear_sf.setVisibility(View.VISIBLE);
				// String concatenation accepts any odds type and turns a null into the text
				// "null".
				holder.sf_win_sp.setText("" + bean.sfWinSp);
				holder.sf_beat_sp.setText("" + bean.sfBeatSp);

				setGou(bean.sfWinCheck, holder.sf_win_gou, holder.sf_win, holder.sf_win_sp);
				setGou(bean.sfBeatCheck, holder.sf_beat_gou, holder.sf_beat, holder.sf_beat_sp);
			} else {
				holder.linear_sf.setVisibility(View.GONE);
			}

			if (bean.haveRfsf) {
				holder.linear_rfsf.setVisibility(View.VISIBLE);
				// The number is wrapped in parentheses, so -5.5 shows as "(-5.5)".
				holder.rfsf_number.setText("(" + bean.rfsfNumber + ")");
				holder.rfsf_win_sp.setText("" + bean.rfsfWinSp);
				holder.rfsf_beat_sp.setText("" + bean.rfsfBeatSp);

				setGou(bean.rfsfWinCheck, holder.rfsf_win_gou, holder.rfsf_win, holder.rfsf_win_sp);
				setGou(bean.rfsfBeatCheck, holder.rfsf_beat_gou, holder.rfsf_beat,
						holder.rfsf_beat_sp);
			} else {
				holder.linear_rfsf.setVisibility(View.GONE);
			}

			if (bean.haveSfc) {
				holder.linear_sfc.setVisibility(View.VISIBLE);
				// The number line collapses entirely when sfcNumber is empty, instead of showing
				// blank space.
				if (FunctionUtil.strNotNull(bean.sfcNumber)) {
					holder.sfc_number.setVisibility(View.VISIBLE);
					holder.sfc_number.setText("" + bean.sfcNumber);
				} else {
					holder.sfc_number.setVisibility(View.GONE);
				}
				// In paid mode, all three item rows are hidden first and then each is re-shown
				// only if its slot is non-null. sfcItems must therefore be non-null and hold at
				// least three slots.
				if (haveBuy) {
					holder.sfc_linear1.setVisibility(View.GONE);
					holder.sfc_linear2.setVisibility(View.GONE);
					holder.sfc_linear3.setVisibility(View.GONE);
					if (bean.sfcItems[0] != null) {
						holder.sfc_linear1.setVisibility(View.VISIBLE);
						// This is made visible again because the unpaid branch hides it, and a
						// recycled view may still be in that state.
						holder.sfc_win_sp.setVisibility(View.VISIBLE);
						holder.sfc_win.setText(bean.sfcItems[0].value);
						holder.sfc_win_sp.setText(bean.sfcItems[0].sp);
						setGou(bean.sfcItems[0].recommend, holder.sfc_win_gou, holder.sfc_win,
								holder.sfc_win_sp);
					}
					if (bean.sfcItems[1] != null) {
						holder.sfc_linear2.setVisibility(View.VISIBLE);
						holder.sfc_ping.setText(bean.sfcItems[1].value);
						holder.sfc_ping_sp.setText(bean.sfcItems[1].sp);
						setGou(bean.sfcItems[1].recommend, holder.sfc_ping_gou, holder.sfc_ping,
								holder.sfc_ping_sp);
					}
					if (bean.sfcItems[2] != null) {
						holder.sfc_linear3.setVisibility(View.VISIBLE);
						holder.sfc_beat.setText(bean.sfcItems[2].value);
						holder.sfc_beat_sp.setText(bean.sfcItems[2].sp);
						setGou(bean.sfcItems[2].recommend, holder.sfc_beat_gou, holder.sfc_beat,
								holder.sfc_beat_sp);
					}
				} else {
					// In unpaid mode, the first item row is reused to show a pay-first prompt. Its
					// odds and tick are hidden, and the other two rows are collapsed.
					holder.sfc_win.setText("支付后查看推荐结果");
					holder.sfc_win_sp.setVisibility(View.GONE);
					holder.sfc_win_gou.setVisibility(View.GONE);
					holder.sfc_linear2.setVisibility(View.GONE);
					holder.sfc_linear3.setVisibility(View.GONE);
				}
			} else {
				holder.linear_sfc.setVisibility(View.GONE);
			}

			// The number is wrapped in parentheses and set after the odds. Visibility is again set
			// in both branches for recycled views.
			if (bean.haveDxf) {
				holder.linear_dxf.setVisibility(View.VISIBLE);
				holder.dxf_win_sp.setText("" + bean.dxfWinSp);
				holder.dxf_beat_sp.setText("" + bean.dxfBeatSp);
				holder.dxf_number.setText("(" + bean.dxfNumber + ")");

				setGou(bean.dxfWinCheck, holder.dxf_win_gou, holder.dxf_win, holder.dxf_win_sp);
				setGou(bean.dxfBeatCheck, holder.dxf_beat_gou, holder.dxf_beat, holder.dxf_beat_sp);
			} else {
				holder.linear_dxf.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Highlights an option only when the plan is bought and the option is recommended. Otherwise
	 * the tick becomes INVISIBLE, which keeps its space so the columns stay aligned, and the
	 * colours reset to white text and grey odds so a recycled row never keeps an old highlight.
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
