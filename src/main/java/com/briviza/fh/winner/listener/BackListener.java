/*
 * Handles a back or navigation click. Mode 1 closes the current activity, first starting
 * MainActivity if its tab host is null. Mode 2 starts the given class and leaves the current
 * screen open.
 */
package com.briviza.fh.winner.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briviza.fh.winner.activity.MainActivity;

/**
 * 通用返回按钮监听事件
 * 
 * type:1 返回到主页面
 * type:2 跳转至指定页面
 */
public class BackListener implements View.OnClickListener {
	
	private Context context;
	private Class newClass;
	private int type;
	/**
	 * With type 1, context must be an Activity because onClick casts it. Any type other than 1 or
	 * 2 makes clicks do nothing.
	 */
	public BackListener(Context context, Class newClass, int type) {
		this.context = context;
		this.newClass = newClass;
		this.type = type;
	}
	@Override
	public void onClick(View v) {
		if (this.type == 1) {
			//主页面尚未创建时，先启动主页面，再关闭当前页面
			if (MainActivity.mTabHost == null) {
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
			}
			((Activity)context).finish();
		} else if (this.type == 2) {
			Intent intent = new Intent(context, newClass);
			context.startActivity(intent);
		}
	}
}
