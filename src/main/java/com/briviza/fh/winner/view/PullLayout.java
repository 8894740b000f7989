/*
 * Shares touch handling between pull containers. It records the down position and asks the
 * subclass, through startPull, whether a move begins a pull; later moves go to move and the
 * release goes to release. Once startPull sets mPulling, onInterceptTouchEvent returns true, so
 * the rest of the gesture is taken away from the children.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 拉动刷新容器的触摸处理：手指移动超过slop且方向可拉时开始拉动，之后跟随手指，松开时结束。
 * PullToRefreshLayout和PullToRefreshView2各自决定能否开始、怎样移动和松开后做什么。
 */
abstract class PullLayout extends FrameLayout {

    /**
     * The Y of the previous handled event; it is set on down, and subclasses update it as they
     * move.
     */
    protected float mLastY;
    protected boolean mPulling;
    protected final int mTouchSlop;

    PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets mPulling when a pull may start from this move, and moves with it. */
    protected abstract void startPull(MotionEvent ev);

    protected abstract void move(float y);

    protected abstract void release();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
            startPull(ev);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    move(ev.getY());
                } else {
                    startPull(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    release();
                }
                mPulling = false;
                break;
        }
        // Always consumes the event, so a touch that no child handled keeps delivering moves here.
        return true;
    }
}
