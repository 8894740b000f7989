/*
 * Extends ListView with a pull-down header and a load-more footer, both driven by one state field
 * (IDLE, REFRESHING or LOADING), so a refresh and a load never run at once. Touch handling decides
 * when a downward drag from the top becomes a pull, moves the header through its top padding, and
 * calls refresh on release. The scroll listener, the touch release and the footer click all call
 * loadMore. The owner must call onRefreshComplete or onLoadMoreComplete after its listener
 * finishes; otherwise the state stays busy and blocks further refreshes and loads.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.util.TimeUtil;


/**
 * 带下拉刷新和加载更多的ListView。
 * 列表在顶部时下拉过头部高度后松开调用onRefresh，直到onRefreshComplete才收起头部；
 * 滑到列表末尾（或关闭自动加载时点击底部）调用onLoadMore，直到onLoadMoreComplete才结束加载状态。
 */
public class PerfectCustomListView extends ListView {

    /** Called when a pull-down past the header is released. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Called when the end of the list is reached (or the footer tapped). */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * A new pull or load can start only from IDLE.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    /** 列表底部的布局 */
    public View mEndRootView;
    private View mHeadView, mHeadArrow, mHeadProgress, mEndProgress;
    private TextView mHeadTips, mHeadLastUpdated, mEndText;
    /**
     * Measured once in the constructor; a top padding of minus this value hides the header
     * completely.
     */
    private int mHeadHeight;
    /**
     * mPulling is true while the current gesture drags the header instead of scrolling the list.
     */
    private boolean mCanRefresh, mCanLoadMore, mAutoLoadMore = true, mPulling;
    private int mState = IDLE;
    /**
     * The Y of the last down event, used as the origin both for the pull distance and for the
     * upward-drag check.
     */
    private float mDownY;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public PerfectCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeadView = inflater.inflate(R.layout.list_head, this, false);
        mHeadArrow = mHeadView.findViewById(R.id.head_arrowImageView);
        mHeadProgress = mHeadView.findViewById(R.id.head_progressbar);
        mHeadTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        mHeadLastUpdated = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
        // The header is measured before it is attached so its height is known for hiding it.
        mHeadView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mHeadHeight = mHeadView.getMeasuredHeight();
        mHeadLastUpdated.setText("最近更新:" + TimeUtil.getTime2());
        addHeaderView(mHeadView, null, false);
        hideHead();

        mEndRootView = inflater.inflate(R.layout.list_foot, this, false);
        mEndProgress = mEndRootView.findViewById(R.id.list_foot_iv_progress);
        mEndText = (TextView) mEndRootView.findViewById(R.id.list_foot_tv_load_more);
        mEndRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAutoLoadMore) {
                    loadMore();
                }
            }
        });
        addFooterView(mEndRootView, null, false);
        updateEndText();

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads when scrolling comes to rest with the last row, which is the footer, in
                // view.
                if (scrollState == SCROLL_STATE_IDLE && mAutoLoadMore && isAtEnd()) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        updateEndText();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        updateEndText();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Closes the refresh header and notes the time of this refresh. */
    public void onRefreshComplete() {
        if (mState == REFRESHING) {
            mState = IDLE;
        }
        // Also runs when no refresh is active, so it always closes the header and updates the
        // time.
        mHeadLastUpdated.setText("最近更新:" + TimeUtil.getTime2());
        hideHead();
    }

    /** Ends the footer's loading state. */
    public void onLoadMoreComplete() {
        if (mState == LOADING) {
            mState = IDLE;
        }
        updateEndText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull starts only when refreshing is enabled, nothing is in progress, the
                // finger has moved down past the touch slop and the first row is fully shown.
                if (!mPulling && mCanRefresh && mState == IDLE && dy > mTouchSlop && isAtTop()) {
                    mPulling = true;
                    // 列表自身不再处理这次手势
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // 头部露出的高度取手指移动的一半
                    int shown = (int) Math.max(0, dy / 2);
                    // With a 120 px header, a 300 px drag shows 150 px, sets the top padding to 30
                    // and switches the tips to the release state.
                    mHeadView.setPadding(0, shown - mHeadHeight, 0, 0);
                    mHeadTips.setText(shown >= mHeadHeight ? "松开刷新" : "下拉刷新");
                    mHeadArrow.setRotation(shown >= mHeadHeight ? 180 : 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Refreshes only if the final half-distance reached the header height; a
                    // cancel or a shorter pull only hides the header.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && (ev.getY() - mDownY) / 2 >= mHeadHeight) {
                        refresh();
                    } else {
                        hideHead();
                    }
                    return true;
                }
                // 列表短得不能滚动时，向上拖到末尾也触发加载更多
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY - ev.getY() > mTouchSlop
                        && mAutoLoadMore && isAtEnd()) {
                    loadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 按下落在可点击的行内控件上时，onTouchEvent收不到DOWN，在这里记下起点
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void refresh() {
        mState = REFRESHING;
        // Zero top padding keeps the header fully open while the refresh runs.
        mHeadView.setPadding(0, 0, 0, 0);
        mHeadArrow.setVisibility(View.GONE);
        mHeadProgress.setVisibility(View.VISIBLE);
        mHeadTips.setText("正在刷新...");
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void loadMore() {
        // Returns when loading is disabled, when a refresh or another load is running, or when
        // there is no listener, so repeated triggers at the end do not stack.
        if (!mCanLoadMore || mState != IDLE || mLoadMoreListener == null) {
            return;
        }
        mState = LOADING;
        mEndRootView.setVisibility(View.VISIBLE);
        mEndProgress.setVisibility(View.VISIBLE);
        mEndText.setText("正在加载...");
        mLoadMoreListener.onLoadMore();
    }

    private void hideHead() {
        mHeadView.setPadding(0, -mHeadHeight, 0, 0);
        mHeadArrow.setVisibility(View.VISIBLE);
        mHeadArrow.setRotation(0);
        mHeadProgress.setVisibility(View.GONE);
        mHeadTips.setText("下拉刷新");
    }

    private void updateEndText() {
        // Leaves the loading text alone during a load; onLoadMoreComplete sets the state back to
        // IDLE before calling this.
        if (mState == LOADING) {
            return;
        }
        mEndProgress.setVisibility(View.GONE);
        mEndText.setText(!mCanLoadMore ? "已经全部加载完毕" : mAutoLoadMore ? "加载更多" : "点击加载更多");
    }

    private boolean isAtTop() {
        // Because of the padding check, a first row scrolled even partly out of view does not
        // count as the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private boolean isAtEnd() {
        // The count includes the header and footer rows: with 10 data rows the count is 12, and
        // the end is reached when position 11, the footer, is visible. A count of 0 never counts
        // as the end.
        return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1;
    }
}
