/*
 * A ListView measured at the height of all its rows and kept unfocusable, for use inside a
 * ScrollView.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中使用的ListView：按全部行的高度测量，所有行都显示出来，自身不滚动。
 * 也不取焦点：取得焦点的列表会让外面的ScrollView滚到它那里，页面就不在顶部了。
 */
public class SpecListView extends ListView {

    public SpecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same measuring as SpecExpandableListView: a 30-bit AT_MOST size fits in the MeasureSpec
        // and lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
