/*
 * Binds expert ranking entries to list rows showing a rank number, nickname, hit rate,
 * last-seven-day figure, best streak and a circular avatar. getView reuses an ExpertViewHolder
 * stored as each row's tag and writes the texts from the PublicAuthorBean at that position. It
 * then tags the head ImageView with the avatar path and passes it to setImageHead. That method
 * loads the image through the shared Volley queue and applies a result only while the path still
 * matches the tag.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.ExpertViewHolder;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.net.HttpVolley;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;

import java.util.List;

/**
 * 专家排行
 */
public class ExpertRankingAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PublicAuthorBean> listData;
    /**
     * Reassigned at the start of each getView call and read only within that call; it carries no
     * state from one row to the next.
     */
    ExpertViewHolder holder;

    RequestQueue mQueue;

    public ExpertRankingAdapter(Context context, List<PublicAuthorBean> listData) {
        this.mContext = context;
        mQueue = HttpVolley.getInstance().getRequestQueue(context);
        this.listData = listData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        return (listData != null && listData.size() != 0) ? listData.size() : 0
        ;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_expert_ranking_item, null);
            holder = new ExpertViewHolder();
            holder.index = (TextView) convertView.findViewById(R.id.expert_ranking_item_index);
            holder.head = (ImageView) convertView.findViewById(R.id.expert_ranking_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.expert_ranking_item_name);
            holder.winRate = (TextView) convertView.findViewById(R.id.expert_ranking_item_win_rate);
            holder.recentWinRate = (TextView) convertView.findViewById(R.id.expert_ranking_item_recent_win_rate);
            holder.historyWinRate = (TextView) convertView.findViewById(R.id.expert_ranking_item_history_win_rate);

            convertView.setTag(holder);
        } else {
            holder = (ExpertViewHolder) convertView.getTag();
        }
        // Logs every bind through LogUtil with the DEBUG tag.
        LogUtil.lengLog("DEBUG", "ExpertRankingAdapter position = " + position);
        // Numbering starts at 4: position 0 shows "4", and position 5 shows "9".
        holder.index.setText((position + 4) + "");
        holder.name.setText(listData.get(position).nickName);

        // The achievement values are shown as received, after the fixed prefixes "命中率", "近" and
        // "最高", with "连中" appended to the streak.
        holder.winRate.setText("命中率" + listData.get(position).achievement.winChance);
        holder.recentWinRate.setText("近" + listData.get(position).achievement.last7day);
        holder.historyWinRate.setText("最高" + listData.get(position).achievement.
                maxHitPlans + "连中");

        // The tag is set before the request goes out. Appending "" turns a null path into the
        // string "null", which the error listener matches by building imagePath + "".
        holder.head.setTag(listData.get(position).imgPath + "");
        setImageHead(listData.get(position).imgPath, holder.head);

        return convertView;
    }

    /**
     * Loads an avatar as a circular image. An avatar with no path or that fails to load clears the
     * head, if the row still wants it, so no other item's avatar stays.
     */
    private void setImageHead(final String imagePath, final ImageView ivHead) {
        //创建一个请求
        Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (imagePath.equals(ivHead.getTag())){
                    // The bitmap is cropped to a circle by FunctionUtil.createCircleImage before
                    // it is shown.
                    ivHead.setImageBitmap(
                            FunctionUtil.createCircleImage(response));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((imagePath + "").equals(ivHead.getTag())) {
                    ivHead.setImageDrawable(null);
                }
            }
        };
        // Max width and height 0 keep the decoded size, and RGB_565 stores two bytes per pixel
        // without alpha.
        ImageRequest imageRequest =
                new ImageRequest(
                        imagePath,
                        listener,
                        0,
                        0,
                        Bitmap.Config.RGB_565,
                        errorListener);
        // 将请求加入队列
        mQueue.add(imageRequest);
    }
}
