/*
 * Supplies banner images for an endlessly scrolling pager. It reports a huge item count and maps
 * each position onto the image list with a modulo. Each view loads its image through the
 * application's HTTP manager and gets a BannerImageClickListener for the matching banner entry.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.BannerViewHolder;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.IndexEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.listener.BannerImageClickListener;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.List;

public class BannerViewPagerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<IndexEntity.FoucsImgObject> foucsImgList;

    public BannerViewPagerAdapter(Context context, List<IndexEntity.FoucsImgObject> foucsImgList) {
        mContext = context;
        this.foucsImgList = foucsImgList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE items lets the banner keep scrolling forward; getView finds
        // the real entry as the position modulo the list size.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a banner entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tab_fragment_index_banner_item, null);
            holder = new BannerViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.banner_item_image);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        // The null-or-empty check guards the modulo below against division by zero; with 3 images,
        // position 7 maps to index 7 % 3 = 1. When the list is empty the row is returned without
        // an image request or a click listener.
        if (foucsImgList != null && foucsImgList.size() != 0) {
            String url = foucsImgList.get(position % foucsImgList.size()).imgUrl;
            // An empty URL skips the image request, but the click listener below is still
            // attached.
            if (FunctionUtil.strNotNull(url)) {
                WinnerApplication.getInstance().getHttpManager()
                        .requestImage(mContext, url, holder.imageView, ImageTypeEnum.NORMAL);
            }

            holder.imageView.setOnClickListener(new BannerImageClickListener(mContext, foucsImgList.get(position % foucsImgList.size())));
        }

        return convertView;
    }
}
