/*
 * Lists basketball expert plans, one row per JcGameListEntity.JcGameObject, showing the author,
 * the plan or its single match, the price and the subscriber count. getView reuses the
 * SingleGameViewHolder kept in a recycled row's tag, then branches on
 * FunctionUtil.passTypeIsDanGuan. Single plans show their last race's teams and start time, and
 * the others show their title, stop time and description. Avatars load through the shared Volley
 * queue in setImageHead, guarded by the url stored in the image view's tag. The user area opens
 * the expert's detail screen and the plan area opens the plan detail, both built from the bean
 * bound in that call.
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
import com.briviza.fh.winner.activity.others.ExpertDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.SingleGameViewHolder;
import com.briviza.fh.winner.entity.JcGameListEntity;
import com.briviza.fh.winner.enums.PlanTypeEnum;
import com.briviza.fh.winner.net.HttpVolley;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.util.List;

public class ExpertPlanRecomendJclqAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports zero rows; the list is held by reference, not
	 * copied.
	 */
	private List<JcGameListEntity.JcGameObject> listData;
	private LayoutInflater mInflater;
	private Context mContext;
	RequestQueue mQueue;

	public ExpertPlanRecomendJclqAdapter(Context context, List<JcGameListEntity.JcGameObject> data) {
		mContext = context;
		// The app's one queue, so a new list adds no dispatcher threads.
		mQueue = HttpVolley.getInstance().getRequestQueue(context);
		listData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0, so the list view asks for no rows instead of
		// throwing.
		int count = 0;
		if (listData != null && listData.size() != 0) {
			count = listData.size();

		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so getItem hands callers an Integer index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SingleGameViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_fragment_single_game_item, null);
			holder = new SingleGameViewHolder();

			holder.linearUser = (LinearLayout) convertView.findViewById(R.id.single_game_item_linear_user);
			holder.linearPlan = (LinearLayout) convertView.findViewById(R.id.single_game_item_linear_plan);
			holder.head = (ImageView) convertView.findViewById(R.id.single_game_item_head);
			holder.name = (TextView) convertView.findViewById(R.id.single_game_item_name);
			holder.nameTip = (TextView) convertView.findViewById(R.id.single_game_item_name_tip);
			holder.winRateLabel = (TextView) convertView.findViewById(R.id.single_game_item_win_rate_label);
			holder.winRate = (TextView) convertView.findViewById(R.id.single_game_item_win_rate);
			holder.historyWinRate = (TextView) convertView.findViewById(R.id.single_game_item_history_win_rate);
			holder.index = (TextView) convertView.findViewById(R.id.single_game_item_index);
			holder.gameType = (TextView) convertView.findViewById(R.id.single_game_item_game_type);
			holder.winTypeLine = convertView.findViewById(R.id.single_game_item_win_type_line);
			holder.winType = (TextView) convertView.findViewById(R.id.single_game_item_win_type);
			holder.teams = (TextView) convertView.findViewById(R.id.single_game_item_game_teams);
			holder.addressTime = (TextView) convertView.findViewById(R.id.single_game_item_game_address_time);
			holder.gameTip = (TextView) convertView.findViewById(R.id.single_game_item_tip);
			holder.money = (TextView) convertView.findViewById(R.id.single_game_item_money);
			holder.visitor = (TextView) convertView.findViewById(R.id.single_game_item_visitor);
			convertView.setTag(holder);
		} else {
			holder = (SingleGameViewHolder) convertView.getTag();
		}
		// Hidden on every bind, fresh or recycled, so these rows never show the label.
		holder.winRateLabel.setVisibility(View.GONE);
		final JcGameListEntity.JcGameObject bean = listData.get(position);
		// The index is the zero-based position, so the first row shows 0 and the third shows 2.
		holder.index.setText("" + position);
		holder.name.setText(bean.authorName);
		// These lines read straight through bean.author and its achievement, so both must be
		// non-null for every bean.
		holder.nameTip.setText("篮球" + " | " + bean.author.summary);
		holder.winRate.setText(bean.author.achievement.last7day);
		holder.historyWinRate.setText("最高" + bean.author.achievement.maxHitPlans + "连中");
		holder.gameType.setText("篮球" + bean.playType.desc);
		holder.gameType.setTextColor(mContext.getResources().getColor(R.color.pass_type_n_1));

		holder.winTypeLine.setVisibility(View.GONE);
		holder.winType.setVisibility(View.GONE);

		// The plan click handler runs the same test to choose planType, so the row layout and the
		// detail screen it opens agree on single versus series.
		if (FunctionUtil.passTypeIsDanGuan(bean.passType.name)) {
			// lastRaces may be null. Then the teams and time lines are emptied, so a recycled row
			// shows no other plan's match. For JJ_LC_RFSF the handicap follows the home team.
			if (bean.lastRaces != null) {
				if ("JJ_LC_RFSF".equals(bean.playType.name)) {
					// The guest team comes first, then VS and the home team; the getJclqConcede
					// text is appended only for the JJ_LC_RFSF play type.
					holder.teams.setText(Html.fromHtml(bean.lastRaces.guestTeam + " VS " + bean.lastRaces.homeTeam + FunctionUtil.getJclqConcede(bean.lastRaces.rfsfConcede)));
				} else {
					holder.teams.setText(Html.fromHtml(bean.lastRaces.guestTeam + " VS " + bean.lastRaces.homeTeam));
				}
				holder.addressTime.setText(bean.lastRaces.leagueName + " " + TimeUtil.deleteNM(bean.lastRaces.matchTime) + "开赛");
			} else {
				holder.teams.setText("");
				holder.addressTime.setText("");
			}

			holder.gameTip.setText(bean.title);
		} else {
			holder.teams.setText(bean.title);
			holder.addressTime.setText(TimeUtil.deleteNM(bean.firstStopTime) + "截止");
			// Without a description the title fills the tip line as well, so it then appears twice
			// in the row.
			if (FunctionUtil.strNotNull(bean.description)) {
				holder.gameTip.setText(bean.description);
			} else {
				holder.gameTip.setText(bean.title);
			}

		}

		FunctionUtil.setSalePrice(holder.money, bean.salePrice);
		holder.visitor.setText(bean.subsCount + "人订阅");

		// The tag is set before queuing the request, so the response listener can tell whether the
		// view still belongs to this url. Rows with no url start no request, and clear the head and
		// tag a recycled row held.
		final String url = bean.author.imgPath;
		if (FunctionUtil.strNotNull(url)) {
			// The "" + url expression gives a String equal to url, which is what both listeners
			// compare the tag with. Example: a row rebound from url A to url B carries tag B, so a
			// late response for A is dropped.
			holder.head.setTag("" + url);
			setImageHead(url, holder.head);
		} else {
			holder.head.setTag(null);
			holder.head.setImageDrawable(null);
		}
		// Applied after setSalePrice, so this colour state list is the text colour the price ends
		// up with.
		holder.money.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));

		// Listeners are replaced on every bind and capture this call's final bean, so a recycled
		// row opens the expert and plan it now shows.
		holder.linearUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ExpertDetailActivity.class);
				intent.putExtra("id", bean.author.id);
				mContext.startActivity(intent);
			}
		});

		holder.linearPlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ExpertPlanDetailActivity.class);
				// The plan number plus a planType of SINGLE for single-pass plans and SERIES
				// otherwise are the only extras sent.
				intent.putExtra("planNo", bean.no);
				if (FunctionUtil.passTypeIsDanGuan(bean.passType.name)) {
					intent.putExtra("planType", PlanTypeEnum.SINGLE);
				} else {
					intent.putExtra("planType", PlanTypeEnum.SERIES);
				}
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Loads an avatar asynchronously and crops it to a circle. A max size of 0, 0 means no
	 * downscaling. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. On error the view
	 * is cleared if it still belongs to this url.
	 */
	private void setImageHead(final String imagePath, final ImageView ivHead) {
		// No request is cancelled when its row is recycled, so a response can arrive for a view
		// that now shows another author, which is why both listeners check the tag first.
		ImageRequest imageRequest = new ImageRequest(imagePath, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				// Skip stale responses when the view was recycled for another row
				if (imagePath.equals(ivHead.getTag())) {
					ivHead.setImageBitmap(FunctionUtil.createCircleImage(response));
				}
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (imagePath.equals(ivHead.getTag())) {
					ivHead.setImageDrawable(null);
				}
			}
		});
		// The request only joins the queue here; the listeners run later, after getView has
		// returned.
		mQueue.add(imageRequest);
	}
}
