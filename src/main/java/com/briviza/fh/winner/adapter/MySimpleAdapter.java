/*
 * Backs a list of single-line text rows from a list of strings. getView inflates a row only when
 * the list gives no view to reuse, keeps its TextView in a holder stored as the view's tag, and on
 * reused rows reads the holder back and sets the string at that position.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.MySimpleViewHolder;

import java.util.List;

/**
 * 单行文字列表（弹出框、对话框里的选项）
 */
public class MySimpleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> data;

	public MySimpleAdapter(Context context, List<String> listItem) {
		this.data = listItem;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MySimpleViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.public_popup_item, null);
			holder = new MySimpleViewHolder();
			holder.text = (TextView) view.findViewById(R.id.public_pop_item_text);
			view.setTag(holder);
		} else {
			// Reused rows carry the holder set when they were inflated, so findViewById is not
			// repeated.
			holder = (MySimpleViewHolder) view.getTag();
		}
		holder.text.setText(data.get(position));
		return view;
	}
}
