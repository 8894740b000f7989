/*
 * Shows prediction games as an expandable list. Each group is a heading string from groupData, and
 * each child row renders one BDPredictionGameBean from the inner list at the same index in
 * childData. The two lists are parallel, so childData needs one inner list per group title, or
 * getChildrenCount and getChildView index past its end. Group and child rows are inflated once and
 * then reused through view holders stored as the view tag. Each filled child row is also wired to
 * open BDPredictionDetailActivity for that game's plan number.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.BDPredictionGameViewHolder;
import com.briviza.fh.winner.adapter.viewholder.MySimpleViewHolder;
import com.briviza.fh.winner.bean.BDPredictionGameBean;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.MyString;
import com.briviza.fh.winner.util.TimeUtil;

import java.util.List;

public class BDPredictionGamesELAdapter extends BaseExpandableListAdapter {

    private LayoutInflater childInflater;
    private LayoutInflater groupInflater;
    /**
     * Both lists are public and are read again on every adapter callback, so callers can change
     * them in place and then call notifyDataSetChanged to redraw.
     */
    public List<List<BDPredictionGameBean>> childData;
    public List<String> groupData;
    private Context context;

    public BDPredictionGamesELAdapter(Context context, List<String> groupData,
                                      List<List<BDPredictionGameBean>> childData) {
        super();
        this.context = context;
        this.childData = childData;
        this.groupData = groupData;
        childInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the group index, so every child of a group reports the same id;
        // hasStableIds returns false, so the list does not treat these ids as identities.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // title view cached in a holder. Otherwise the holder saved in the tag is reused and no
        // findViewById call is repeated.
        MySimpleViewHolder holder = null;
        if (convertView == null) {
            convertView = groupInflater.inflate(
                    R.layout.tab_fragment_big_data_prediction_game_group_item,
                    null);
            holder = new MySimpleViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tab_fragment_big_data_prediction_group_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (MySimpleViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns a null group title into the text null rather
        // than failing.
        holder.text.setText("" + groupData.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child widget is looked up once per inflated row and kept in the holder; a recycled
        // row gets its holder back from the tag, and the fields are overwritten below.
        BDPredictionGameViewHolder holder = null;
        if (convertView == null) {
            convertView = childInflater.inflate(
                    R.layout.tab_fragment_big_data_prediction_game_child_item,
                    null);
            holder = new BDPredictionGameViewHolder();
            holder.no = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_no);
            holder.category = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_category);
            holder.time = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_time);
            holder.statu = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_statu);
            holder.home_team_logo = (ImageView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_home_team_logo);
            holder.home_team = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_home_team);
            holder.guest_team_logo = (ImageView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_guest_team_logo);
            holder.guest_team = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_guest_team);
            holder.probability = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_probability);
            holder.price = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_price);
            holder.join = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_join);
            holder.linearJoin = (LinearLayout) convertView
                    .findViewById(R.id.big_data_prediction_game_item_linear_join);
            holder.linearDetail = (LinearLayout) convertView
                    .findViewById(R.id.big_data_prediction_game_item_linear_detail);
            holder.win_check = (ImageView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_win_check);
            holder.win_sp = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_win_sp);
            holder.ping_check = (ImageView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_ping_check);
            holder.ping_sp = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_ping_sp);
            holder.beat_check = (ImageView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_beat_check);
            holder.beat_sp = (TextView) convertView
                    .findViewById(R.id.big_data_prediction_game_item_beat_sp);
            convertView.setTag(holder);
        } else {
            holder = (BDPredictionGameViewHolder) convertView.getTag();
        }

        // Only a non-null bean fills the row. For a null entry the freshly inflated or recycled
        // row is returned as it is, with any earlier texts and click listener.
        final BDPredictionGameBean bean = childData.get(groupPosition).get(childPosition);
        if (bean != null) {
            holder.no.setText("" + bean.viewNo);
            holder.category.setText("" + bean.category);
            // The time goes through TimeUtil.deleteNM and the price through
            // FunctionUtil.getSalePrice before display.
            holder.time.setText("" + TimeUtil.deleteNM(bean.time));
            holder.home_team.setText("" + bean.homeTeam);
            holder.guest_team.setText("" + bean.guestTeam);
            holder.price.setText("" + FunctionUtil.getSalePrice(bean.price));
            // The probability is wrapped in HTML so the number is drawn large and the percent sign
            // small; a formatted value of 65 shows as a big 65 followed by a small %.
            holder.probability.setText(Html.fromHtml("<big>" + FunctionUtil.getProbability(bean.probability) + "</big>" + "<small>%</small>"));

            // The subscriber count is shown only when join passes FunctionUtil.strNotNull and
            // parses above 10; for example, 11 is shown while 10 or 3 stays hidden. The text is
            // set in both branches, so a reused row holds the current game's count even while
            // hidden. A join that passes strNotNull but is not numeric makes parseDouble throw
            // NumberFormatException.
            if (FunctionUtil.strNotNull(bean.join) && Double.parseDouble(bean.join) > 10) {
                holder.join.setText(bean.join + "人订阅");
                holder.join.setVisibility(View.VISIBLE);
            } else {
                holder.join.setText(bean.join + "人订阅");
                holder.join.setVisibility(View.GONE);
            }

            // Each odds label pairs a fixed outcome word (home win, draw, away win) with the value
            // returned by MyString.parseString.
            holder.win_sp.setText("主胜 " + MyString.parseString(bean.winSp));
            holder.ping_sp.setText("平局 " + MyString.parseString(bean.pingSp));
            holder.beat_sp.setText("客胜 " + MyString.parseString(bean.beatSp));

            // A bought game gets a highlighted status badge, hides the subscribe area and shows
            // the detail area. In that area each of the three outcomes is marked from its own
            // recommend flag. An unbought game shows the subscribe area and hides the detail area.
            if (bean.haveBuy) {
                holder.statu.setText("已订阅");
                holder.statu.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.statu.setTextColor(Color.parseColor("#ffffff"));
                holder.linearJoin.setVisibility(View.GONE);
                holder.linearDetail.setVisibility(View.VISIBLE);
                setCicleBg(bean.recommendHomeWin, holder.win_check, holder.win_sp);
                setCicleBg(bean.recommendPing, holder.ping_check, holder.ping_sp);
                setCicleBg(bean.recommendGuestWin, holder.beat_check, holder.beat_sp);
            } else {
                holder.statu.setText("未订阅");
                holder.statu.setBackgroundColor(Color.parseColor("#dedede"));
                holder.statu.setTextColor(Color.parseColor("#999999"));
                holder.linearJoin.setVisibility(View.VISIBLE);
                holder.linearDetail.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind and replaces the previous game's listener.
            // The final bean is captured, so the click sends that game's no as the planNo extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BDPredictionDetailActivity.class);
                    intent.putExtra("planNo", bean.no);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Marks one outcome. A recommended outcome gets the blue check icon and a highlight text
     * colour; any other outcome gets the uncheck icon and a muted colour. Both branches set both
     * the icon and the colour, so no mark from the view's earlier use survives.
     */
    private void setCicleBg(boolean recommend, ImageView ivCicle, TextView tvSp) {
        if (recommend) {
            ivCicle.setImageResource(R.drawable.ic_bd_prediction_check_blue);
            tvSp.setTextColor(Color.parseColor("#587ebf"));
        } else {
            ivCicle.setImageResource(R.drawable.ic_bd_prediction_uncheck);
            tvSp.setTextColor(Color.parseColor("#bbbbbb"));
        }
    }

}
