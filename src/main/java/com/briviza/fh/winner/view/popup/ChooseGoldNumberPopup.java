/*
 * Shows a list of amount strings in a PopupWindow whose width the caller sets, placed above or
 * below an anchor view. The constructor builds the popup once and then binds the list to
 * MySimpleAdapter. This order matters, because the adapter is set on the ListView that initUI
 * creates. show() places the popup above the anchor and centered on it for Gravity.TOP, or as a
 * drop-down for Gravity.BOTTOM; any other gravity shows nothing.
 */
package com.briviza.fh.winner.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.MySimpleAdapter;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择金额popup
 */
public class ChooseGoldNumberPopup {
    private Context context;
    /**
     * Replaced by the constructor's list, which the adapter then uses as its data.
     */
    public List<String> goldNumberItems = new ArrayList<>();
    public MySimpleAdapter adapter;
    private View customView;

    public PopupWindow popupWindow;
    public ListView listView;
    /**
     * Measured in show() for Gravity.TOP only: popupWidth sets the horizontal position, and
     * popupHeight is only logged.
     */
    int popupWidth, popupHeight;

    public ChooseGoldNumberPopup(Context context, List<String> goldNumberItems, int width) {
        this.context = context;
        this.goldNumberItems = goldNumberItems;
        initUI(width);
        initListViewAdapter();
    }

    public void initUI(int width) {
        if (context != null) {
            // Built only once, so a later initUI call, even with a new width, changes nothing.
            if (popupWindow == null) {
                customView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_gold_number_listview, null);
                listView = (ListView) customView.findViewById(R.id.dialog_choose_gold_number_listview);
                popupWindow = new PopupWindow(customView,
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置PopupWindow是否能响应外部点击事件
                popupWindow.setFocusable(true);
                // 设置点击PopupWindow外边能响应
                popupWindow.setOutsideTouchable(true);
                // 设置一个空背景,不设置点击外面不会消失
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // 设置动画
                popupWindow.setAnimationStyle(R.style.AnimationFade);

                // 触摸弹出框内容时关闭弹出框
                customView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch that reaches the root view closes the popup; it is kept for
                        // the next show().
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        return true;
                    }
                });


            }
        }
    }

    private void initListViewAdapter() {
        adapter = new MySimpleAdapter(context, goldNumberItems);
        listView.setAdapter(adapter);
    }


    public void show(View v, int gravity, int paddingTop) {
        if (gravity == Gravity.TOP) {
            // UNSPECIFIED lets the view report its natural size, whatever the popup's fixed width.
            customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWidth = customView.getMeasuredWidth();
            popupHeight = customView.getMeasuredHeight();
            // The vertical offset uses the list's total height from FunctionUtil, not the measured
            // popupHeight.
            int listviewHeight = FunctionUtil.getTotalHeightofListView(listView);

            // x centers the popup on v and then shifts it 30 px left; y puts its top
            // listviewHeight + 50 px above v. Example: v at (100, 800), 200 px wide, with
            // popupWidth 300 and a 400 px list, gives x = 100 + 100 - 150 - 30 = 20 and y = 800 -
            // 400 - 50 = 350.
            int[] location = new int[2];
            // 获取view在屏幕上的坐标位置
            v.getLocationOnScreen(location);
            // 上方显示
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                    location[0] + v.getWidth() / 2 - popupWidth / 2 - 30,
                    location[1] - listviewHeight - 50);
            LogUtil.lengLog("DEBUG", "popupWindow.showAtLocation popupWidth=" + popupWidth);
            LogUtil.lengLog("DEBUG", "popupWindow.showAtLocation popupHeight=" + popupHeight);
            LogUtil.lengLog("DEBUG", "popupWindow.showAtLocation listView.getHeight=" + listviewHeight);
            LogUtil.lengLog("DEBUG", "popupWindow.showAtLocation location[0]=" + location[0]);
            LogUtil.lengLog("DEBUG", "popupWindow.showAtLocation location[1]=" + location[1]);
        } else if (gravity == Gravity.BOTTOM) {
            // Appears under v, aligned to its left edge and paddingTop pixels lower; the TOP
            // branch ignores paddingTop.
            popupWindow.showAsDropDown(v, 0, paddingTop);
        }

    }


    public void dismiss() {
        popupWindow.dismiss();
    }

}
