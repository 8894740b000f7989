/*
 * Dot indicator for ViewPagerViewFlow. It draws one dot per real image, with the count taken from
 * the flow's side buffer, and one highlighted dot at mPosition. The flow feeds it pixel scroll
 * offsets through onScrolled, which become fractional positions, and adapter positions through
 * onSwitched, which are reduced modulo the count. Measuring and drawing both depend on that count,
 * so setViewFlow requests a new layout.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器：每张实际图片一个圆点，当前页的圆点高亮，滑动时高亮点跟着移动。
 */
public class ViewPagerCircleFlowIndicator extends View implements ViewPagerFlowIndicator {

    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4 dp converted to pixels, and every size below is a multiple of it.
     */
    private final float mRadius;
    private ViewPagerViewFlow mViewFlow;
    // 当前页在实际图片中的位置，滑动中为小数
    private float mPosition;

    public ViewPagerCircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
        mActivePaint.setColor(0xFFFFFFFF);
        // The active dot is opaque white; inactive dots are white at half alpha.
        mInactivePaint.setColor(0x80FFFFFF);
    }

    @Override
    public void setViewFlow(ViewPagerViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        // Before the flow has been laid out its width is 0; skipping that case avoids dividing by
        // zero.
        if (mViewFlow != null && mViewFlow.getWidth() > 0) {
            // h already includes the real-image base added by the flow. Example: width 1000 and h
            // 2500 give 2.5, so the highlight sits halfway between dots 2 and 3.
            mPosition = h / (float) mViewFlow.getWidth();
            invalidate();
        }
    }

    @Override
    public void onSwitched(View view, int position) {
        if (count() > 0) {
            // Adapter positions can be large. Example: count 3 and position 3002 give dot 2.
            mPosition = position % count();
            invalidate();
        }
    }

    /** The number of real images, i.e. the flow's side buffer. */
    private int count() {
        // Returns 0 until a flow is set, which gives zero dot width and skips drawing.
        return mViewFlow == null ? 0 : mViewFlow.getmSideBuffer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // n个直径加n-1个间隙(各一个半径)
        int width = (int) (Math.max(0, 3 * n - 1) * mRadius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        // 圆点间距为3倍半径，整体居中
        float step = 3 * mRadius;
        // left is the centre of the first dot. Example: width 100, n 3, step 24 gives (100 - 48) /
        // 2 = 26.
        float left = (getWidth() - (n - 1) * step) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mInactivePaint);
        }
        // Wraps the position into [0, n) even when it is negative, because Java's % keeps the
        // sign. Example: n 3, -0.5 gives 2.5; 3.2 gives 0.2.
        float p = ((mPosition % n) + n) % n;
        canvas.drawCircle(left + p * step, cy, mRadius, mActivePaint);
    }
}
