/*
 * Binds expert football plans to list rows, each showing the author block, the plan's pass type
 * and play type, a match or deadline line, the price and the subscriber count. getView inflates or
 * recycles a row through SingleGameViewHolder, then fills the same views in one of two ways:
 * single-pass plans show the last race's teams and kickoff time, other plans show the title and
 * the first stop time. Avatars load through the shared Volley queue in setImageHead. Each head
 * ImageView's tag holds the URL that row currently wants, so a late answer for a recycled row is
 * dropped. Clicks on a row open either the author's detail screen or the plan's detail screen.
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

/**
 * 竞彩足球方案
 */
public class ExpertPlanRecomendJczqAdapter extends BaseAdapter {

    /**
     * Kept for the adapter's lifetime to start the detail activities and to read colour resources.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<JcGameListEntity.JcGameObject> listData;

    /**
     * Volley queue shared with the rest of the app; every avatar ImageRequest built in
     * setImageHead is added here.
     */
    RequestQueue mQueue;

    /**
     * Avatar requests go to the app's one Volley queue. The list is kept by reference, so later
     * changes to it show only after the adapter is told the data changed.
     */
    public ExpertPlanRecomendJczqAdapter(Context context, List<JcGameListEntity.JcGameObject> listData) {
        this.mContext = context;
        mQueue = HttpVolley.getInstance().getRequestQueue(context);
        this.listData = listData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so the list shows no rows instead of failing when listData
        // is missing.
        return (listData != null && listData.size() != 0) ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the plan entity, so code that needs the plan must read
        // listData directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleGameViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout_ attributes on the row's root are not applied.
            // The holder caches every lookup so recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.tab_fragment_single_game_item, null);
            holder = new SingleGameViewHolder();

            holder.linearUser = (LinearLayout) convertView.findViewById(R.id.single_game_item_linear_user);
            holder.linearPlan = (LinearLayout) convertView.findViewById(R.id.single_game_item_linear_plan);

            holder.head = (ImageView) convertView.findViewById(R.id.single_game_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.single_game_item_name);
            holder.nameTip = (TextView) convertView.findViewById(R.id.single_game_item_name_tip);
            holder.winRate = (TextView) convertView.findViewById(R.id.single_game_item_win_rate);
            holder.historyWinRate = (TextView) convertView.findViewById(R.id.single_game_item_history_win_rate);
            holder.index = (TextView) convertView.findViewById(R.id.single_game_item_index);

            holder.gameType = (TextView) convertView.findViewById(R.id.single_game_item_game_type);
            holder.winType = (TextView) convertView.findViewById(R.id.single_game_item_win_type);
            holder.teams = (TextView) convertView.findViewById(R.id.single_game_item_game_teams);
            holder.addressTime = (TextView) convertView.findViewById(R.id.single_game_item_game_address_time);
            holder.gameTip = (TextView) convertView.findViewById(R.id.single_game_item_tip);

            holder.money = (TextView) convertView.findViewById(R.id.single_game_item_money);
            holder.visitor = (TextView) convertView.findViewById(R.id.single_game_item_visitor);

            convertView.setTag(holder);
        } else {
            // A recycled row still holds the previous plan's texts, image and listeners until they
            // are overwritten below, so every branch must set each field it uses.
            holder = (SingleGameViewHolder) convertView.getTag();
        }

        // Final so the listeners below can capture it; because new listeners replace the old ones
        // on every bind, a recycled row never opens the plan it showed before.
        final JcGameListEntity.JcGameObject bean = listData.get(position);

