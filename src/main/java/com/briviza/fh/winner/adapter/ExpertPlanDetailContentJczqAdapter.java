/*
 * Binds each PlanDetailContentBean of a football plan to a three-way row of home win, draw and
 * guest win, each slot with a label, odds and an icon. getView reuses the
 * PlanDetailContentViewHolder kept in a recycled row's tag, then writes the team names, odds,
 * match line and recommendation, and resets the icons and enabled state. It styles the three slots
 * with setItemStyle and only then puts the score into the middle slot. The adapter keeps the
 * caller's list, which must be non-null.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.PlanDetailContentViewHolder;
import com.briviza.fh.winner.bean.PlanDetailContentBean;
import com.briviza.fh.winner.enums.GameResultEnum;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpertPlanDetailContentJczqAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * The constructor replaces this with the caller's list, not a copy, so edits to that list
	 * reach this adapter once it is notified.
	 */
	public List<PlanDetailContentBean> data = new ArrayList<PlanDetailContentBean>();

	public ExpertPlanDetailContentJczqAdapter(Context context, List<PlanDetailContentBean> listItem) {
		super();
		this.data = listItem;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanDetailContentViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the item root's layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.activity_plan_detail_content_jczq_item, null);
			holder = new PlanDetailContentViewHolder();
			holder.linearHomeTeam = (RelativeLayout) convertView.findViewById(R.id.plan_detail_content_item_linear_home_team);
			holder.linearPing = (RelativeLayout) convertView.findViewById(R.id.plan_detail_content_item_linear_ping);
			holder.linearGuestTeam = (RelativeLayout) convertView.findViewById(R.id.plan_detail_content_item_linear_guest_team);
			holder.homeTeam = (TextView) convertView.findViewById(R.id.plan_detail_content_item_home_team);
			holder.ping = (TextView) convertView.findViewById(R.id.plan_detail_content_item_ping);
			holder.guestTeam = (TextView) convertView.findViewById(R.id.plan_detail_content_item_guest_team);
			holder.homeSp = (TextView) convertView.findViewById(R.id.plan_detail_content_item_home_team_sp);
			holder.pingSp = (TextView) convertView.findViewById(R.id.plan_detail_content_item_ping_sp);
			holder.guestSp = (TextView) convertView.findViewById(R.id.plan_detail_content_item_guest_team_sp);
			holder.homeGou = (ImageView) convertView.findViewById(R.id.plan_detail_content_item_home_team_gou);
			holder.pingGou = (ImageView) convertView.findViewById(R.id.plan_detail_content_item_ping_gou);
			holder.guestGou = (ImageView) convertView.findViewById(R.id.plan_detail_content_item_guest_team_gou);
			holder.time = (TextView) convertView.findViewById(R.id.plan_detail_content_item_time);
			holder.recommend = (TextView) convertView.findViewById(R.id.plan_detail_content_item_recommend);
			convertView.setTag(holder);
		} else {
			holder = (PlanDetailContentViewHolder) convertView.getTag();
		}
		PlanDetailContentBean bean = data.get(position);
		// Team names pass through Html.fromHtml, so markup in them is rendered; the empty-string
		// prefix shows a null name as the word null.
		holder.homeTeam.setText(Html.fromHtml("" + bean.homeTeam));
		holder.guestTeam.setText(Html.fromHtml("" + bean.guestTeam));
		holder.homeSp.setText("" + bean.homeWinSp);
		holder.pingSp.setText("" + bean.pingSp);
		holder.guestSp.setText("" + bean.guestWinSp);
		// League name, match number and the formatted time share one line, separated by single
		// spaces.
		holder.time.setText(bean.leagueName + " " + bean.viewNo + " " + TimeUtil.getHourAndMinute(bean.time));
		holder.recommend.setText(Html.fromHtml(bean.recommend));

		// Every icon is hidden and every slot enabled before styling. No code in this adapter
		// disables a slot, so each row ends up with all three slots enabled.
		holder.homeGou.setVisibility(View.GONE);
		holder.pingGou.setVisibility(View.GONE);
		holder.guestGou.setVisibility(View.GONE);
		holder.linearHomeTeam.setEnabled(true);
		holder.linearPing.setEnabled(true);
		holder.linearGuestTeam.setEnabled(true);

		// Each slot pairs its recommend flag with the result it stands for: HOME_WIN for the home
		// slot, PING for the middle slot, GUEST_WIN for the guest slot. Since result equals at
		// most one of these, at most one slot per row gets winLottery true.
		setItemStyle(bean.recommendHomeWin, bean.openLottery, bean.result == GameResultEnum.HOME_WIN, holder.homeTeam, holder.homeSp, holder.homeGou);
		setItemStyle(bean.recommendPing, bean.openLottery, bean.result == GameResultEnum.PING, holder.ping, holder.pingSp, holder.pingGou);
		setItemStyle(bean.recommendGuestWin, bean.openLottery, bean.result == GameResultEnum.GUEST_WIN, holder.guestTeam, holder.guestSp, holder.guestGou);

		// When a score exists it takes the middle slot's text. It keeps the colour that slot's
		// setItemStyle call gave it. Without one the slot is emptied, as a fresh row has it, so a
		// recycled row drops the score of the game it showed before.
		if (FunctionUtil.strNotNull(bean.score)) {
			holder.ping.setText("" + bean.score);
		} else {
			holder.ping.setText("");
		}

		return convertView;
	}

	/**
	 * Colours one slot and picks its icon. A recommended slot always shows an icon: the win
	 * drawable in the base colour when opened and matched, gou_gray in grey when opened and
	 * missed, gou_red in the base colour before opening. A slot that was not recommended never
	 * shows one and ignores openLottery, taking the base colour on a matching result and otherwise
	 * a white label over grey odds. Example: an opened plan that recommended only home win and
	 * ended in a draw greys the home slot with gou_gray and colours the middle slot without an
	 * icon.
	 */
	private void setItemStyle(boolean recommend, boolean openLottery, boolean winLottery, TextView team, TextView sp, ImageView gou) {
		if (recommend) {
			if (openLottery) {
				if (winLottery) {
					team.setTextColor(context.getResources().getColor(R.color.public_base_color));
					sp.setTextColor(context.getResources().getColor(R.color.public_base_color));
					gou.setVisibility(View.VISIBLE);
					gou.setImageResource(R.drawable.ic_expert_plan_detail_win);
				} else {
					team.setTextColor(context.getResources().getColor(R.color.text_color_999999));
					sp.setTextColor(context.getResources().getColor(R.color.text_color_999999));
					gou.setVisibility(View.VISIBLE);
					gou.setImageResource(R.drawable.ic_expert_plan_detail_gou_gray);
				}
			} else {
				team.setTextColor(context.getResources().getColor(R.color.public_base_color));
				sp.setTextColor(context.getResources().getColor(R.color.public_base_color));
				gou.setVisibility(View.VISIBLE);
				gou.setImageResource(R.drawable.ic_expert_plan_detail_gou_red);
			}
		} else {
			if (winLottery) {
				team.setTextColor(context.getResources().getColor(R.color.public_base_color));
				sp.setTextColor(context.getResources().getColor(R.color.public_base_color));
				gou.setVisibility(View.GONE);
			} else {
				team.setTextColor(context.getResources().getColor(R.color.white));
				sp.setTextColor(context.getResources().getColor(R.color.text_color_999999));
				gou.setVisibility(View.GONE);
			}
		}
	}
}
