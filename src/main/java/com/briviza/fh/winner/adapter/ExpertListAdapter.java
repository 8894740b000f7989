/*
 * Fills the home page's expert list rows with an avatar, a name and a seven-day rate, reusing rows
 * through an ExpertViewHolder kept in the view tag. An entity flagged lastOne is drawn as a
 * trailing more entry with a fixed icon and no rate. Every other entity loads its avatar as a
 * circle through the application's HTTP manager.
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
import com.briviza.fh.winner.adapter.viewholder.ExpertViewHolder;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.List;

/**
 * 首页-专家列表界面-Adapter
 */
public class ExpertListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Read on every bind; an entry without lastOne needs a non-null achievement, since its
	 * last7day is read directly.
	 */
	private List<PublicAuthorBean> listData;

	public ExpertListAdapter(Context context, List<PublicAuthorBean> listData) {
		super();
		mContext = context;
		this.listData = listData;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpertViewHolder viewHolder;

		if (convertView == null) {
			// A null parent means the item root's layout params are not resolved against the list.
			convertView = mInflater.inflate(R.layout.tab_fragment_index_content_expert_item, null);

			viewHolder = new ExpertViewHolder();

			viewHolder.head = (ImageView) convertView.findViewById(R.id.expert_item_image);//专家头像
			viewHolder.winRate = (TextView) convertView.findViewById(R.id.expert_item_success_rate);//专家胜率
			viewHolder.name = (TextView) convertView.findViewById(R.id.expert_item_name);//专家名子

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExpertViewHolder) convertView.getTag();
		}
		// Both branches set the rate's visibility, so a recycled row switches correctly between an
		// expert and the more entry.
		if (listData.get(position).lastOne){
			viewHolder.head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_expert_more));
			viewHolder.winRate.setVisibility(View.GONE);

			viewHolder.name.setText(listData.get(position).nickName);
		} else{
			//专家头像显示
			String url = listData.get(position).imgPath;
			if (FunctionUtil.strNotNull(url)) {
				// Loads the avatar cropped to a circle. With an empty url no request is made, and
				// the head is cleared of what a recycled row showed (another avatar or the more icon).
				WinnerApplication.getInstance().getHttpManager().requestImage(mContext, url, viewHolder.head, ImageTypeEnum.CIRCLE);
			} else {
				viewHolder.head.setImageDrawable(null);
			}
			// last7day is shown as given, with no formatting added here.
			viewHolder.winRate.setText(listData.get(position).achievement.last7day);//专家胜率
			viewHolder.winRate.setVisibility(View.VISIBLE);

			//专家名子
			viewHolder.name.setText(listData.get(position).nickName);
		}
		return convertView;
	}
}
