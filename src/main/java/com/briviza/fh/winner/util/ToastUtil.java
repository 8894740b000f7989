/*
 * Shows short toasts and skips any message that FunctionUtil.strNotNull rejects; the one-argument
 * form uses the application instance as context, so callers need no activity.
 */
package com.briviza.fh.winner.util;

import android.content.Context;
import android.widget.Toast;

import com.briviza.fh.winner.app.WinnerApplication;

/**
 * 提示工具：空消息不提示
 */
public class ToastUtil {

	/**
	 * 用应用上下文提示，可在非Activity代码中使用
	 */
	public static void showToast(String msg) {
		showToast(WinnerApplication.getInstance(), msg);
	}

	public static void showToast(Context context, String msg) {
		if (FunctionUtil.strNotNull(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
