/*
 * Gives all three ViewPager page-change callbacks empty bodies, so a subclass that reacts only in
 * onPageSelected stays short.
 */
package com.briviza.fh.winner.listener;

import android.support.v4.view.ViewPager;

/**
 * 页卡切换监听的空实现，子类只重写需要的方法
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
