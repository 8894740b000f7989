/*
 * An ExpandableListView that measures itself at the full height of its visible rows, so an outer
 * scroll view does the scrolling.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌在ScrollView中使用的ExpandableListView：按全部展开行的高度测量，自身不滚动。
 */
public class SpecExpandableListView extends ExpandableListView {

    public SpecExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A large AT_MOST height lets the list measure every row. The value is shifted right by 2
        // because a MeasureSpec keeps its mode in the top two bits, so the size has to fit in the
        // remaining 30.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
