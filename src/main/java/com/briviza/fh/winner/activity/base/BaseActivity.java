/*
 * Provides shared helpers for the app's screens. It logs the concrete subclass name on creation,
 * keeps one loading dialog that initLoadDialog creates and shows and cancelLoadDialog dismisses,
 * and wraps intent launching and transition animations so subclasses call them by one short name.
 */
package com.briviza.fh.winner.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briviza.fh.winner.util.AnmationUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.view.dialog.LoadingDialog;

/**
 * 通用Activity基类
 */
public class BaseActivity extends Activity {
	/**
	 * Holds only the most recently created dialog: a second initLoadDialog call overwrites the
	 * reference, so cancelLoadDialog then dismisses just the newer one.
	 */
	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.lengLog("DEBUG", "oncreate() current activity getName "+getClass().getName());
	}



	/**
	 * 实例化加载框
	 * @param text
	 * @return
	 */
	public LoadingDialog initLoadDialog(String text) {
		mLoadingDialog = new LoadingDialog(this, text, false);
		mLoadingDialog.show();
		return mLoadingDialog;
	}

	/**
	 * 取消加载框
	 */
	public void cancelLoadDialog() {
		// Guards the case where cancel runs before any dialog was created.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 开启新页面
	 *
	 * @param newClass
	 */
	protected void startActivity(Class newClass) {
		Intent intent = new Intent(this, newClass);
		startActivity(intent);
	}

	/**
	 * 开启新页面传参
	 *
	 * @param newClass
	 * @param bundle
	 */
	protected void startActivity(Class newClass, Bundle bundle) {
		Intent intent = new Intent(this, newClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 启动Activity动画
	 */
	protected void startAnmation() {
		AnmationUtil.startActivityAnimationLeftIn(this);
	}

	/**
	 * 关闭Activity动画
	 */
	protected void finishAnmation() {
		AnmationUtil.finishActivityAnimationRightOut(this);
	}
}
