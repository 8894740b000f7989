/*
 * Fills a plain list with past match results for sample analysis, one row per AiAnalysisListBean
 * in list order. Each row shows the match time, league, both teams with the score between them,
 * and a result label whose text and background colour come from the result code.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.BDSampleAnalysisViewHolder;
import com.briviza.fh.winner.entity.BDSampleAnalysisEntity;

import java.util.ArrayList;
import java.util.List;

public class BDSampleAnalysisAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * 数据集合，有顺序
     */
    public List<BDSampleAnalysisEntity.AiAnalysisListBean> data = new ArrayList<>();
    private Context context;

    /**
     * The passed list replaces the empty default, so a null listItem leaves data null; getCount
     * then reports zero rows.
     */
    public BDSampleAnalysisAdapter(Context context, List<BDSampleAnalysisEntity.AiAnalysisListBean> listItem) {
        super();
        this.data = listItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Both a null and an empty list give 0, so getItem and getView are not reached for missing
        // data.
        return (data != null && data.size() != 0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check here; the method relies on positions staying below
        // getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void modifyStates(int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BDSampleAnalysisViewHolder holder;
        // A row is inflated and its six text views cached only when no recycled view is offered;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_bd_sample_analysis_item, null);
            holder = new BDSampleAnalysisViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.sample_analysis_item_time);
            holder.category = (TextView) convertView.findViewById(R.id.sample_analysis_item_category);
            holder.homeTeam = (TextView) convertView.findViewById(R.id.sample_analysis_item_home_team);
            holder.score = (TextView) convertView.findViewById(R.id.sample_analysis_item_score);
            holder.guestTeam = (TextView) convertView.findViewById(R.id.sample_analysis_item_guest_team);
            holder.result = (TextView) convertView.findViewById(R.id.sample_analysis_item_result);
            convertView.setTag(holder);
        } else {
            holder = (BDSampleAnalysisViewHolder) convertView.getTag();
        }

        // The empty-string prefixes print a null field as null instead of throwing. The score is
        // padded with spaces on each side and joined by a dash; for example, homeScore 2 and
        // guestScore 1 give " 2-1 ".
        holder.time.setText("" + data.get(position).matchTime);
        holder.category.setText("" + data.get(position).leagueName);
        holder.homeTeam.setText("" + data.get(position).homeTeam);
        holder.score.setText(" " + data.get(position).homeScore + "-" + data.get(position).guestScore + " ");
        holder.guestTeam.setText("" + data.get(position).guestTeam);

        // Result codes map as follows: "3" is a win, "1" a draw and "0" a loss, each with its own
        // colour. Any other code, e.g. a match not yet played, shows no label and no colour.
        if ("3".equals(data.get(position).result)) {
            holder.result.setText("胜");
            holder.result.setBackgroundColor(Color.parseColor("#fe4543"));
        } else if ("1".equals(data.get(position).result)) {
            holder.result.setText("平");
            holder.result.setBackgroundColor(Color.parseColor("#22ad38"));
        } else if ("0".equals(data.get(position).result)) {
            holder.result.setText("负");
            holder.result.setBackgroundColor(Color.parseColor("#0075aa"));
        } else {
            // Clearing both the text and the background is needed for reused rows, which would
            // otherwise keep the previous match's label and colour.
            holder.result.setText("");
            holder.result.setBackgroundResource(0);
        }

        return convertView;
    }

}
