/*
 * A single-row adapter that shows a status image and a message. The constructor sets one of two
 * modes. A LoadStatuEnum picks fixed image and string resources, or a caller-given image id and
 * text are shown. Whenever loadStatuEnum is non-null, the enum mode decides, and the custom fields
 * are ignored.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.PublicNoDataViewHolder;
import com.briviza.fh.winner.enums.LoadStatuEnum;
import com.briviza.fh.winner.util.FunctionUtil;

public class PublicLoadStatuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * -1 means no custom image. getView then leaves the layout's image as it is.
	 */
	private int imageId = -1;
	private String text = "";
	private LoadStatuEnum loadStatuEnum;
	
	public PublicLoadStatuAdapter(Context c, int imageId, String text){
		this.context = c;
		this.imageId = imageId;
		this.text = text;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Enum mode leaves imageId at -1 and text unchanged, but neither is read while loadStatuEnum
	 * is set.
	 */
	public PublicLoadStatuAdapter(Context c, LoadStatuEnum loadStatuEnum){
		this.context = c;
		this.loadStatuEnum = loadStatuEnum;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Always exactly one row, whatever the state.
		return 1; // 控制 列表中 Item条目的个数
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PublicNoDataViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.public_load_statu, null); // 第一个参数是 自定义Xml布局
			holder = new PublicNoDataViewHolder();
			holder.all = (LinearLayout) convertView.findViewById(R.id.public_load_statu_linear);
			holder.image = (ImageView) convertView.findViewById(R.id.public_load_statu_iv_image);
			holder.text = (TextView) convertView.findViewById(R.id.public_load_statu_tv_text);
			convertView.setTag(holder); 
		} else {
			holder = (PublicNoDataViewHolder) convertView.getTag();
		}
		
		if (loadStatuEnum != null) {
			if (loadStatuEnum == LoadStatuEnum.LOADING) {
				// Loading shows the animation as the foreground image. It also clears any
				// background that an earlier error state left on a recycled view.
				holder.image.setBackgroundDrawable(null);
				holder.image.setImageResource(R.anim.loading_animation);
				AnimationDrawable anim = (AnimationDrawable) holder.image.getDrawable();
				// Calling stop before start makes the frame animation restart, because start on a
				// running AnimationDrawable has no effect.
				anim.stop();
				anim.start();
				holder.text.setText(context.getResources().getString(R.string.linear_loading_model_loading));
			} else if (loadStatuEnum == LoadStatuEnum.LOAD_NETWORK_ERROR) {
				// Error and empty states do the reverse: they clear the foreground so the no-data
				// icon set as background is not covered. All three share that icon and differ only
				// in their string.
				holder.image.setImageDrawable(null);
				holder.image.setBackgroundResource(R.drawable.ic_my_rss_no_data);
				holder.text.setText(context.getResources().getString(R.string.linear_loading_model_load_no_network));
			} else if (loadStatuEnum == LoadStatuEnum.LOAD_SERVER_FAIL) {
				holder.image.setImageDrawable(null);
				holder.image.setBackgroundResource(R.drawable.ic_my_rss_no_data);
				holder.text.setText(context.getResources().getString(R.string.linear_loading_model_load_error));
			} else if (loadStatuEnum == LoadStatuEnum.LOAD_SUCCESS_NO_DATA) {
				holder.image.setImageDrawable(null);
				holder.image.setBackgroundResource(R.drawable.ic_my_rss_no_data);
				holder.text.setText(context.getResources().getString(R.string.linear_loading_model_load_success_no_data));
			}
		} else {
			// Custom mode overwrites only what was given. With imageId -1, or text failing
			// strNotNull, the layout's defaults stay.
			if (this.imageId != -1) {
				holder.image.setBackgroundDrawable(null);
				holder.image.setImageResource(this.imageId);
			}
			if (FunctionUtil.strNotNull(this.text)) {
				holder.text.setText(this.text);
			}
		}
		
		return convertView; // 展示 设计好的Item布局
	}
}
