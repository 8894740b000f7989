/*
 * A pull-to-refresh container that offsets its first child and an inflated header by
 * mPullDistance, which onLayout reads on every layout pass. The startPull, move and release
 * overrides of PullLayout change that distance and the header's arrow, progress bar and text, then
 * request a layout. A release past the header's height locks the header open and tells the
 * listener. The header stays open until onHeaderRefreshComplete sets the distance back to zero.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briviza.fh.winner.R;

/**
 * 下拉刷新容器。内容是布局里的第一个子控件（如ScrollView），滚到顶部后下拉，拉过头部高度松开即刷新，
 * 头部显示上次更新时间，直到onHeaderRefreshComplete才收起。
 */
public class PullToRefreshView2 extends PullLayout {

    /** Called once when a pull past the header is released. */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView2 view);
    }

    private OnHeaderRefreshListener mListener;
    /**
     * mContent is whatever child sits at index 0 when inflation finishes. The header is added
     * afterwards as the last child.
     */
    private View mContent, mHeader, mProgress, mArrow;
    private TextView mText, mUpdatedAt;
    /**
     * While this is true, startPull never begins a new pull. It is set in release and cleared only
     * by onHeaderRefreshComplete.
     */
    private boolean mRefreshing;
    /**
     * Pixels by which the header and content are pushed down. It is never negative and grows by
     * half the finger's travel.
     */
    private float mPullDistance;

    public PullToRefreshView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        // The header is inflated unattached so it gets layout params from this parent, then added
        // explicitly. The findViewById calls below need it to exist.
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
        addView(mHeader);
        mProgress = mHeader.findViewById(R.id.pull_to_refresh_progressbar);
        mArrow = mHeader.findViewById(R.id.pull_to_refresh_image);
        mText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
        mUpdatedAt = (TextView) mHeader.findViewById(R.id.pull_to_refresh_updated_at);
        // Puts the header in its idle state: distance 0, arrow shown and unrotated, progress
        // hidden. It must run after the four lookups above, since it touches mProgress, mArrow and
        // mText.
        onHeaderRefreshComplete();
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mListener = listener;
    }

    /** Shows the given text (it carries its own label) as the last update time. */
    public void setLastUpdated(String lastUpdated) {
        // mUpdatedAt is found only in onFinishInflate, so this must not be called before inflation
        // has finished.
        mUpdatedAt.setText(lastUpdated);
        mUpdatedAt.setVisibility(View.VISIBLE);
    }

    /** Closes the header and makes it ready for the next pull. */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        mPullDistance = 0;
        mProgress.setVisibility(View.GONE);
        mArrow.setVisibility(View.VISIBLE);
        mArrow.setRotation(0);
        mText.setText("下拉刷新");
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = (int) mPullDistance;
        // The header's bottom edge sits at the offset. Example: header 120 px, offset 0 puts the
        // header at -120..0, out of sight; offset 120 puts it at 0..120, fully visible.
        mHeader.layout(0, offset - mHeader.getMeasuredHeight(), right - left, offset);
        mContent.layout(0, offset, right - left, offset + mContent.getMeasuredHeight());
    }

    /** A pull starts when the finger moves down past the slop while the content is at its top. */
    @Override
    protected void startPull(MotionEvent ev) {
        float dy = ev.getY() - mLastY;
        // A pull starts only when no refresh is running, the finger has moved down more than the
        // slop since mLastY, and the content cannot scroll further up, which means it is at its
        // top.
        mPulling = !mRefreshing && dy > mTouchSlop && !mContent.canScrollVertically(-1);
        if (mPulling) {
            move(ev.getY());
        }
    }

    @Override
    protected void move(float y) {
        // Adds half the finger delta and clamps at zero. Example: mLastY 100, y 160, distance 0
        // gives 30; moving back up cannot push the distance below 0.
        mPullDistance = Math.max(0, mPullDistance + (y - mLastY) / 2);
        mLastY = y;
        // The threshold is the header's laid-out height, so the header counts as pulled far enough
        // once it is fully revealed.
        boolean over = mPullDistance >= mHeader.getHeight();
        mText.setText(over ? "松开后刷新" : "下拉刷新");
        mArrow.setRotation(over ? 180 : 0);
        requestLayout();
    }

    @Override
    protected void release() {
        if (mPullDistance >= mHeader.getHeight()) {
            mRefreshing = true;
            // Fixes the distance at exactly the header height, so the header stays fully visible
            // while the refresh runs.
            mPullDistance = mHeader.getHeight();
            mArrow.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mText.setText("正在刷新...");
            requestLayout();
            // With no listener, the header stays in the refreshing state until
            // onHeaderRefreshComplete is called by someone else.
            if (mListener != null) {
                mListener.onHeaderRefresh(this);
            }
        } else {
            // A short pull closes the header at once, with no animation.
            onHeaderRefreshComplete();
        }
    }
}
