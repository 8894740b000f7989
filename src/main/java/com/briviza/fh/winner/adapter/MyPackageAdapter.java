/*
 * Lists the user's subscribed packages. Each row shows the subscription time, the row position,
 * the author's name and avatar, a fixed game-type label, a plan-count summary with the wins in
 * red, and the order state. Avatars load through the application's HTTP manager as circle images.
 * Tapping the game-detail area opens OrderDetailActivity with the order number and MY_PACKAGE as
 * the source.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.OrderDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.MyPackageViewHolder;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.MyPackageListEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.util.List;

public class MyPackageAdapter extends BaseAdapter {

	private List<MyPackageListEntity.MyPackageObject> listData;
	private Context mContext;
	private LayoutInflater mInflater;

	public MyPackageAdapter(Context context, List<MyPackageListEntity.MyPackageObject> listData) {
		this.mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// There is no null check, so listData must be non-null before the list is shown.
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
	public View getView(final int position, View view, ViewGroup parent) {
		final MyPackageViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.activity_my_package_item,null);
			holder = new MyPackageViewHolder();
			holder.linearOrderDetail = (LinearLayout)view.findViewById(R.id.my_package_item_linear_order_detail);
			holder.linearGameDetail = (LinearLayout)view.findViewById(R.id.my_package_item_linear_game_detail);
			holder.orderTime = (TextView)view.findViewById(R.id.my_package_item_order_time);
			holder.index = (TextView)view.findViewById(R.id.my_package_item_index);
			holder.head = (ImageView)view.findViewById(R.id.my_package_item_head);
			holder.username = (TextView)view.findViewById(R.id.my_package_item_name);
			holder.gameType = (TextView) view.findViewById(R.id.my_package_item_game_type);
			holder.title = (TextView)view.findViewById(R.id.my_package_item_title);
			holder.state = (TextView)view.findViewById(R.id.my_package_item_state);
			view.setTag(holder);
		} else {
			holder = (MyPackageViewHolder) view.getTag();
		}
		final MyPackageListEntity.MyPackageObject bean = listData.get(position);
		// The time is shown with the "订阅时间：" prefix, formatted by TimeUtil without seconds.
		holder.orderTime.setText("订阅时间："+TimeUtil.getTimeWithoutSecond(bean.payTime));
		// The index is the raw position, so the first row shows "0".
		holder.index.setText(""+position);
		// bean.author must be non-null; its nickName and imgPath are read with no check.
		holder.username.setText(bean.author.nickName);
		holder.gameType.setText("单关盈利套餐");
		// For packagePlans 10, finishPlans 4 and winPlans 3, the text reads "包中10场(当前4场中3场)", with
		// the 3 in red.
		holder.title.setText(Html.fromHtml("包中" +bean.packagePlans+"场(当前"+bean.finishPlans+"场中<font color='#ff0000'>"+bean.winPlans+"</font>场)"));
		
		String url = bean.author.imgPath;
		// An avatar request is made only for a non-empty URL. Otherwise the head view is emptied,
		// so a recycled row shows no other author's avatar.
		if(FunctionUtil.strNotNull(url)){
			WinnerApplication.getInstance().getHttpManager().requestImage(mContext, url, holder.head, ImageTypeEnum.CIRCLE);
		}else{
			holder.head.setImageDrawable(null);
		}
		
		if(bean.packageOrderState != null){
			holder.state.setText(bean.packageOrderState.desc);
			// Only the in-progress state "进行中" gets the base colour; the others take the order
			// time's colour, which nothing changes. Without packageOrderState the state is empty.
			if("进行中".equals(bean.packageOrderState.desc)){
				holder.state.setTextColor(mContext.getResources().getColor(R.color.public_base_color));
			}else{
				holder.state.setTextColor(holder.orderTime.getTextColors());
			}
		}else{
			// With no state, only the text is cleared; the colour stays as the last bind left it.
			holder.state.setText("");
		}
		
		holder.linearOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// bean is final so this listener opens the order of the row it was bound to.
		holder.linearGameDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("orderNo", bean.no);
				// An enum is Serializable, so the extra travels as a Serializable value, and
				// OrderDetailActivity must read it back as one.
				intent.putExtra("from", OrderDetailFromEnum.MY_PACKAGE);
				mContext.startActivity(intent);
			}
		});
		return view;
	}

}
