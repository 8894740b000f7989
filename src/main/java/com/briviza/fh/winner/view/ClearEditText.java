/*
 * Adds a clear icon to the right of a text field and keeps it in step with focus and content.
 * Focus and text changes call updateClearIcon, which shows the icon only while the field is
 * focused and not empty. A touch released over the right padding area empties the text, and that
 * text change then hides the icon again. The icon is sized to the text size.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：获得焦点且有内容时右侧显示删除图标，点击图标清空内容。
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // The square bounds are required because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws the drawable at whatever bounds it already has.
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在删除图标上时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    /** The icon shows only while the field has focus and text. */
    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return; // called by the super constructor before the icon exists
        }
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        if ((d[2] != null) != show) {
            setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
        }
    }
}
