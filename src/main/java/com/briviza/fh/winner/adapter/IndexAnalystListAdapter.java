/*
 * Pages home-screen analysts in a ViewPager, where each page is a grid of up to eight author slots
 * filled from one inner list of listData. The constructor builds every page view once by calling
 * getView with no convertView and stores the results in views. instantiateItem and destroyItem
 * then only add and remove those same views, and isViewFromObject matches by identity because the
 * page view is itself the key. setItem fills one slot and wires its click to onItemClick, which
 * opens the ranking list for a "more" entry or the expert or master detail screen for the others.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.ExpertDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertRankingActivity;
import com.briviza.fh.winner.activity.others.MasterDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.IndexAnalystViewHolder;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexAnalystListAdapter extends PagerAdapter {

    /**
     * Needed for image requests, drawables and starting activities.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * One inner list per page; its first eight elements fill slots 1 to 8 in order.
     */
    private List<List<PublicAuthorBean>> listData;

    public IndexAnalystListAdapter(Context context, List<List<PublicAuthorBean>> listData) {
        this.mContext = context;
        this.listData = listData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Field initializers run before this body, so views is already an empty list here even
        // though it is declared below. Pages are built only here, so the pager shows listData as
        // it stood at construction.
        for (int i = 0; i < listData.size(); i++) {
            views.add(getView(i, null, null));
        }
    }

    /**
     * One prebuilt page per inner list, in order; getCount, instantiateItem and destroyItem all
     * index into it.
     */
    private List<View> views = new ArrayList<View>();

    public int getCount() {
        // Equals listData.size() at construction time.
        return views.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        // An identity match works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    /**
     * Removes the page from the pager but keeps it in views, so instantiateItem can add the same
     * instance back later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }


    /**
     * The prebuilt view is added at child index 0, and the same instance is returned as the page
     * key.
     */
    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(views.get(position), 0);

        return views.get(position);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState does nothing; on restore the pages come back from
        // views as built.
        return null;
    }

    /**
     * The constructor passes a null convertView, so the inflate branch runs for every page. The
     * else branch runs only when a caller passes a view already tagged with a holder.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexAnalystViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.tab_fragment_index_content_analyst_item, null);
            holder = new IndexAnalystViewHolder();

            holder.relatvie1 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie1);
            holder.iv_image1 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image1);
            holder.tv_tip1 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip1);
            holder.tv_name1 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name1);
            holder.relatvie2 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie2);
            holder.iv_image2 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image2);
            holder.tv_tip2 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip2);
            holder.tv_name2 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name2);
            holder.relatvie3 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie3);
            holder.iv_image3 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image3);
            holder.tv_tip3 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip3);
            holder.tv_name3 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name3);
            holder.relatvie4 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie4);
            holder.iv_image4 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image4);
            holder.tv_tip4 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip4);
            holder.tv_name4 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name4);
            holder.relatvie5 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie5);
            holder.iv_image5 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image5);
            holder.tv_tip5 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip5);
            holder.tv_name5 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name5);
            holder.relatvie6 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie6);
            holder.iv_image6 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image6);
            holder.tv_tip6 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip6);
            holder.tv_name6 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name6);
            holder.relatvie7 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie7);
            holder.iv_image7 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image7);
            holder.tv_tip7 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip7);
            holder.tv_name7 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name7);
            holder.relatvie8 = (RelativeLayout) convertView.findViewById(R.id.analyst_item_relatvie8);
            holder.iv_image8 = (ImageView) convertView.findViewById(R.id.analyst_item_iv_image8);
            holder.tv_tip8 = (TextView) convertView.findViewById(R.id.analyst_item_tv_tip8);
            holder.tv_name8 = (TextView) convertView.findViewById(R.id.analyst_item_tv_name8);

            convertView.setTag(holder);
        } else {
            holder = (IndexAnalystViewHolder) convertView.getTag();
        }

        // A null inner list leaves all eight slots as inflated, with no text or clicks.
        List<PublicAuthorBean> list = listData.get(position);
        if (list != null) {
            // For example, a page with 5 authors fills slots 1 to 5, and setItem skips slots 6 to
            // 8 because list.size() is less than the slot number.
            setItem(list, 1, holder.relatvie1, holder.iv_image1, holder.tv_tip1,
                    holder.tv_name1);
            setItem(list, 2, holder.relatvie2, holder.iv_image2, holder.tv_tip2,
                    holder.tv_name2);
            setItem(list, 3, holder.relatvie3, holder.iv_image3, holder.tv_tip3,
                    holder.tv_name3);
            setItem(list, 4, holder.relatvie4, holder.iv_image4, holder.tv_tip4,
                    holder.tv_name4);
            setItem(list, 5, holder.relatvie5, holder.iv_image5, holder.tv_tip5,
                    holder.tv_name5);
            setItem(list, 6, holder.relatvie6, holder.iv_image6, holder.tv_tip6,
                    holder.tv_name6);
            setItem(list, 7, holder.relatvie7, holder.iv_image7, holder.tv_tip7,
                    holder.tv_name7);
            setItem(list, 8, holder.relatvie8, holder.iv_image8, holder.tv_tip8,
                    holder.tv_name8);
        }

        return convertView;
    }

    /**
     * slot counts from 1, e.g. 3 reads list.get(2) and needs at least three
     * elements. A shorter list or a null element leaves the slot untouched and unclickable.
     */
    private void setItem(List<PublicAuthorBean> list, int slot,
                         RelativeLayout relative, ImageView ivHead, TextView tvTip,
                         TextView tvName) {
        if (list.size() >= slot) {
            final PublicAuthorBean bean = list.get(slot - 1);
            if (bean != null) {
                // The lastOne entry is the "more" tile: a fixed icon, no tip, and nickName as its
                // label.
                if (bean.lastOne) {
                    // 查看更多
                    ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_expert_more));
                    tvTip.setVisibility(View.GONE);
                    tvName.setText(bean.nickName);
                } else {
                    // 数据
                    if (FunctionUtil.strNotNull(bean.imgPath)) {
                        // With an empty imgPath no request is made, and the head keeps the
                        // layout's own image.
                        WinnerApplication.getInstance().getHttpManager()
                                .requestImage(mContext, bean.imgPath, ivHead, ImageTypeEnum.CIRCLE);
                    }

                    // Type 0 shows the last-seven-day figure and type 1 shows the server tag.
                    // Other types leave the tip text as inflated but still make it visible.
                    if (bean.type == 0) {
                        // 专家
                        tvTip.setText(bean.achievement.last7day);
                    } else if (bean.type == 1) {
                        // 大神  大神没有近 给服务端的标签
                        tvTip.setText(bean.tag);
                    }
                    tvTip.setVisibility(View.VISIBLE);
                    tvName.setText(bean.nickName);
                }
                // The listener captures this slot's bean; onItemClick chooses the screen to open.
                relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(bean);
                    }
                });
            }
        }
    }

    public void onItemClick(PublicAuthorBean bean) {
        if (bean.lastOne) {
            // 查看更多
            Intent intent = new Intent(mContext, ExpertRankingActivity.class);
            // The ranking screen's index is type + 1, so type 0 gives 1 and type 1 gives 2.
            intent.putExtra("index", bean.type + 1);
            mContext.startActivity(intent);
        } else {
            // For types other than 0 and 1, a click starts nothing.
            if (bean.type == 0) {
                Intent intent = new Intent(mContext, ExpertDetailActivity.class);
                intent.putExtra("id", bean.id);
                mContext.startActivity(intent);
            } else if (bean.type == 1) {
                Intent intent = new Intent(mContext, MasterDetailActivity.class);
                intent.putExtra("id", bean.id);
                mContext.startActivity(intent);
            }
        }
    }
}
