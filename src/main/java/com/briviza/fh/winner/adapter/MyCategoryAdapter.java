/*
 * Lists categories as text rows, each with a line view under the text. A category whose check flag
 * is set is drawn in red with its line shown; every other category is drawn in dark grey with its
 * line hidden. The adapter only reads the check flag and never changes it, so the caller updates
 * the beans and then refreshes the list.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.MySimpleViewHolder;
import com.briviza.fh.winner.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class MyCategoryAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater = null;
	/**
	 * The constructor overwrites this initial list with its argument, which may be null; getCount
	 * treats null as zero rows.
	 */
	public List<CategoryBean> data = new ArrayList<CategoryBean>();

	public MyCategoryAdapter(Context context, List<CategoryBean> listItem) {
		this.data = listItem;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (data == null || data.size() == 0) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the position returned by the other adapters here, this returns the CategoryBean
		// itself.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final MySimpleViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.my_category_list_item, null);
			holder = new MySimpleViewHolder();
			holder.text = (TextView) view.findViewById(R.id.my_category_item_text);
			holder.line = (TextView) view.findViewById(R.id.my_category_item_line);
			view.setTag(holder);
		} else {
			holder = (MySimpleViewHolder) view.getTag();
		}
		CategoryBean category = data.get(position);
		if (category != null) {
			// Concatenating with an empty string shows a null name as the text "null", and
			// Html.fromHtml parses any markup in the name.
			holder.text.setText(Html.fromHtml(""+category.name));
			if (category.check) {
				holder.text.setTextColor(Color.parseColor("#f34649"));
				holder.line.setVisibility(View.VISIBLE);
			} else {
				holder.text.setTextColor(Color.parseColor("#333333"));
				// INVISIBLE keeps the line's space, so the text does not shift when the selection
				// moves between rows.
				holder.line.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	public void modifyStates(int position) {
		
	}
}
