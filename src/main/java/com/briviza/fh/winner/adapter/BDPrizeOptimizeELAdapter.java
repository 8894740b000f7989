/*
 * Lists prize optimisation results as an expandable list of titled groups, with
 * BDPrizeOptimizeBean rows as children. groupData and childData are parallel by index, with one
 * inner list of beans per group title. A single child layout holds two panels. Ordinary rows show
 * the game number, teams and content, while a bean flagged lastOne shows the single prize,
 * multiple and total prize summary instead. Rows are inflated once and reused through view holders
 * kept in the view tag.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.BDPrizeOptimizeGameViewHolder;
import com.briviza.fh.winner.adapter.viewholder.MySimpleViewHolder;
import com.briviza.fh.winner.bean.BDPrizeOptimizeBean;

import java.util.List;

public class BDPrizeOptimizeELAdapter extends BaseExpandableListAdapter {

    private LayoutInflater childInflater;
    private LayoutInflater groupInflater;
    /**
     * Public and read on every callback, so in-place changes appear after notifyDataSetChanged.
     */
    public List<List<BDPrizeOptimizeBean>> childData;
    public List<String> groupData;
    private Context context;

    public BDPrizeOptimizeELAdapter(Context context, List<String> groupData,
                                    List<List<BDPrizeOptimizeBean>> childData) {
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
        // Every child of a group reports the group index as its id, and hasStableIds is false, so
        // these ids are not used as identities.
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
        MySimpleViewHolder holder = null;
        // A new group row is inflated only when no recycled view is offered; a reused row takes
        // its cached title view from the tag.
        if (convertView == null) {
            convertView = groupInflater.inflate(
                    R.layout.activity_bd_prize_optimize_game_group_item,
                    null);
            holder = new MySimpleViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.activity_prize_optimize_game_group_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (MySimpleViewHolder) convertView.getTag();
        }
        // The empty-string prefix turns a null title into the text null instead of throwing.
        holder.text.setText("" + groupData.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        BDPrizeOptimizeGameViewHolder holder = null;
        // Views of both panels are cached together, so a recycled row can later be switched to
        // either kind of child.
        if (convertView == null) {
            convertView = childInflater.inflate(
                    R.layout.activity_bd_prize_optimize_game_child_item,
                    null);
            holder = new BDPrizeOptimizeGameViewHolder();
            holder.linear1 = (LinearLayout) convertView.findViewById(R.id.prize_optimize_child_item1_linear);
            holder.no = (TextView) convertView.findViewById(R.id.prize_optimize_child_item1_no);
            holder.teams = (TextView) convertView.findViewById(R.id.prize_optimize_child_item1_win_rate);
            holder.content = (TextView) convertView.findViewById(R.id.prize_optimize_child_item1_content);
            holder.linear2 = (LinearLayout) convertView.findViewById(R.id.prize_optimize_child_item2_linear);
            holder.singlePrize = (TextView) convertView.findViewById(R.id.prize_optimize_child_item2_single_prize);
            holder.multiple = (TextView) convertView.findViewById(R.id.prize_optimize_child_item2_multiple);
            holder.totalPrize = (TextView) convertView.findViewById(R.id.prize_optimize_child_item2_total_prize);
            convertView.setTag(holder);
        } else {
            holder = (BDPrizeOptimizeGameViewHolder) convertView.getTag();
        }

        // The bean is read without a null check, so every child entry must be non-null. Each
        // branch sets the visibility of both panels, which switches a row recycled from the other
        // kind. Only the visible panel's texts are updated, taken directly from the bean fields.
        final BDPrizeOptimizeBean bean = childData.get(groupPosition).get(childPosition);
        if (bean.lastOne) {
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.VISIBLE);
            holder.singlePrize.setText(bean.singlePrize);
            holder.multiple.setText(bean.multiple);
            holder.totalPrize.setText(bean.totalPrize);
        } else {
            holder.linear1.setVisibility(View.VISIBLE);
            holder.linear2.setVisibility(View.GONE);
            holder.no.setText(bean.gameNo);
            holder.teams.setText(bean.team);
            holder.content.setText(bean.content);
        }

        return convertView;
    }

}
