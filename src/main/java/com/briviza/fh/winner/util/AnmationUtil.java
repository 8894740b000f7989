/*
 * Applies fixed enter and exit animation pairs; overridePendingTransition only affects the
 * transition started by the startActivity or finish call just before it.
 */
package com.briviza.fh.winner.util;

import android.app.Activity;

import com.briviza.fh.winner.R;

/**
 * Activity切换动画
 */
public class AnmationUtil {

	/**
	 * 新页面从右侧推入，当前页面向左退出
	 */
	public static void startActivityAnimationLeftIn(Activity activity) {
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 上一页面从左侧进入，当前页面向右退出
	 */
	public static void finishActivityAnimationRightOut(Activity activity) {
		activity.overridePendingTransition(R.anim.fragment_left_in, R.anim.fragment_right_out);
	}
}
