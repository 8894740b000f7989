/*
 * Gives all three AnimationListener callbacks empty bodies, so an anonymous subclass can override
 * just onAnimationEnd, for example.
 */
package com.briviza.fh.winner.listener;

import android.view.animation.Animation;

/**
 * 动画监听的空实现，子类只重写需要的方法
 */
public class MyAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
