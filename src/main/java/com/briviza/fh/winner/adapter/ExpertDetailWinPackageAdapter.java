/*
 * Shows an expert's profit packages, and each row offers three options side by side with a count,
 * a sale price and a struck-through original price. Selection lives on the entities in choose1,
 * choose2 and choose3. The constructor preselects option 1 of the first row. Tapping an option
 * sets its flag, clears the other two and calls notifyDataSetChanged, so getView repaints the
 * highlights. The subscribe button appears only while a row has a chosen option. Each package
 * needs at least three packageDescs entries, since getView reads indexes 0 to 2 unconditionally.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.WinPackageViewHolder;
import com.briviza.fh.winner.bean.PublicPackageDescBean;
import com.briviza.fh.winner.entity.ExpertDetailEntity;
import com.briviza.fh.winner.enums.PlanTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 专家查看详情-套餐 Adapter
 */
public class ExpertDetailWinPackageAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The click handlers mutate these entities in place, so selection state is shared with any
	 * other holder of this list.
	 */
	private List<ExpertDetailEntity.PlanPackageObject> listData;
	/**
	 * Holds one Boolean per row, all false after construction, e.g. three packages give [false,
	 * false, false].
	 */
	private List<Boolean> chooseData;


	public ExpertDetailWinPackageAdapter(Context context, List<ExpertDetailEntity.PlanPackageObject> listData) {
		super();
		mContext = context;
		this.listData = listData;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only the first row is preselected, so with one or more packages the subscribe button
		// starts visible on row 0 alone.
		if (listData != null && listData.size() > 0){
			listData.get(0).choose1 = true;
		}

		// The getCount capacity only presizes the list; the loop then adds one false per package.
		setChooseData(new ArrayList<Boolean>(getCount()));
		for (int i = 0; i < listData.size(); i++) {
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
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WinPackageViewHolder viewHolder;

		if (convertView == null) {
			// A null parent means the item root's layout params are not resolved against the list.
			convertView = mInflater.inflate(R.layout.activity_expert_detail_win_package_item, null);

			viewHolder = new WinPackageViewHolder();

			viewHolder.index = (TextView) convertView.findViewById(R.id.win_package_item_index);//角标
			viewHolder.gameType = (TextView) convertView.findViewById(R.id.win_package_item_game_type);//玩法
			viewHolder.tagBzbs = (TextView) convertView.findViewById(R.id.win_package_item_tag_bzbs);
			viewHolder.tagSsts = (TextView) convertView.findViewById(R.id.win_package_item_tag_ssts);

			viewHolder.rssNumber = (TextView) convertView.findViewById(R.id.win_package_item_rss_number);//订阅人数

			viewHolder.linear1 = (LinearLayout) convertView.findViewById(R.id.win_package_item_linear1);
			viewHolder.linear2 = (LinearLayout) convertView.findViewById(R.id.win_package_item_linear2);
			viewHolder.linear3 = (LinearLayout) convertView.findViewById(R.id.win_package_item_linear3);

			viewHolder.title1 = (TextView) convertView.findViewById(R.id.win_package_item_title1);//套餐1标题
			viewHolder.title2 = (TextView) convertView.findViewById(R.id.win_package_item_title2);//套餐2标题
			viewHolder.title3 = (TextView) convertView.findViewById(R.id.win_package_item_title3);//套餐3标题

			viewHolder.price1 = (TextView) convertView.findViewById(R.id.win_package_item_price1);//套餐1价格
			viewHolder.price2 = (TextView) convertView.findViewById(R.id.win_package_item_price2);//套餐2价格
			viewHolder.price3 = (TextView) convertView.findViewById(R.id.win_package_item_price3);//套餐3价格

			viewHolder.oldPrice1 = (TextView) convertView.findViewById(R.id.win_package_item_old_price1);//套餐1原价
			viewHolder.oldPrice2 = (TextView) convertView.findViewById(R.id.win_package_item_old_price2);//套餐2原价
			viewHolder.oldPrice3 = (TextView) convertView.findViewById(R.id.win_package_item_old_price3);//套餐3原价

			viewHolder.rssNow = (LinearLayout) convertView.findViewById(R.id.win_package_item_rss_now);//立即订阅

			convertView.setTag(viewHolder);
		} else{
			viewHolder = (WinPackageViewHolder) convertView.getTag();
		}

		ExpertDetailEntity.PlanPackageObject planPackage = listData.get(position);
		List<PublicPackageDescBean> packageDescsList = planPackage.packageDescs;
		// Holds the zero-based position; the option handlers parse it back to find which row's
		// flag to read.
		viewHolder.index.setText("" + (position));
		viewHolder.gameType.setText("单关盈利套餐");
		viewHolder.rssNumber.setText(planPackage.subsCount + "人订阅");

		// Titles read 包中N场 from each option's count, e.g. count 5 gives 包中5场.
		viewHolder.title1.setText("包中" + packageDescsList.get(0).count  + "场");
		viewHolder.title2.setText("包中" + packageDescsList.get(1).count  + "场");
		viewHolder.title3.setText("包中" + packageDescsList.get(2).count  + "场");

		// Sale price with a ¥ prefix; the original price below gets 原价¥.
		viewHolder.price1.setText("¥" + packageDescsList.get(0).sale_price);
		viewHolder.price2.setText("¥" + packageDescsList.get(1).sale_price);
		viewHolder.price3.setText("¥" + packageDescsList.get(2).sale_price);

		viewHolder.oldPrice1.setText("原价¥" + packageDescsList.get(0).price);
		viewHolder.oldPrice2.setText("原价¥" + packageDescsList.get(1).price);
		viewHolder.oldPrice3.setText("原价¥" + packageDescsList.get(2).price);

		// setFlags replaces all paint flags with strike-through alone, so any other flag already
		// on the paint is cleared.
		viewHolder.oldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.oldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.oldPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// A chosen option gets the pressed background and the inverted color selectors, and an
		// unchosen one gets the normal set. Both branches run on every bind, so a recycled row
		// never keeps another row's highlight.
		if (planPackage.choose1){
			viewHolder.linear1.setBackgroundResource(R.drawable.shape_win_package_item_bg_pressed);
			viewHolder.title1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_black_font_selector));
			viewHolder.price1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_red_font_selector));
			viewHolder.oldPrice1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_dark_font_selector));
		} else{
			viewHolder.linear1.setBackgroundResource(R.drawable.shape_win_package_item_bg_normal);
			viewHolder.title1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_black_white_font_selector));
			viewHolder.price1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));
			viewHolder.oldPrice1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_dark_white_font_selector));
		}

		// Same highlight rule, applied to option 2.
		if (planPackage.choose2){
			viewHolder.linear2.setBackgroundResource(R.drawable.shape_win_package_item_bg_pressed);
			viewHolder.title2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_black_font_selector));
			viewHolder.price2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_red_font_selector));
			viewHolder.oldPrice2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_dark_font_selector));
		} else{
			viewHolder.linear2.setBackgroundResource(R.drawable.shape_win_package_item_bg_normal);
			viewHolder.title2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_black_white_font_selector));
			viewHolder.price2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));
			viewHolder.oldPrice2.setTextColor(mContext.getResources().getColorStateList(R.color.tv_dark_white_font_selector));
		}

		// Same highlight rule, applied to option 3.
		if (planPackage.choose3){
			viewHolder.linear3.setBackgroundResource(R.drawable.shape_win_package_item_bg_pressed);
			viewHolder.title3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_black_font_selector));
			viewHolder.price3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_red_font_selector));
			viewHolder.oldPrice3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_white_dark_font_selector));
		} else{
			viewHolder.linear3.setBackgroundResource(R.drawable.shape_win_package_item_bg_normal);
			viewHolder.title3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_black_white_font_selector));
			viewHolder.price3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));
			viewHolder.oldPrice3.setTextColor(mContext.getResources().getColorStateList(R.color.tv_dark_white_font_selector));
		}

		//有选中套餐时才显示立即订阅
		if (listData.get(position).choose1 || listData.get(position).choose2 || listData.get(position).choose3){
			viewHolder.rssNow.setVisibility(View.VISIBLE);
		} else{
			viewHolder.rssNow.setVisibility(View.GONE);
		}

		// Tapping an option already chosen does nothing. Tapping another makes it the row's only
		// choice, e.g. flags 0,0,1 become 1,0,0 after tapping option 1, and the refresh repaints
		// the row.
		viewHolder.linear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read from the row number parsed from the index text, while the new
				// flags go to the captured position; getView always writes a number there first,
				// so parseInt gets digits.
				int index = Integer.parseInt(viewHolder.index.getText().toString());

				boolean choose = listData.get(index).choose1;
				if (!choose){
					listData.get(position).choose1 = !choose;
					listData.get(position).choose2 = false;
					listData.get(position).choose3 = false;
					notifyDataSetChanged();
				}
			}
		});
		// Same rule for option 2: it becomes the only choice unless it already is.
		viewHolder.linear2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(viewHolder.index.getText().toString());

				boolean choose = listData.get(index).choose2;
				if (!choose){
					listData.get(position).choose2 = !choose;
					listData.get(position).choose1 = false;
					listData.get(position).choose3 = false;
					notifyDataSetChanged();
				}
			}
		});
		// Same rule for option 3: it becomes the only choice unless it already is.
		viewHolder.linear3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(viewHolder.index.getText().toString());

				boolean choose = listData.get(index).choose3;
				if (!choose){
					listData.get(position).choose3 = !choose;
					listData.get(position).choose1 = false;
					listData.get(position).choose2 = false;
					notifyDataSetChanged();
				}
			}
		});
		//立即订阅点击事件
		viewHolder.rssNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent carries only the PACKAGE plan type; no row or chosen option is added
				// to it.
				Intent intent = new Intent(mContext, ExpertPlanDetailActivity.class);
				intent.putExtra("planType", PlanTypeEnum.PACKAGE);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
}
