/*
 * Binds news items to rows showing the title, the operator with the creation time, and a content
 * snippet. Tapping a row opens NewsDetailActivity with that item. Rows recycle through a
 * NewsViewHolder stored as the view tag.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.NewsDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.NewsViewHolder;
import com.briviza.fh.winner.entity.NewsListEntity;
import com.briviza.fh.winner.util.MyString;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<NewsListEntity.NewsObject> listData;
	
	public NewsAdapter(Context c, List<NewsListEntity.NewsObject> listData){
		this.mContext = c;
		this.listData = listData;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return this.listData.size(); // 控制 列表中 Item条目的个数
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
		NewsViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_news_item, null); // 第一个参数是 自定义Xml布局
			holder = new NewsViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.author = (TextView) convertView.findViewById(R.id.news_item_author);
			holder.desc = (TextView) convertView.findViewById(R.id.news_item_desc);
			convertView.setTag(holder); 
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		
		holder.title.setText(listData.get(position).title);
		// Operator and createTime are joined by two spaces.
		holder.author.setText(listData.get(position).operator + "  " + listData.get(position).createTime);
		// Content passes through MyString.parseString first, and Html.fromHtml then renders the
		// result as styled text.
		holder.desc.setText(Html.fromHtml(MyString.parseString(listData.get(position).content)));
		
		// The listener is reset on each bind, and position is final. A recycled view therefore
		// opens the row it currently shows, read from listData at click time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				// The item object itself goes into the Intent, which putExtra accepts only because
				// it is Serializable or Parcelable.
				intent.putExtra("news", listData.get(position));
				mContext.startActivity(intent);
			}
		});
		
		return convertView; // 展示 设计好的Item布局
	}
}
