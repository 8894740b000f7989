/*
 * A plain ScrollView with only the layout constructor; overscroll is left to the platform's
 * default behavior.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面外层的滚动容器，越界时由系统的回弹效果处理。
 */
public class ElasticScrollView extends ScrollView {

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
