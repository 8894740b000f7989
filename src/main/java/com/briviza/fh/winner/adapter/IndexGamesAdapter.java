/*
 * Turns a list of expert plan entries into rows for a list view. Each getView call inflates a row
 * or reuses a recycled one. Child views are cached in an IndexGameViewHolder kept as the row's
 * tag, then filled from the plan at that position. The rows take one of two shapes: single-pass
 * plans show the last race's teams, and other plans show their title and deadline. Basketball
 * (JJ_LC) plans also get different type labels. Tapping a row opens ExpertPlanDetailActivity with
 * the plan number and SINGLE or SERIES, using the same single-pass test as the layout.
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
import com.briviza.fh.winner.entity.IndexEntity;
import com.briviza.fh.winner.enums.PlanTypeEnum;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class IndexGamesAdapter extends BaseAdapter {
    /**
     * Stored as given, not copied; a null list is treated as empty by getCount.
     */
    private List<IndexEntity.PlanListObject> planList;
    private Context mContext;

    DecimalFormat df = new DecimalFormat("######0");
    private LayoutInflater mInflater;

    public IndexGamesAdapter(Context context, List<IndexEntity.PlanListObject> planList) {
        this.mContext = context;
        this.planList = planList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Null and empty both give zero rows, so getView is only asked for positions that exist in
        // the list.
        return planList != null && planList.size() != 0 ? planList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        IndexGameViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tab_fragment_index_content_game_item, null);
            viewHolder = new IndexGameViewHolder();

            viewHolder.index = (TextView) convertView.findViewById(R.id.game_item_index);
            viewHolder.gameType = (TextView) convertView.findViewById(R.id.game_item_game_type);
            viewHolder.winTypeLine = convertView.findViewById(R.id.game_item_win_type_line);
            viewHolder.winType = (TextView) convertView.findViewById(R.id.game_item_win_type);
            viewHolder.teams = (TextView) convertView.findViewById(R.id.game_item_game_teams);
            viewHolder.addressTime = (TextView) convertView.findViewById(R.id.game_item_game_address_time);
            viewHolder.gameTip = (TextView) convertView.findViewById(R.id.game_item_tip);
            viewHolder.money = (TextView) convertView.findViewById(R.id.game_item_money);

            viewHolder.statu = (ImageView) convertView.findViewById(R.id.game_item_statu);
            viewHolder.visitor = (TextView) convertView.findViewById(R.id.game_item_visitor);

            // Storing the holder as the tag lets later binds of this recycled view skip the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndexGameViewHolder) convertView.getTag();
        }

        // Shows the zero-based position, so the first row reads "0".
        viewHolder.index.setText("" + position);
        // Hidden on every bind, so no row ever shows the status image, whatever the view showed
        // before recycling.
        viewHolder.statu.setVisibility(View.GONE);

        final IndexEntity.PlanListObject bean = planList.get(position);
        if (bean != null) {
            // For basketball the label is a fixed prefix plus the play type's description in a
            // fixed color, and the win-type line and text are hidden.
            if (bean.lotteryType != null && "JJ_LC".equals(bean.lotteryType.name)) {
                viewHolder.gameType.setText("篮球" + bean.playType.desc);
                viewHolder.gameType.setTextColor(mContext.getResources().getColor(
                        R.color.pass_type_n_1));
                viewHolder.winTypeLine.setVisibility(View.GONE);
                viewHolder.winType.setVisibility(View.GONE);
            } else {

                // Every non-basketball row sets the label color through setPassType and shows the
                // win-type views again. This is needed because a recycled view may have had them
                // hidden by a basketball row.
                FunctionUtil.setPassType(mContext, viewHolder.gameType,
                        bean.passType.name);

                viewHolder.winTypeLine.setVisibility(View.VISIBLE);
                viewHolder.winType.setVisibility(View.VISIBLE);
                viewHolder.winType.setText(FunctionUtil.getPlanType(bean.planType.name));
            }

            // Single-pass plans describe one concrete match. All other plans are described by
            // their title and first stop time instead.
            if (FunctionUtil.passTypeIsDanGuan(bean.passType.name)) {
                if (bean.lastRaces != null) {

                    // Basketball lists the guest team first. Football lists the home team first.
                    // For JJ_LC_RFSF the handicap follows the home team.
                    if (bean.lotteryType != null && "JJ_LC".equals(bean.lotteryType.name)) {
                        if ("JJ_LC_RFSF".equals(bean.playType.name)) {
                            viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.guestTeam
                                    + " VS " + bean.lastRaces.homeTeam
                                    + FunctionUtil.getJclqConcede(bean.lastRaces.rfsfConcede)));
                        } else {
                            viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.guestTeam
                                    + " VS " + bean.lastRaces.homeTeam));
                        }
                    } else {
                        // Only the RQSPF play type appends the handicap to the home team; other
                        // football play types show the plain pairing.
                        if ("RQSPF".equals(bean.playType.name)) {
                            viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.homeTeam
                                    + FunctionUtil.getConcede(bean.lastRaces.concede)
                                    + " VS " + bean.lastRaces.guestTeam));
                        } else {
                            viewHolder.teams.setText(Html.fromHtml(bean.lastRaces.homeTeam
                                    + " VS " + bean.lastRaces.guestTeam));
                        }

                    }

                    // The league name, then the match time trimmed by TimeUtil.deleteNM, then a
                    // fixed suffix.
                    viewHolder.addressTime.setText(bean.lastRaces.leagueName + " " + TimeUtil.deleteNM(bean.lastRaces.matchTime) + "开赛");
                } else {
                    // Without a last race the lines stay empty, not with a recycled row's match.
                    viewHolder.teams.setText("");
                    viewHolder.addressTime.setText("");
                }
                // In single-pass rows the tip line always carries the title, since the teams line
                // is taken by the match.
                viewHolder.gameTip.setText(bean.title);

            } else {
                viewHolder.teams.setText(bean.title);
                // Uses the first stop time rather than a match time, with a different fixed
                // suffix.
                viewHolder.addressTime.setText(TimeUtil.deleteNM(bean.firstStopTime) + "截止");

                // Falls back to the title when strNotNull rejects the description, so the tip line
                // is never left with a recycled row's text.
                if (FunctionUtil.strNotNull(bean.description)) {
                    viewHolder.gameTip.setText(bean.description);
                } else {
                    viewHolder.gameTip.setText(bean.title);
                }
            }
            // Price text is formatted by FunctionUtil.setSalePrice; only the color is set here.
            FunctionUtil.setSalePrice(viewHolder.money, bean.salePrice);

            // The subscriber count is concatenated with a suffix, e.g. 12 becomes "12" followed by
            // the suffix text.
            viewHolder.visitor.setText(bean.subsCount + "人订阅");
            // A color state list lets the price color change with the view's pressed or selected
            // state rather than being one fixed color.
            viewHolder.money.setTextColor(mContext.getResources().getColorStateList(
                    R.color.tv_red_white_font_selector));

            // The listener is replaced on each bind and captures this position's bean, so a
            // recycled view opens the plan it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ExpertPlanDetailActivity.class);
                    intent.putExtra("planNo", bean.no);
                    // Repeats the test used for the layout, so a row drawn as a single match
                    // always opens as SINGLE.
                    if (FunctionUtil.passTypeIsDanGuan(bean.passType.name))
                        intent.putExtra("planType", PlanTypeEnum.SINGLE);
                    else
                        intent.putExtra("planType", PlanTypeEnum.SERIES);
                    mContext.startActivity(intent);
                }
            });

        }

        return convertView;
    }

}
