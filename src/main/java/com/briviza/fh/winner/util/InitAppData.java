/*
 * Copies the build's version name and flavor, and the screen width in pixels from the given
 * context, into static VariateData fields when init runs.
 */
package com.briviza.fh.winner.util;

import android.content.Context;

import com.briviza.fh.winner.BuildConfig;
import com.briviza.fh.winner.data.VariateData;

/**
 * 初始化应用程序数据：版本、渠道、屏幕宽度
 */
public class InitAppData {

	private Context mContext;

	public InitAppData(Context context) {
		mContext = context;
	}

	public void init() {
		VariateData.VERSION = BuildConfig.VERSION_NAME;
		VariateData.CHANNEL = BuildConfig.FLAVOR;
		VariateData.SCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
