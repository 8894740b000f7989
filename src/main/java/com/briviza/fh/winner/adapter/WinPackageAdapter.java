/*
 * Fills a list with one row per author package entry, showing the author's avatar, name, summary,
 * recent and best-streak results, subscriber count and three package options with sale and
 * struck-through original prices. Which option a row has picked is kept in the choose1, choose2
 * and choose3 flags on each entry, not in the views. The click listeners change those flags and
 * call notifyDataSetChanged, so getView runs again and redraws colours and the subscribe button
 * from the flags. Tapping the author area opens the expert detail screen, and the subscribe button
 * opens the payment screen.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.ExpertDetailActivity;
import com.briviza.fh.winner.activity.others.PayActivity;
import com.briviza.fh.winner.adapter.viewholder.WinPackageViewHolder;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicPackageDescBean;
import com.briviza.fh.winner.entity.WinPackageListEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.enums.PlanTypeEnum;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reads and writes the caller's list directly, so changes to the choose flags stay on
 * the caller's entries and persist between rebinds.
 */
public class WinPackageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Entries shown by the rows; each getView call reads the entry at its position, and the click
     * handlers change its choose flags.
     */
    private List<WinPackageListEntity.AuthorPackageObject> listData;

    /**
     * Starts with one false per entry and is reachable through the getter and setter.
     */
    private List<Boolean> chooseData;

    public WinPackageAdapter(Context context, List<WinPackageListEntity.AuthorPackageObject> data) {
        mContext = context;
        listData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The first entry's first option starts as chosen, so on first display that row shows the
        // pressed style and its subscribe button.
        if (data != null && data.size() > 0) {
            data.get(0).choose1 = true;
        }

        // getCount() is only the starting capacity; the loop below then adds one false for each
        // entry in data.
        setChooseData(new ArrayList<>(getCount()));
        for (int i = 0; i < data.size(); i++) {
            getChooseData().add(false);
        }
    }


    public List<Boolean> getChooseData() {
        return chooseData;
    }

    public void setChooseData(List<Boolean> chooseData) {
        this.chooseData = chooseData;
    }

    @Override
    public int getCount() {
        return listData.size();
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
        final WinPackageViewHolder holder;
        // A new row is inflated only when there is no view to reuse; its child views are looked up
        // once and stored in a holder kept as the view's tag, so later binds reuse them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tab_fragment_win_package_item, null);

            holder = new WinPackageViewHolder();
            holder.linearUser = (LinearLayout) convertView.findViewById(R.id.win_package_item_linear_user);
            holder.head = (ImageView) convertView.findViewById(R.id.win_package_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.win_package_item_name);
            holder.nameTip = (TextView) convertView.findViewById(R.id.win_package_item_name_tip);
            holder.winRate = (TextView) convertView.findViewById(R.id.win_package_item_win_rate);
            holder.historyWinRate = (TextView) convertView.findViewById(R.id.win_package_item_history_win_rate);
            holder.index = (TextView) convertView.findViewById(R.id.win_package_item_index);
            holder.gameType = (TextView) convertView.findViewById(R.id.win_package_item_game_type);
            holder.tagBzbs = (TextView) convertView.findViewById(R.id.win_package_item_tag_bzbs);
            holder.tagSsts = (TextView) convertView.findViewById(R.id.win_package_item_tag_ssts);
            holder.rssNumber = (TextView) convertView.findViewById(R.id.win_package_item_rss_number);
            holder.linear1 = (LinearLayout) convertView.findViewById(R.id.win_package_item_linear1);
            holder.linear2 = (LinearLayout) convertView.findViewById(R.id.win_package_item_linear2);
            holder.linear3 = (LinearLayout) convertView.findViewById(R.id.win_package_item_linear3);
            holder.title1 = (TextView) convertView.findViewById(R.id.win_package_item_title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.win_package_item_title2);
            holder.title3 = (TextView) convertView.findViewById(R.id.win_package_item_title3);
            holder.price1 = (TextView) convertView.findViewById(R.id.win_package_item_price1);
            holder.price2 = (TextView) convertView.findViewById(R.id.win_package_item_price2);
            holder.price3 = (TextView) convertView.findViewById(R.id.win_package_item_price3);
            holder.oldPrice1 = (TextView) convertView.findViewById(R.id.win_package_item_old_price1);
            holder.oldPrice2 = (TextView) convertView.findViewById(R.id.win_package_item_old_price2);
            holder.oldPrice3 = (TextView) convertView.findViewById(R.id.win_package_item_old_price3);
            holder.rssNow = (LinearLayout) convertView.findViewById(R.id.win_package_item_rss_now);

            convertView.setTag(holder);
        } else {
            holder = (WinPackageViewHolder) convertView.getTag();
        }

        final WinPackageListEntity.AuthorPackageObject authorPackage = listData.get(position);

        // The row position is written as text into holder.index; the option click handlers parse
        // it back with Integer.parseInt to find the entry, e.g. the row at position 3 holds "3".
        holder.index.setText("" + position);
        holder.name.setText(authorPackage.author.nickName);
        holder.nameTip.setText(authorPackage.author.summary);
        holder.winRate.setText(authorPackage.achievement.last7day);
        // Html.fromHtml turns the font tag into coloured text, so only the maxHitPlans number
        // shows in red within the label.
        holder.historyWinRate.setText(Html.fromHtml("单关：最高<font color='#ff0000'>"+authorPackage.achievement.maxHitPlans+"</font>连中"));
        holder.gameType.setText("单关盈利套餐");
        holder.rssNumber.setText(authorPackage.subsCount + "人订阅");

        // The entry needs at least three package descriptions; with fewer, get(1) or get(2) throws
        // IndexOutOfBoundsException while the row is bound.
        List<PublicPackageDescBean> packageDescsList = authorPackage.packageDescs;
        holder.title1.setText("包中" + packageDescsList.get(0).count + "场");
        holder.title2.setText("包中" + packageDescsList.get(1).count + "场");
        holder.title3.setText("包中" + packageDescsList.get(2).count + "场");
        holder.price1.setText("¥" + packageDescsList.get(0).sale_price);
        holder.price2.setText("¥" + packageDescsList.get(1).sale_price);
        holder.price3.setText("¥" + packageDescsList.get(2).sale_price);

        holder.oldPrice1.setText("原价¥" + packageDescsList.get(0).price);
        holder.oldPrice2.setText("原价¥" + packageDescsList.get(1).price);
        holder.oldPrice3.setText("原价¥" + packageDescsList.get(2).price);
        // The strike-through is set on each bind because the paint belongs to the reused TextView,
        // not to the entry.
        holder.oldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        String url = authorPackage.author.imgPath;
        // The avatar is requested only when strNotNull accepts the URL, and it is loaded as a
        // circular image. Otherwise the view is emptied so a recycled row shows no other avatar.
        if (FunctionUtil.strNotNull(url)) {
            WinnerApplication.getInstance().getHttpManager().requestImage(mContext, url, holder.head, ImageTypeEnum.CIRCLE);
        } else {
            holder.head.setImageDrawable(null);
        }

        // Each option gets either the pressed background with the white-first colour selectors, or
        // the normal background with the reverse selectors. Both branches set all four properties,
        // so a reused row keeps no style from the entry it showed before.
        if (authorPackage.choose1) {
            holder.linear1.setBackgroundResource(R.drawable.shape_win_package_item_bg_pressed);
            holder.title1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_black_font_selector));
            holder.price1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_red_font_selector));
            holder.oldPrice1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_dark_font_selector));
        } else {
            holder.linear1.setBackgroundResource(R.drawable.shape_win_package_item_bg_normal);
            holder.title1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_black_white_font_selector));
            holder.price1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));
            holder.oldPrice1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_dark_white_font_selector));
        }
        if (authorPackage.choose2) {
            holder.linear2.setBackgroundResource(R.drawable.shape_win_package_item_bg_pressed);
            holder.title2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_black_font_selector));
            holder.price2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_red_font_selector));
            holder.oldPrice2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_dark_font_selector));
        } else {
            holder.linear2.setBackgroundResource(R.drawable.shape_win_package_item_bg_normal);
            holder.title2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_black_white_font_selector));
            holder.price2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));
            holder.oldPrice2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_dark_white_font_selector));
        }
        if (authorPackage.choose3) {
            holder.linear3.setBackgroundResource(R.drawable.shape_win_package_item_bg_pressed);
            holder.title3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_black_font_selector));
            holder.price3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_red_font_selector));
            holder.oldPrice3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_dark_font_selector));
        } else {
            holder.linear3.setBackgroundResource(R.drawable.shape_win_package_item_bg_normal);
            holder.title3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_black_white_font_selector));
            holder.price3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));
            holder.oldPrice3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_dark_white_font_selector));
        }

        // The subscribe button shows only when one of the row's three options is chosen; once the
        // flags are all false, it is removed from the layout with GONE.
        if (authorPackage.choose1 || authorPackage.choose2 || authorPackage.choose3) {
            holder.rssNow.setVisibility(View.VISIBLE);
        } else {
            holder.rssNow.setVisibility(View.GONE);
        }

        // 头像点击事件
        holder.linearUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExpertDetailActivity.class);
                intent.putExtra("id", authorPackage.author.id);
                mContext.startActivity(intent);
            }
        });

        // 套餐1点击事件
        holder.linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the text written at bind time, and only the flag check
                // reads it. The flag changes below go through the captured position instead.
                int index = Integer.parseInt(holder.index.getText().toString());
                boolean choose = listData.get(index).choose1;

                // A click on an option that is already chosen does nothing, so a row that has a
                // choice always keeps one. Otherwise the clicked option is set and the other two
                // are cleared, so at most one option per row is chosen. Other rows are not
                // changed. notifyDataSetChanged then rebinds the visible rows, which redraws the
                // styles and the button.
                if (!choose) {
                    listData.get(position).choose1 = !choose;
                    listData.get(position).choose2 = false;
                    listData.get(position).choose3 = false;
                    notifyDataSetChanged();
                }
            }
        });

        // 套餐2点击事件
        holder.linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first option, using choose2: the clicked option is set and
                // choose1 and choose3 are cleared, and only when choose2 was false.
                int index = Integer.parseInt(holder.index.getText().toString());
                boolean choose = listData.get(index).choose2;

                if (!choose) {
                    listData.get(position).choose2 = !choose;
                    listData.get(position).choose1 = false;
                    listData.get(position).choose3 = false;
                    notifyDataSetChanged();
                }
            }
        });

        holder.linear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps for the third option, so clicking any of the three leaves only that
                // one chosen in this row.
                int index = Integer.parseInt(holder.index.getText().toString());
                boolean choose = listData.get(index).choose3;

                if (!choose) {
                    listData.get(position).choose3 = !choose;
                    listData.get(position).choose1 = false;
                    listData.get(position).choose2 = false;
                    notifyDataSetChanged();
                }
            }
        });

        // The button is only visible when an option is chosen, because the visibility check above
        // runs on every bind.
        holder.rssNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayActivity.class);
                // The payment screen gets the plan type PACKAGE under the "planType" key; this
                // intent carries no other extra.
                intent.putExtra("planType", PlanTypeEnum.PACKAGE);
                mContext.startActivity(intent);
            }
        });

        // The same view is returned whether it was inflated or reused, and the list shows it at
        // this position.
        return convertView;
    }
}
