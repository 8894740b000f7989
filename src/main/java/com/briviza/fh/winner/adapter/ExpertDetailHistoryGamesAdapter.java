/*
 * Binds an expert's past plans to list rows, reusing each inflated row through an
 * IndexGameViewHolder kept in the view's tag. getView first picks the play-type label from the
 * lottery type. For single-pass plans it fills the match lines from the last race; for other plans
 * it uses the title and deadline. Last, it shows either a win/lost badge or a status text taken
 * from the plan result. Tapping a row opens ExpertPlanDetailActivity with that plan's number and a
 * HISTORY origin.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.IndexGameViewHolder;
import com.briviza.fh.winner.bean.PublicTypeBean;
import com.briviza.fh.winner.entity.ExpertHistoryPlanEntity;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.util.List;

/**
 * 专家详情界面-历史推单-列表Adapter
 */
public class ExpertDetailHistoryGamesAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Held by reference, so the caller's later edits show after notifyDataSetChanged; getCount and
	 * getView index straight into it, so it must be non-null.
	 */
	private List<ExpertHistoryPlanEntity.ExpertHistoryPlanObject> listData;

	public ExpertDetailHistoryGamesAdapter(Context context, List<ExpertHistoryPlanEntity.ExpertHistoryPlanObject> listData) {
		super();
		mContext = context;
		this.listData = listData;
		// One inflater from the given context serves every new row.
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself rather than the plan; code needing the plan reads listData
		// directly.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IndexGameViewHolder viewHolder;

		// A null convertView means there is no recycled row, so one is inflated and its children
		// looked up once; otherwise the holder cached in the tag is reused, skipping findViewById.
		if (convertView == null) {
			// Inflated with a null parent, so the item root's layout params are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.tab_fragment_index_content_game_item, null);

			viewHolder = new IndexGameViewHolder();

			viewHolder.index = (TextView) convertView.findViewById(R.id.game_item_index);//角标
			viewHolder.gameType = (TextView) convertView.findViewById(R.id.game_item_game_type);//玩法
			viewHolder.winTypeLine = convertView.findViewById(R.id.game_item_win_type_line);//胜负类型分割线
			viewHolder.winType = (TextView) convertView.findViewById(R.id.game_item_win_type);//胜负类型
			viewHolder.teams = (TextView) convertView.findViewById(R.id.game_item_game_teams);//比赛队伍
			viewHolder.addressTime = (TextView) convertView.findViewById(R.id.game_item_game_address_time);//比赛时间/地点
			viewHolder.gameTip = (TextView) convertView.findViewById(R.id.game_item_tip);//比赛Tip
			viewHolder.money = (TextView) convertView.findViewById(R.id.game_item_money);//钱
			viewHolder.statu = (ImageView) convertView.findViewById(R.id.game_item_statu);//状态
			viewHolder.visitor = (TextView) convertView.findViewById(R.id.game_item_visitor);//订阅人数

			convertView.setTag(viewHolder);
		} else{
			viewHolder = (IndexGameViewHolder) convertView.getTag();
		}

		ExpertHistoryPlanEntity.ExpertHistoryPlanObject bean = listData.get(position);
		// The corner index shows the zero-based position, e.g. the first row reads 0.
		viewHolder.index.setText("" + (position));
		// JJ_LC rows get a basketball label built from the play type and hide the win-type column.
		// Other types get a pass-type label and show the plan type. Each branch sets visibility
		// explicitly so a recycled row does not keep the other layout.
		if ("JJ_LC".equals(bean.lotteryType.name)){
			viewHolder.gameType.setText("篮球" + bean.playType.desc);
			viewHolder.gameType.setTextColor(mContext.getResources().getColor(R.color.pass_type_n_1));
			viewHolder.winTypeLine.setVisibility(View.GONE);
			viewHolder.winType.setVisibility(View.GONE);
		} else {
			FunctionUtil.setPassType(mContext, viewHolder.gameType, bean.passType.name);
			viewHolder.winTypeLine.setVisibility(View.VISIBLE);
			viewHolder.winType.setVisibility(View.VISIBLE);
			viewHolder.winType.setText(FunctionUtil.getPlanType(bean.planType.name));
		}
		// When passTypeIsDanGuan holds, the row shows the last race's teams and kickoff with the
		// title as tip. Otherwise the title takes the team line, the first stop time becomes a
		// deadline, and the description is the tip when it is non-empty.
		if (FunctionUtil.passTypeIsDanGuan(bean.passType.name)){
			if (bean.lastRaces != null){
				// Basketball lists the guest team first; the other branch lists the home team
				// first.
				if ("JJ_LC".equals(bean.lotteryType.name)){
					if ("JJ_LC_RFSF".equals(bean.playType.name)){
						// Team names pass through Html.fromHtml, so markup in them is rendered
						// rather than shown literally. The handicap follows the home team.
						viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.guestTeam + " VS " + bean.lastRaces.homeTeam + FunctionUtil.getJclqConcede(bean.lastRaces.rfsfConcede)));
					}else{
						viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.guestTeam + " VS " + bean.lastRaces.homeTeam));
					}
				} else {
					// Only RQSPF puts the concede figure right after the home team.
					if ("RQSPF".equals(bean.playType.name)){
						viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.homeTeam + FunctionUtil.getConcede(bean.lastRaces.concede) + " VS " + bean.lastRaces.guestTeam));
					}else{
						viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.homeTeam + " VS " + bean.lastRaces.guestTeam));
					}
				}

				// League name, then the match time passed through TimeUtil.deleteNM, then 开赛.
				viewHolder.addressTime.setText(bean.lastRaces.leagueName + " " + TimeUtil.deleteNM(bean.lastRaces.matchTime) + "开赛");
			} else {
				// Without a last race the lines stay empty, not with a recycled row's match.
				viewHolder.teams.setText("");
				viewHolder.addressTime.setText("");
			}
			viewHolder.gameTip.setText(bean.title);
		} else {
			viewHolder.teams.setText(bean.title);
			viewHolder.addressTime.setText(TimeUtil.deleteNM(bean.firstStopTime) + "截止");
			if (FunctionUtil.strNotNull(bean.description)) {
				viewHolder.gameTip.setText(bean.description);
			} else {
				viewHolder.gameTip.setText(bean.title);
			}
		}
		viewHolder.visitor.setText(bean.subsCount + "人订阅");

		// A null result or an empty name falls into the same 未开奖 text as an unrecognised name, so
		// only Win, Lost and Cancel change the look.
		PublicTypeBean planResult = listData.get(position).planResult;
		if (planResult != null && FunctionUtil.strNotNull(planResult.name)) {
			// Win and Lost hide the money text and show a badge. Cancel and the fallback hide the
			// badge and show colored text. Every branch sets both views, so a recycled row never
			// keeps the other state.
			if ("Win".equals(planResult.name)) {
				viewHolder.money.setVisibility(View.GONE);
				viewHolder.statu.setVisibility(View.VISIBLE);
				viewHolder.statu.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.expert_detail_game_state_win));
			} else if ("Lost".equals(planResult.name)) {
				viewHolder.money.setVisibility(View.GONE);
				viewHolder.statu.setVisibility(View.VISIBLE);
				viewHolder.statu.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.expert_detail_game_state_miss));
			} else if ("Cancel".equals(planResult.name)) {
				viewHolder.money.setVisibility(View.VISIBLE);
				viewHolder.money.setText(Html.fromHtml("<font color='#7d7d7d'>已取消</font>"));
				viewHolder.statu.setVisibility(View.GONE);
			} else {
				viewHolder.money.setVisibility(View.VISIBLE);
				viewHolder.money.setText(Html.fromHtml("<font color='#494949'>未开奖</font>"));
				viewHolder.statu.setVisibility(View.GONE);
			}
		} else{
			viewHolder.money.setVisibility(View.VISIBLE);
			viewHolder.money.setText(Html.fromHtml("<font color='#494949'>未开奖</font>"));
			viewHolder.statu.setVisibility(View.GONE);
		}

		// A new listener is set on each bind and captures this call's position, so a recycled row
		// opens the plan it currently shows; the plan number is read at click time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ExpertPlanDetailActivity.class);
				intent.putExtra("planNo", listData.get(position).no);
				// Tells the detail screen it was opened from the history list.
				intent.putExtra("from", OrderDetailFromEnum.HISTORY);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
}
