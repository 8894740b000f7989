/*
 * Binds each PlanDetailContentBean of a basketball plan to a two-sided row, with the left views
 * showing the guest team and the right views showing the home team. getView reuses the
 * PlanDetailContentViewHolder kept in a recycled row's tag and fills the text from the bean. It
 * then resets the icons and enabled state, and lets setItemStyle colour each side from three
 * flags: recommended, opened, and whether the game result matches that side. The adapter keeps the
 * caller's list, so that list must be non-null, and edits to it show once the adapter is notified.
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

public class ExpertPlanDetailContentJclqAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * The constructor replaces this with the caller's own list, not a copy, so getCount and
	 * getItem throw if that list is null.
	 */
	public List<PlanDetailContentBean> data = new ArrayList<PlanDetailContentBean>();

	public ExpertPlanDetailContentJclqAdapter(Context context, List<PlanDetailContentBean> listItem) {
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
		// The id is the row's position, so an id does not follow its bean when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PlanDetailContentViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the item root's layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.activity_plan_detail_content_jclq_item, null);
			holder = new PlanDetailContentViewHolder();
			holder.recommend = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_recommend);
			holder.result = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_result);
			holder.homeTeam = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_home_team);
			holder.guestTeam = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_guest_team);
			holder.viewNo = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_category);
			holder.time = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_time);
			holder.linearHomeTeam = (RelativeLayout) convertView.findViewById(R.id.plan_detail_content_jclq_item_linear_home_team);
			holder.linearGuestTeam = (RelativeLayout) convertView.findViewById(R.id.plan_detail_content_jclq_item_linear_guest_team);
			holder.homeWin = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_home_win);
			holder.guestWin = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_guest_win);
			holder.homeSp = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_home_team_sp);
			holder.guestSp = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_guest_team_sp);
			holder.homeGou = (ImageView) convertView.findViewById(R.id.plan_detail_content_jclq_item_home_team_gou);
			holder.guestGou = (ImageView) convertView.findViewById(R.id.plan_detail_content_jclq_item_guest_team_gou);
			holder.homeConcede = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_home_team_concede);
			holder.guestConcede = (TextView) convertView.findViewById(R.id.plan_detail_content_jclq_item_guest_team_concede);
			// The holder rides in the row's tag, so a recycled row skips every findViewById and
			// only reads the holder back.
			convertView.setTag(holder);
		} else {
			holder = (PlanDetailContentViewHolder) convertView.getTag();
		}
		PlanDetailContentBean bean = data.get(position);
		holder.recommend.setText(Html.fromHtml(bean.recommend));
		// A placeholder score appears when either side is recommended, else the line is empty. The
		// block below replaces it once the game is opened and has a score.
		if (bean.recommendHomeWin || bean.recommendGuestWin) {
			holder.result.setText("赛果：--:--");
		} else {
			holder.result.setText("");
		}
		// An opened game with an empty score keeps the text set above: the placeholder when a side
		// was recommended, otherwise nothing.
		if (bean.openLottery) {
			if (FunctionUtil.strNotNull(bean.score)) {
				holder.result.setText(Html.fromHtml("<font color='#fd9600'>赛果：" + bean.score + "</font>"));
			}
		}
		// The views named home take the guest team and the views named guest take the home team,
		// which matches the left-guest, right-home order; the win labels below are crossed the
		// same way.
		holder.homeTeam.setText("" + bean.guestTeam);
		holder.guestTeam.setText("" + bean.homeTeam);
		holder.viewNo.setText(bean.viewNo + "/" + bean.leagueName);
		holder.time.setText(TimeUtil.getHourAndMinute(bean.time));
		holder.homeWin.setText(bean.guestWin);
		holder.guestWin.setText(bean.homeWin);
		// The empty-string prefix turns a value of any type into text; a null reference would show
		// as the word null.
		holder.homeSp.setText("" + bean.homeWinSp);
		holder.guestSp.setText("" + bean.guestWinSp);

		// Each row starts with no icon and both sides enabled, so a recycled row keeps none of the
		// state its previous game left, and setItemStyle then sets each icon again.
		holder.homeGou.setVisibility(View.GONE);
		holder.guestGou.setVisibility(View.GONE);
		holder.linearHomeTeam.setEnabled(true);
		holder.linearGuestTeam.setEnabled(true);

		// The concede text goes to the right-hand slot, which shows the home team. A game without
		// one leaves the slot empty, not with a recycled row's value.
		if (FunctionUtil.strNotNull(bean.concede)) {
			holder.guestConcede.setText(bean.concede);
		} else {
			holder.guestConcede.setText("");
		}

		// The home team's flag and HOME_WIN drive the right-hand views, and the guest team's flag
		// and GUEST_WIN drive the left-hand views. Because result equals at most one value, at
		// most one side is coloured as the hit.
		setItemStyle(bean.recommendHomeWin, bean.openLottery, bean.result == GameResultEnum.HOME_WIN, holder.guestWin, holder.guestSp, holder.guestGou);
		setItemStyle(bean.recommendGuestWin, bean.openLottery, bean.result == GameResultEnum.GUEST_WIN, holder.homeWin, holder.homeSp, holder.homeGou);

		return convertView;
	}

	/**
	 * Colours one side's label and odds and picks its icon. For a recommended side, an opened win
	 * gives the base colour with the win drawable, an opened miss gives grey with gou_gray, and an
	 * unopened game gives the base colour with gou_red. For a side that was not recommended there
	 * is never an icon and openLottery is not read: a matching result alone gives the base colour,
	 * otherwise a white label over grey odds. Example: recommend true and openLottery false show
	 * gou_red whatever winLottery is.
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
