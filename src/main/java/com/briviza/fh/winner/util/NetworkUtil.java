/*
 * Reports whether the device has a connected active network, and offers a dialog that sends the
 * user to the system wireless settings. The check uses a context that must first be stored with
 * setContext.
 */
package com.briviza.fh.winner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络工具：判断网络是否可用，无网络时提示打开网络设置
 */
public class NetworkUtil {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static boolean isNetworkAvailable() {
		// Until setContext has been called, the check reports that no network is available.
		if (mContext == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 网络设置对话框：“设置”打开系统网络设置
	 */
	public static void setNetWorkDialog(final Activity activity) {
		// No dialog is built for a missing or finishing activity.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("网络不可用")
				.setMessage("当前网络不可用，是否打开网络设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system wireless settings over the current activity; the
						// negative button only dismisses the dialog.
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
