/*
 * Lists authors, each row showing a nickname, an optional tag, a description and a round avatar
 * loaded over the network, and opens MasterDetailActivity for the tapped row. getView binds the
 * row through a cached holder, writes the avatar path into the ImageView's tag and calls
 * setImageHead. That method queues a Volley ImageRequest whose listener uses the tag to decide
 * whether the bitmap still belongs to this view.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.MasterDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.MasterDefinitionGameUserViewHolder;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.net.HttpVolley;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.List;

public class MasterRankingAdapter extends BaseAdapter {

	RequestQueue mQueue ;
	private List<PublicAuthorBean> authorList;
	private Context mContext;
	private LayoutInflater mInflater;

	public MasterRankingAdapter(Context context,List<PublicAuthorBean> authorList) {
		this.mContext = context;
		this.authorList = authorList;
		// Every avatar request in this list goes through the app's one Volley queue.
		mQueue = HttpVolley.getInstance().getRequestQueue(context);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (authorList == null || authorList.size() ==0) ? 0: authorList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the author bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final MasterDefinitionGameUserViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.activity_master_ranking_item, null);
			holder = new MasterDefinitionGameUserViewHolder();
			holder.linearUser = (LinearLayout)view.findViewById(R.id.master_ranking_item_linear_user);
			holder.head = (ImageView)view.findViewById(R.id.master_ranking_item_head);
			holder.name = (TextView)view.findViewById(R.id.master_ranking_item_name);
			holder.honor = (TextView)view.findViewById(R.id.master_ranking_item_honor);
			holder.nameTip = (TextView)view.findViewById(R.id.master_ranking_item_name_tip);
			
			holder.money = (TextView)view.findViewById(R.id.master_ranking_item_price);
			
			
			view.setTag(holder);
		} else {
			holder = (MasterDefinitionGameUserViewHolder) view.getTag();
		}
		final PublicAuthorBean author = authorList.get(position);
		if (author != null) {
			holder.name.setText(author.nickName);
			// A missing tag hides the honor view with GONE, so a recycled row does not keep
			// another author's tag and leaves no gap for it.
			if(FunctionUtil.strNotNull(author.tag)){
				holder.honor.setText(author.tag);
				holder.honor.setVisibility(View.VISIBLE);
			}else{
				holder.honor.setVisibility(View.GONE);
			}
			
			holder.nameTip.setText(author.description);
			// Concatenating with an empty string turns a null path into the text "null", so the
			// tag is always a String for the equals check in the response listener. It is set
			// before the request is queued, so any earlier request for this view no longer
			// matches.
			holder.head.setTag(""+author.imgPath);
			setImageHead(author.imgPath, holder.head);
		}
		// The listener is replaced on every bind so that it captures this row's author, not the
		// one the recycled view last showed.
		holder.linearUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MasterDetailActivity.class);
				// The detail screen receives the author's id under the key "id".
				intent.putExtra("id", author.id);
				mContext.startActivity(intent);
			}
		});
		
		return view;
	}

	private void setImageHead(final String imagePath, final ImageView ivHead){
		// In Volley, a maximum width and height of 0 keep the bitmap at its full size, and RGB_565
		// stores two bytes per pixel with no alpha.
		ImageRequest imageRequest = new ImageRequest(
				imagePath,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						// Skip if the view was recycled for another row meanwhile
						if(imagePath.equals(ivHead.getTag())){
							ivHead.setImageBitmap(FunctionUtil.createCircleImage(response));
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
		            // Errors are ignored, so a failed load leaves the view as it was.
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            }
		        });
		// Volley runs the request off the main thread and delivers the response on the main
		// thread, where touching the ImageView is allowed.
		mQueue.add(imageRequest);
	}
}
