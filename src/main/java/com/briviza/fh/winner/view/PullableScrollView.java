/*
 * A ScrollView that reports to a pull layout whether it may be pulled down, at its top, or pulled
 * up, at its bottom. Each direction can be switched off separately, and every scroll change passes
 * the new vertical offset to an optional callback.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.briviza.fh.winner.interfaces.Pullable;

/**
 * PullToRefreshLayout的内容ScrollView：在顶部时可下拉刷新，在底部时可上拉加载，滚动时回调当前位置。
 */
public class PullableScrollView extends ScrollView implements Pullable {

    /** Receives the scroll offset on every scroll change. */
    public interface ScollCallback {
        void callback(int scollY);
    }

    /**
     * Both directions are allowed until the setters turn them off.
     */
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private ScollCallback scollCallback;

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setScollCallback(ScollCallback scollCallback) {
        this.scollCallback = scollCallback;
    }

    @Override
    public boolean canPullDown() {
        // Only an offset of exactly 0 counts as the top.
        return canRefresh && getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // With no child, the view counts as being at the bottom. Otherwise the bottom is child
        // height minus own height. Example: child 2000, view 800 means bottom from scrollY 1200. A
        // child shorter than the view makes the limit negative, so any offset counts.
        return canLoadMore && (getChildCount() == 0
                || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scollCallback != null) {
            // t is the new vertical scroll offset; the horizontal values are not passed on.
            scollCallback.callback(t);
        }
    }
}
