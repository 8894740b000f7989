/*
 * Shows a user's subscribed plans as list rows, one MyRssObject per row, bound through a recycled
 * MyRssGameViewHolder. getView fills each row from the plan: game type, plan type, teams or title,
 * times and a result badge. It also starts an asynchronous avatar load through setImageHead. The
 * avatar view's tag links the two: getView writes the current URL there, and the Volley callback
 * draws only if the tag still matches. sourceType is fixed at construction and decides whether the
 * plan-type label shows and which detail screen the game area opens.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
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
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.activity.others.OrderDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.MyRssGameViewHolder;
import com.briviza.fh.winner.bean.PublicTypeBean;
import com.briviza.fh.winner.entity.MyRssListEntity;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.net.HttpVolley;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.util.List;

public class MyRssAdapter extends BaseAdapter {
	RequestQueue mQueue;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so getCount reads the owner's current list size on each call.
	 */
	private List<MyRssListEntity.MyRssObject> listData;
	/**
	 * Only 0 and 1 are acted on below: 0 leads to expert plan detail, 1 to BD prediction detail.
	 */
	private int sourceType;
	
	public MyRssAdapter(Context c, List<MyRssListEntity.MyRssObject> listData, int type){
		this.mContext = c;
		// The app's one Volley queue, so a new adapter starts no new threads. Every avatar request
		// from setImageHead goes through it.
		mQueue = HttpVolley.getInstance().getRequestQueue(c); // 初始化请求队列
		this.listData = listData;
		this.sourceType = type;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return this.listData.size(); // 控制 列表中 Item条目的个数
	}
	
	/**
	 * Returns the position boxed as an Integer, not the row's bean, so callers must index the list
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyRssGameViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_my_rss_game_item, null); 		
			// 第一个参数是自定义Xml布局
			holder = new MyRssGameViewHolder();
			holder.linearOrderDetail = (LinearLayout) convertView
					.findViewById(R.id.my_rss_game_item_linear_order_detail);
			holder.linearGameDetail = (LinearLayout) convertView.findViewById(R.id.my_rss_game_item_linear_game_detail);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_order_time);
			holder.index = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_index);
			holder.head = (ImageView) convertView
					.findViewById(R.id.my_rss_game_item_head);
			holder.username = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_name);
			holder.gameType = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_game_type);
			holder.winType = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_win_type);
			holder.teams = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_game_teams);
			holder.addressTime = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_game_address_time);
			holder.gameTip = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_tip);
			holder.state = (TextView) convertView
					.findViewById(R.id.my_rss_game_item_state);
			
			// Storing the holder as the tag lets a recycled convertView skip all the findViewById
			// lookups in the else branch.
			convertView.setTag(holder); 
		} else {
			holder = (MyRssGameViewHolder) convertView.getTag();
		}
		final MyRssListEntity.MyRssObject bean = listData.get(position);
		
		holder.orderTime.setText("订阅时间：" + bean.payTime);
		// Zero-based, so the first row reads "0".
		holder.index.setText(position + "");
		holder.username.setText(bean.plan.authorName);
		
		// Basketball plans (lottery type JJ_LC) label the game type with their play type's desc.
		// All other plans have FunctionUtil.setPassType style the label by pass type name.
		if ("JJ_LC".equals(bean.plan.lotteryType.name)) { // 篮球彩种
			holder.gameType.setText("篮球" + bean.plan.playType.desc);
			holder.gameType.setTextColor(this.mContext.getResources().getColor(R.color.pass_type_n_1));
		} else {
			// 过关类型
			FunctionUtil.setPassType(this.mContext, holder.gameType, bean.passType.name);
		}

		// For sourceType 0, the plan-type label shows only for non-basketball plans. sourceType 1
		// always hides it.
		if (sourceType == 0) {
			if ("JJ_LC".equals(bean.plan.lotteryType.name)) {
				holder.winType.setVisibility(View.GONE);
			} else {
				holder.winType.setVisibility(View.VISIBLE);
				FunctionUtil.setPlanType(this.mContext, holder.winType, bean.plan.planType.name);
			}
		} else if (sourceType == 1) {
			holder.winType.setVisibility(View.GONE);
		}
		
		// For single-game plans, teams and the league and time line come from lastRaces, and are
		// empty without it. The tip is the plan title.
		if (FunctionUtil.passTypeIsDanGuan(bean.passType.name)) {
			if (bean.plan.lastRaces != null) {
				if ("JJ_LC".equals(bean.plan.lotteryType.name)) {
					// 篮球客队在前
					if ("JJ_LC_RFSF".equals(bean.plan.playType.name)) {
						holder.teams.setText(Html.fromHtml(bean.plan.lastRaces.guestTeam + " VS " + bean.plan.lastRaces.homeTeam + FunctionUtil.getJclqConcede(bean.plan.lastRaces.rfsfConcede)));
					} else {
						holder.teams.setText(Html.fromHtml(bean.plan.lastRaces.guestTeam + " VS " + bean.plan.lastRaces.homeTeam));
					}
				} else {
					// For football RQSPF, the concede text sits right after the home team, before
					// " VS ". Going through Html.fromHtml renders any markup in names or concede
					// text instead of showing it raw.
					if ("RQSPF".equals(bean.plan.playType.name)) {
						holder.teams.setText(Html.fromHtml(bean.plan.lastRaces.homeTeam + FunctionUtil.getConcede(bean.plan.lastRaces.concede)  + " VS " + bean.plan.lastRaces.guestTeam));
					} else {
						holder.teams.setText(Html.fromHtml(bean.plan.lastRaces.homeTeam + " VS " + bean.plan.lastRaces.guestTeam));
					}
				}
				// League name, two spaces, the match time after deleteNM, then "开赛".
				holder.addressTime.setText(bean.plan.lastRaces.leagueName + "  " + TimeUtil.deleteNM(bean.plan.lastRaces.matchTime) + "开赛");
			} else {
				// Without a last race the lines stay empty, not with a recycled row's match.
				holder.teams.setText("");
				holder.addressTime.setText("");
			}
			holder.gameTip.setText(bean.plan.title);
		} else { // 标题、发售截止时间、购买方案简介
			// Multi-game plans put the title on the team line and the sale deadline below. The tip
			// is the description, falling back to the title when the description fails strNotNull.
			holder.teams.setText(bean.plan.title);
			holder.addressTime.setText(TimeUtil.deleteNM(bean.plan.firstStopTime) + "截止");
			if (FunctionUtil.strNotNull(bean.plan.description)) {
				holder.gameTip.setText(bean.plan.description);
			} else {
				holder.gameTip.setText(bean.plan.title);
			}
		}
		String url = bean.plan.author.imgPath;
		if (FunctionUtil.strNotNull(url)) {
			// The tag is set before the request goes out, so the response handler can check that
			// this row still wants this URL.
			holder.head.setTag("" + url);
			setImageHead(url, holder.head);
		} else {
			// No avatar: the view is emptied and untagged, so neither the image it showed nor a
			// response still on its way for it stays on this row.
			holder.head.setTag(null);
			holder.head.setImageDrawable(null);
		}
		
		PublicTypeBean planResult = bean.plan.planResult;
		
		// A null planResult or a blank name is treated like any unknown result: unsettled.
		if (planResult != null && FunctionUtil.strNotNull(planResult.name)) {
			if ("Win".equals(planResult.name)) {
				holder.state.setText("");
				// Win and Lost show only a drawable badge with empty text. Cancel and unsettled
				// show grey text with a null background, which also removes a badge left by a
				// recycled row.
				holder.state.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.expert_detail_game_state_win));
			} else if ("Lost".equals(planResult.name)) {
				holder.state.setText("");
				holder.state.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.expert_detail_game_state_miss));
			} else if ("Cancel".equals(planResult.name)) {
				holder.state.setText(Html.fromHtml("<font color='#7d7d7d'>已取消</font>"));
				holder.state.setBackgroundDrawable(null);
			} else {
				holder.state.setText(Html.fromHtml("<font color='#999999'>未开奖</font>"));
				holder.state.setBackgroundDrawable(null);
			}
		} else {
			holder.state.setText(Html.fromHtml("<font color='#999999'>未开奖</font>"));
			holder.state.setBackgroundDrawable(null);
		}
		
		// Listeners are replaced on every bind, so a click on a recycled view uses the final bean
		// of the row it now shows.
		holder.linearOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("orderNo", bean.no);
				intent.putExtra("from", OrderDetailFromEnum.MY_RSS);
				// The order number, the MY_RSS origin and this adapter's sourceType travel
				// together to the order detail screen.
				intent.putExtra("sourceType", sourceType);
				mContext.startActivity(intent);
			}
		});
		
		holder.linearGameDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				
				// Any sourceType other than 0 or 1 leaves intent null, and the click then starts
				// nothing.
				if (sourceType == 0) {
					intent = new Intent(mContext, ExpertPlanDetailActivity.class);
				} else if (sourceType == 1) {
					intent = new Intent(mContext, BDPredictionDetailActivity.class);
				}
				
				if (intent != null) {
					intent.putExtra("planNo", bean.planNo);
					intent.putExtra("from", OrderDetailFromEnum.MY_RSS);
					mContext.startActivity(intent);
				}
			}
		});
		
		return convertView; // 展示 设计好的Item布局
	}
	
	/**
	 * Loads the avatar through Volley and draws it as a circle via createCircleImage. A max width
	 * and height of 0 ask Volley for the decoded size without scaling. RGB_565 uses two bytes per
	 * pixel and has no alpha.
	 */
	private void setImageHead(final String imagePath, final ImageView ivHead) {
		ImageRequest imageRequest = new ImageRequest(imagePath,  // 请求路径 
				new Response.Listener<Bitmap>() {   // 响应成功
					@Override
					public void onResponse(Bitmap response) {   // 返回参数，位图
						// The check compares the tag rather than a captured position. If the view
						// was rebound to another URL, or to no avatar (tag null), the late bitmap
						// is dropped.
						if (imagePath.equals(ivHead.getTag())) {
							ivHead.setImageBitmap(FunctionUtil.createCircleImage(response));
						}
                    }
                }, 
                0,   // 最大宽
                0,   // 最大高
                Bitmap.Config.RGB_565,   // 位图格式
                new Response.ErrorListener() {   // 加载失败 监听器
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
		mQueue.add(imageRequest);
	}
}
