/*
 * Wraps a single content view with a header above it and a footer below it, all shifted together
 * by mPullDistance, to provide pull-down refresh and pull-up load. PullLayout feeds gestures to
 * startPull, move and release. On release, the header or footer either opens to its full height,
 * with the state set to REFRESHING or LOADING and the listener called, or the layout resets. The
 * owner ends the action with refreshFinish or loadmoreFinish, which shows the result, sets DONE
 * and resets after 500 ms. New pulls start only from IDLE.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.interfaces.Pullable;

/**
 * 下拉刷新、上拉加载的容器。内容是布局里的第一个子控件（实现Pullable），头部和底部由本控件加入。
 * 拉过头部(底部)的高度后松开即开始刷新(加载)，直到refreshFinish(loadmoreFinish)才收起。
 */
public class PullToRefreshLayout extends PullLayout {

    /** Callbacks for a released pull-down and pull-up. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * DONE covers the 500 ms display of the result, during which no pull can start.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2, DONE = 3;

    private OnRefreshListener mListener;
    private View mContent, mHead, mFoot;
    private View mPullIcon, mRefreshingIcon, mPullUpIcon, mLoadingIcon;
    private TextView mStateText, mLoadStateText;
    private int mState = IDLE;
    // 内容下移的距离，上拉时为负
    private float mPullDistance;
    /**
     * The direction is fixed when a pull starts; it decides which side clamps and which labels
     * change.
     */
    private boolean mPullDown;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child in the layout; the header and footer are added after
        // it, so index 0 stays the content.
        mContent = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mHead = inflater.inflate(R.layout.linear_refresh_refresh_head, this, false);
        mFoot = inflater.inflate(R.layout.linear_refresh_load_more, this, false);
        addView(mHead);
        addView(mFoot);
        mPullIcon = mHead.findViewById(R.id.pull_icon);
        mRefreshingIcon = mHead.findViewById(R.id.refreshing_icon);
        mStateText = (TextView) mHead.findViewById(R.id.state_tv);
        mPullUpIcon = mFoot.findViewById(R.id.pullup_icon);
        mLoadingIcon = mFoot.findViewById(R.id.loading_icon);
        mLoadStateText = (TextView) mFoot.findViewById(R.id.loadstate_tv);
        reset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh: 0 success, 1 failure; the result shows briefly, then the header closes. */
    public void refreshFinish(int result) {
        // Any result other than 0 shows the failure text.
        mRefreshingIcon.setVisibility(View.GONE);
        mStateText.setText(result == 0 ? "刷新成功" : "刷新失败");
        finish();
    }

    /** Ends a load-more: 0 success, 1 failure. */
    public void loadmoreFinish(int result) {
        mLoadingIcon.setVisibility(View.GONE);
        mLoadStateText.setText(result == 0 ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        mState = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }

    private void reset() {
        mState = IDLE;
        mPullDistance = 0;
        mPullIcon.setVisibility(View.VISIBLE);
        mPullIcon.setRotation(0);
        mRefreshingIcon.setVisibility(View.GONE);
        mStateText.setText("下拉刷新");
        mPullUpIcon.setVisibility(View.VISIBLE);
        mPullUpIcon.setRotation(0);
        mLoadingIcon.setVisibility(View.GONE);
        mLoadStateText.setText("上拉加载更多");
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 头部在内容上方，底部在内容下方，三者一起按拉动距离移动
        int w = right - left;
        // With a 100 px header and mPullDistance 40, the header spans -60 to 40 and the content
        // starts at 40; a negative distance lifts the content to reveal the footer.
        int offset = (int) mPullDistance;
        int contentBottom = offset + mContent.getMeasuredHeight();
        mHead.layout(0, offset - mHead.getMeasuredHeight(), w, offset);
        mContent.layout(0, offset, w, contentBottom);
        mFoot.layout(0, contentBottom, w, contentBottom + mFoot.getMeasuredHeight());
    }

    /** Starts a pull once the finger has moved past the slop in a direction the content allows. */
    @Override
    protected void startPull(MotionEvent ev) {
        float dy = ev.getY() - mLastY;
        // Waits for an idle state, content that implements Pullable, and a move past the slop; the
        // first move that is large enough fixes the direction.
        if (mState != IDLE || !(mContent instanceof Pullable) || Math.abs(dy) < mTouchSlop) {
            return;
        }
        mPullDown = dy > 0;
        Pullable pullable = (Pullable) mContent;
        // Pulls only if the content allows that direction; otherwise the move is left to the
        // children.
        mPulling = mPullDown ? pullable.canPullDown() : pullable.canPullUp();
        if (mPulling) {
            // Applies the move that started the pull, measured from the recorded Y.
            move(ev.getY());
        }
    }

    @Override
    protected void move(float y) {
        // 拉动距离取手指移动的一半，产生阻尼感
        mPullDistance += (y - mLastY) / 2;
        mLastY = y;
        // Clamps to the pull's own side, so reversing never switches direction: a finger moving 80
        // px down gives 40, and then 120 px up gives -20, which is clamped to 0.
        mPullDistance = mPullDown ? Math.max(0, mPullDistance) : Math.min(0, mPullDistance);
        boolean over = mPullDown ? mPullDistance >= mHead.getHeight() : -mPullDistance >= mFoot.getHeight();
        if (mPullDown) {
            mStateText.setText(over ? "释放立即刷新" : "下拉刷新");
            mPullIcon.setRotation(over ? 180 : 0);
        } else {
            mLoadStateText.setText(over ? "释放立即加载" : "上拉加载更多");
            mPullUpIcon.setRotation(over ? 180 : 0);
        }
        requestLayout();
    }

    @Override
    protected void release() {
        if (mPullDown && mPullDistance >= mHead.getHeight()) {
            mState = REFRESHING;
            // Snaps to exactly the header height so the header stays fully open during the
            // refresh.
            mPullDistance = mHead.getHeight();
            mPullIcon.setVisibility(View.GONE);
            mRefreshingIcon.setVisibility(View.VISIBLE);
            mStateText.setText("正在刷新...");
            requestLayout();
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (!mPullDown && -mPullDistance >= mFoot.getHeight()) {
            mState = LOADING;
            mPullDistance = -mFoot.getHeight();
            mPullUpIcon.setVisibility(View.GONE);
            mLoadingIcon.setVisibility(View.VISIBLE);
            mLoadStateText.setText("正在加载...");
            requestLayout();
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // A pull that was too short snaps back and restores the labels.
            reset();
        }
    }
}
