/*
 * Shows guess-gold games as list rows with category, time, both team names and the number of
 * people who joined, using a GuessGoldGameViewHolder cached in each row's tag. The team logo views
 * are looked up but not given images here.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.GuessGoldGameViewHolder;
import com.briviza.fh.winner.bean.GuessGoldGameBean;

import java.text.DecimalFormat;
import java.util.List;

public class GuessGoldGamesAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GuessGoldGameBean> planList;

    /**
     * Pattern with no fraction digits; under the default half-even rounding, 12.6 formats as "13".
     */
    DecimalFormat df = new DecimalFormat("######0");

    public GuessGoldGamesAdapter(Context context, List<GuessGoldGameBean> planList) {
        this.mContext = context;
        this.planList = planList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is no null check here, so planList must be non-null before the list asks for its
        // count.
        return planList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the GuessGoldGameBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuessGoldGameViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.tab_fragment_guess_gold_game_item, null);
            holder = new GuessGoldGameViewHolder();
            holder.category = (TextView) convertView.findViewById(R.id.big_data_game_item_category);
            holder.time = (TextView) convertView.findViewById(R.id.big_data_game_item_time);
            holder.homeTeam = (TextView) convertView.findViewById(R.id.big_data_game_home_team);
            holder.homeTeamLogo = (ImageView) convertView.findViewById(R.id.big_data_game_home_team_logo);
            holder.guestTeam = (TextView) convertView.findViewById(R.id.big_data_game_guest_team);
            holder.guestTeamLogo = (ImageView) convertView.findViewById(R.id.big_data_game_guest_team_logo);
            holder.join = (TextView) convertView.findViewById(R.id.big_data_game_join_number);

            convertView.setTag(holder);
        } else {
            holder = (GuessGoldGameViewHolder) convertView.getTag();
        }

        final GuessGoldGameBean bean = planList.get(position);
        // A null bean leaves a recycled row showing the texts of the game it showed before.
        if (bean != null) {
            // Appending "" makes a null field display as "null" instead of failing in setText.
            holder.category.setText(bean.category + "");
            holder.time.setText(bean.time + "");
            holder.homeTeam.setText(bean.homeTeam + "");
            holder.guestTeam.setText(bean.guestTeam + "");
            // For example, join 30 gives "30人已竞猜".
            holder.join.setText(bean.join + "人已竞猜");
        }

        return convertView;
    }


}
