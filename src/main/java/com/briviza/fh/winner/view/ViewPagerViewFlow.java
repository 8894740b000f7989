/*
 * A horizontal pager that binds at most three adapter views, the current page and its neighbours,
 * and lays them out so the current page is at x = 0. Dragging or animating scrollX reveals a
 * neighbour. When snap's animation ends it moves mCurrent, and fill rebinds and resets the scroll
 * to 0. A self-reposting runnable calls snap(1) for auto-flow. The indicator gets every scroll
 * change from onScrollChanged and every page change after a snap. handleDrag is shared by
 * onInterceptTouchEvent and onTouchEvent, and pauses auto-flow while a finger is down.
 */
package com.briviza.fh.winner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：一次显示适配器的一项，左右滑动翻页，也可按设定的间隔自动翻到下一页；
 * 翻页和滑动都通知指示器(ViewPagerFlowIndicator)。
 */
public class ViewPagerViewFlow extends AdapterView<Adapter> {

    /** Told the new page after every page change. */
    public interface ViewSwitchListener {
        /**
         * position is the adapter position, not reduced to the real image count.
         */
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    // 当前显示的位置，子控件依次是 mFirst, mFirst+1 ... 位置的页面（当前页和左右各一页）
    private int mCurrent, mFirst;
    // 实际图片张数
    private int mSideBuffer;
    private ViewPagerFlowIndicator mIndicator;
    /**
     * Auto-flow interval in milliseconds.
     */
    private long mTimeSpan = 3000;
    private boolean mAutoFlow, mDragging;
    /**
     * mDownX and mDownY are where the touch started, used for the slop and direction test. mLastX
     * is the previous x, used for incremental scrolling.
     */
    private float mDownX, mDownY, mLastX;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    /**
     * Views removed by fill are handed back to the adapter as convertView, taken from the front.
     * Any left unused stay here for later fills.
     */
    private final List<View> mRecycled = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebinds around mCurrent; fill clamps mCurrent to the new count.
            fill();
        }
    };

    private final Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself, so one post keeps auto-flow going. Clearing mAutoFlow
            // ends the chain.
            if (mAutoFlow) {
                // At the last adapter position snap(1) only scrolls back to 0, so the page stops
                // changing.
                snap(1);
                postDelayed(this, mTimeSpan);
            }
        }
    };

    public ViewPagerViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered so its changes no longer refill this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mCurrent = 0;
        fill();
    }

    /** Sets the real image count; an endless adapter then starts far from position 0 so both directions can be swiped. */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        // This must come after setAdapter, which resets mCurrent to 0. The long multiply keeps the
        // comparison from overflowing. Example: side buffer 3 and a huge count start at 3000,
        // which is real image 0, with 3000 pages to swipe back.
        if (sideBuffer > 0 && mAdapter != null && sideBuffer * 1000L < mAdapter.getCount()) {
            mCurrent = sideBuffer * 1000;
            fill();
        }
    }

    public int getmSideBuffer() {
        return mSideBuffer;
    }

    public void setFlowIndicator(ViewPagerFlowIndicator indicator) {
        mIndicator = indicator;
        // setViewFlow must come first, because the indicator's onSwitched reads the count through
        // the flow.
        mIndicator.setViewFlow(this);
        mIndicator.onSwitched(getSelectedView(), mCurrent);
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /** Starts (or restarts) flipping to the next page every time span. */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing any pending run first keeps a single callback queued, so repeated calls do not
        // speed up flipping.
        removeCallbacks(mFlowRunnable);
        postDelayed(mFlowRunnable, mTimeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        removeCallbacks(mFlowRunnable);
    }

    @Override
    public View getSelectedView() {
        // getChildAt returns null when the index is outside the bound children, for example with
        // no adapter.
        return getChildAt(mCurrent - mFirst);
    }

    @Override
    public void setSelection(int position) {
        // fill clamps only against the adapter's upper bound.
        mCurrent = position;
        fill();
    }

    /** Binds the current page and its neighbours. */
    private void fill() {
        // Every current child is queued for reuse before all children are removed.
        for (int i = 0; i < getChildCount(); i++) {
            mRecycled.add(getChildAt(i));
        }
        // The in-layout removal and add methods skip per-view layout requests; a single
        // requestLayout follows at the end.
        removeAllViewsInLayout();
        // The scroll must return to 0 because onLayout puts the new current page at x = 0. Without
        // this, the ±width left by a snap would show the wrong page.
        scrollTo(0, 0);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mCurrent = Math.min(mCurrent, mAdapter.getCount() - 1);
            mFirst = Math.max(0, mCurrent - 1);
            // Example: count 5. mCurrent 0 binds positions 0 and 1; 2 binds 1, 2 and 3; 4 binds 3
            // and 4.
            int last = Math.min(mAdapter.getCount() - 1, mCurrent + 1);
            for (int p = mFirst; p <= last; p++) {
                View child = mAdapter.getView(p, mRecycled.isEmpty() ? null : mRecycled.remove(0), this);
                LayoutParams lp = child.getLayoutParams();
                // Views without layout params get full width and wrap-content height. The final
                // true stops the add from requesting a layout.
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full offered width is used whatever the spec's mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured exactly at the full width, with a height from its own layout
            // param, and this view takes the tallest.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            // Example: width 1000, mFirst 2, mCurrent 3 places the children at -1000, 0 and 1000.
            int x = (mFirst + i - mCurrent) * width;
            getChildAt(i).layout(x, 0, x + width, bottom - top);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mIndicator != null && mSideBuffer > 0) {
            // 换算成在实际图片中的滑动位置
            int base = (mCurrent % mSideBuffer) * getWidth();
            mIndicator.onScrolled(base + l, t, base + oldl, oldt);
        }
    }

    /** Animates to the neighbouring page (direction 1 or -1) or back to the current one (0). */
    private void snap(final int direction) {
        if (mAnimator != null) {
            // end() jumps a running animation to its end and runs its end listener, so any pending
            // page change is committed before a new snap starts.
            mAnimator.end();
        }
        // With no adapter, no children, or no page in the requested direction, the view jumps
        // straight back to the current page.
        if (mAdapter == null || getChildCount() == 0
                || (direction > 0 && mCurrent >= mAdapter.getCount() - 1) || (direction < 0 && mCurrent == 0)) {
            scrollTo(0, 0);
            return;
        }
        // The animation runs from the current scroll to one full width in the given direction, or
        // back to 0 when direction is 0.
        mAnimator = ValueAnimator.ofInt(getScrollX(), direction * getWidth());
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's scrollTo triggers onScrollChanged, so the indicator follows the
                // animation.
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first so a later snap or touch does not end this animator again.
                mAnimator = null;
                if (direction != 0) {
                    mCurrent += direction;
                    // fill rebinds around the new position and resets the scroll to 0, so the page
                    // that just slid in stays where it is.
                    fill();
                    if (mIndicator != null) {
                        mIndicator.onSwitched(getSelectedView(), mCurrent);
                    }
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleDrag(ev);
        // Once a drag has started this returns true. Children then get a cancel, and the rest of
        // the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleDrag(ev);
        // Returning true keeps delivering the gesture to this view even when no child consumed the
        // down event.
        return true;
    }

    /** Tracks a horizontal drag: moves the pages with the finger and settles on release. */
    private void handleDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Auto-flow pauses while a finger is down; it is restarted on up or cancel if
                // still enabled.
                removeCallbacks(mFlowRunnable);
                if (mAnimator != null) {
                    // Finishing an animation in progress commits its page, so the drag starts from
                    // a settled page.
                    mAnimator.end();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag begins only after horizontal travel passes the slop and exceeds vertical
                // travel; otherwise the gesture is left to a vertically scrolling parent.
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    // Stops ancestors from intercepting the rest of the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left raises scrollX, which brings the right-hand neighbour
                    // in.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    // 第一页左边和最后一页右边没有页面可拉
                    scrollTo(mCurrent == 0 ? Math.max(0, x) : mCurrent == mFirst + getChildCount() - 1 ? Math.min(0, x) : x, 0);
                }
                // mLastX is updated even before the drag starts, so the first drag step moves only
                // by the last delta and not the whole slop distance.
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int x = getScrollX();
                    // The snap threshold is a quarter width. Example: width 1000 and scroll 300 go
                    // to the next page; -260 goes to the previous page; 200 returns to the current
                    // one.
                    snap(x > getWidth() / 4 ? 1 : x < -getWidth() / 4 ? -1 : 0);
                }
                if (mAutoFlow) {
                    // Restarting gives a full interval counted from the release.
                    startAutoFlowTimer();
                }
                break;
        }
    }
}