        // Shows the raw zero-based position, so the first row reads "0".
        holder.index.setText("" + (position));
        holder.name.setText(bean.authorName);
        holder.nameTip.setText("足球 | " + bean.author.summary);
        holder.winRate.setText(bean.author.achievement.last7day);
        // For example, maxHitPlans 5 gives "最高5连中".
        holder.historyWinRate.setText("最高" + bean.author.achievement.maxHitPlans + "连中");
        FunctionUtil.setPassType(mContext, holder.gameType, bean.passType.name);
        holder.winType.setText(FunctionUtil.getPlanType(bean.planType.name));
        // The plan click handler applies the same pass-type test to choose SINGLE or SERIES, so
        // the row's layout and the detail screen's plan type agree.
        if (FunctionUtil.passTypeIsDanGuan(bean.passType.name)) {

            // With no lastRaces, teams and addressTime are emptied, so a recycled row shows no
            // other plan's match.
            if (bean.lastRaces != null) {
                if ("RQSPF".equals(bean.playType.name)) {
                    // For the handicap play type, the text from FunctionUtil.getConcede sits
                    // between the team names, and Html.fromHtml renders any markup in the combined
                    // string.
                    holder.teams.setText(Html.fromHtml(bean.lastRaces.homeTeam
                            + FunctionUtil.getConcede(bean.lastRaces.concede)
                            + " VS "
                            + bean.lastRaces.guestTeam));
                } else {
                    holder.teams.setText(Html.fromHtml(bean.lastRaces.homeTeam
                            + " VS " + bean.lastRaces.guestTeam));
                }
                // Kickoff line: league name, then the match time passed through TimeUtil.deleteNM,
                // then "开赛".
                holder.addressTime.setText(bean.lastRaces.leagueName
                        + " " + TimeUtil.deleteNM(bean.lastRaces.matchTime) + "开赛");
            } else {
                holder.teams.setText("");
                holder.addressTime.setText("");
            }
            // 单关使用标题作为推荐
            holder.gameTip.setText(bean.title);
        } else {
            // Non-single plans reuse the teams view for the title and the address view for the
            // deadline, followed by "截止".
            holder.teams.setText(bean.title);
            holder.addressTime.setText(TimeUtil.deleteNM(bean.firstStopTime) + "截止");
            // 复式优先使用描述作为推荐，没有描述时使用标题
            if (FunctionUtil.strNotNull(bean.description)) {
                holder.gameTip.setText(bean.description);
            } else {
                holder.gameTip.setText(bean.title);
            }
        }
        FunctionUtil.setSalePrice(holder.money, bean.salePrice);
        // For example, subsCount 12 gives "12人订阅".
        holder.visitor.setText(bean.subsCount + "人订阅");

        String url = bean.author.imgPath;
        // The tag is set before the request so the response can be matched to the row. With an
        // empty URL the head and tag are cleared, so neither the previous image nor a late answer
        // for it shows.
        if (FunctionUtil.strNotNull(url)) {
            holder.head.setTag(url + "");
            setImageHead(url, holder.head);
        } else {
            holder.head.setTag(null);
            holder.head.setImageDrawable(null);
        }

        // The selector is applied after setSalePrice on every bind, so the price text always ends
        // with this colour state list.
        holder.money.setTextColor(mContext.getResources().getColorStateList(R.color.tv_red_white_font_selector));


        holder.linearUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's detail screen keyed by the author's id, not the plan's.
                Intent intent = new Intent(mContext, ExpertDetailActivity.class);
                intent.putExtra("id", bean.author.id);
                mContext.startActivity(intent);
            }
        });

        holder.linearPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ExpertPlanDetailActivity.class);
                // The plan detail screen gets the plan number and a plan type chosen by the same
                // single-pass test used for the row layout.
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
     * Loads an avatar and sets it as a circular image. A failure clears the head if the row still
     * wants this image, so it shows no other row's avatar.
     */
    private void setImageHead(final String imagePath, final ImageView ivHead) {
        //创建一个请求
        Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // Volley delivers responses on the main thread, so the tag check and the image
                // update happen there; a row rebound to another URL ignores this bitmap.
                if (imagePath.equals(ivHead.getTag())) {
                    ivHead.setImageBitmap(FunctionUtil.createCircleImage(response));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (imagePath.equals(ivHead.getTag())) {
                    ivHead.setImageDrawable(null);
                }
            }
        };
        // Max width and height 0 keep the decoded size. RGB_565 uses two bytes per pixel and has
        // no alpha; the circle is drawn afterwards by createCircleImage.
        ImageRequest imageRequest = new ImageRequest(imagePath, listener, 0, 0, Bitmap.Config.RGB_565, errorListener);
        // 将请求加入队列
        mQueue.add(imageRequest);
    }
}
