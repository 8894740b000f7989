/*
 * A full-width drop-down PopupWindow holding a GridView. The grid draws each GridviewBean from the
 * caller's list as a cell, highlighted when its choose flag is set. The window and grid are
 * public, so callers attach item clicks and dismiss the window themselves.
 */
package com.briviza.fh.winner.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.bean.GridviewBean;

import java.util.List;

/**
 * 表格选项popup：按列表顺序显示各选项，choose为true的选项高亮，点击处理由调用方设给gridView。
 */
public class PublicGridviewPopup {
    private Context context;
    /**
     * The adapter keeps no copy; it reads this list on every call.
     */
    private List<GridviewBean> items;

    public PopupWindow popupWindow;
    public GridView gridView;

    public PublicGridviewPopup(Context context, List<GridviewBean> items) {
        this.context = context;
        this.items = items;
        // Inflated with a null root, so the root's XML layout params are not applied; the popup's
        // own size is set below.
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_public_gridview, null);
        gridView = (GridView) customView.findViewById(R.id.dialog_public_gv_gridview);
        gridView.setAdapter(new GridAdapter());
        popupWindow = new PopupWindow(customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);
        // 设置点击PopupWindow外边能响应
        popupWindow.setOutsideTouchable(true);
        // 设置一个空背景,不设置点击外面不会消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimationFade);
    }

    /** Shows the grid below the anchor (the title). */
    public void show(View anchor) {
        // The popup opens below the anchor, lined up with its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Cells are reused, so the text and both colours are set on every call; otherwise a
            // reused cell would keep its earlier highlight.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dialog_public_gridview_item, parent, false);
            }
            GridviewBean bean = items.get(position);
            TextView text = (TextView) view.findViewById(R.id.dialog_public_gridview_item_text);
            text.setText(bean.name);
            // 选中项橙底白字，其余白底灰字
            view.findViewById(R.id.dialog_public_gridview_item_linear)
                    .setBackgroundColor(bean.choose ? 0xFFFD9721 : 0xFFFFFFFF);
            text.setTextColor(bean.choose ? 0xFFFFFFFF : 0xFF333333);
            return view;
        }
    }
}
