/*
 * Lays out all adapter items in one horizontal row and scrolls the whole row by changing its
 * scroll X. setAdapter and the registered observer rebuild the children in fillList. onMeasure
 * measures each child at its natural width, and onLayout places the children side by side from x =
 * 0. Touches go to the children first, then to a GestureDetector that drags the row and maps taps
 * to item clicks. A child's index always equals its adapter position, which onSingleTapUp and
 * setSelectionFromTop rely on.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：从左到右排列适配器的全部条目，可左右拖动，点击条目回调OnItemClickListener。
 */
public class HorizontalListView2 extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillList();
        }

        @Override
        public void onInvalidated() {
            fillList();
        }
    };

    public HorizontalListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector report the scroll and tap events that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once any drag starts, this stops a scrolling parent from taking the gesture. A
                // leftward drag gives a positive distanceX, which reveals items further right.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollToX(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds the scroll offset to convert the tap into content coordinates; a tap at x
                // 50 with scrollX 200 hits the child that spans 200 to 300.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the observer from the previous adapter so that adapter's changes no longer
        // rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        scrollTo(0, 0);
        fillList();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        setSelectionFromTop(position, 0);
    }

    /** Scrolls so the item at position starts offset pixels from the left edge. */
    public void setSelectionFromTop(int position, int offset) {
        View child = getChildAt(position);
        if (child != null) {
            scrollToX(child.getLeft() - offset);
        }
    }

    /** Rebinds every item, reusing the current views as convert views. */
    private void fillList() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = getChildAt(i);
            // The child at the same index is offered as the convert view; if the adapter returns a
            // different view, the old view is replaced at that index.
            View child = mAdapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, i, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        // Drops surplus children after the adapter shrank, removing at index count each time until
        // only count children remain.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(count));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // An unspecified width gives each child its natural width however long the row gets,
            // while the height follows the parent's spec.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The view's own width follows the parent spec rather than the content, which is what lets
        // the row be wider than the view and scroll.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        scrollToX(getScrollX());
    }

    /** Scrolls horizontally, kept between the first item and the end of the last one. */
    private void scrollToX(int x) {
        // Clamps to the range 0 to contentWidth minus width: with 1000 px of items in a 400 px
        // view, x runs from 0 to 600. When the content is narrower than the view, the upper bound
        // is negative and max keeps x at 0.
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector runs after the children and its result also counts, so a drag that starts
        // over a child still scrolls the row.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
