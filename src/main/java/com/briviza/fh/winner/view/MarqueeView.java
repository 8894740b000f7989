/*
 * Shows a list of HTML-formatted notices one at a time, each in a single-line, ellipsized TextView
 * that fills the view. It flips to the next notice every 3000 ms using the marquee in and out
 * animations.
 */
package com.briviza.fh.winner.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.briviza.fh.winner.R;

import java.util.List;

/**
 * 滚动公告：每条(HTML)文字一行，按间隔依次向上翻动显示。
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, R.anim.anim_marquee_in);
        setOutAnimation(context, R.anim.anim_marquee_out);
    }

    /** Shows the lines one after another; more than one line starts flipping. */
    public void startWithList(List<String> notices) {
        // Stops any running flip and removes the old lines before building new ones, so each call
        // replaces the whole list.
        stopFlipping();
        removeAllViews();
        for (String notice : notices) {
            TextView tv = new TextView(getContext());
            tv.setText(Html.fromHtml(notice));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(0xFF666666);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A list of one notice, or none, stays still.
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
