/*
 * startCheck requests the update config and hands it to checkVersion. checkVersion uses
 * compareVersion against VariateData.VERSION to decide whether to show an AppUpdateAlertDialog,
 * whose right button opens ApkDownloadDialog with the version and URL. The isManual flag from the
 * constructor decides whether a failed request or an up-to-date result produces a toast, and all
 * dialogs and toasts use the Activity given to the constructor.
 */
package com.briviza.fh.winner.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.entity.AppUpdateEntity;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.view.dialog.ApkDownloadDialog;
import com.briviza.fh.winner.view.dialog.AppUpdateAlertDialog;

/**
 * 检查应用更新：服务端的cur_version比当前版本新时提示更新，确认后下载安装。
 * is_update为true表示强制更新（不能取消，拒绝则退出）；自动检查只在is_tips或强制更新时提示，
 * 手动检查总是提示，没有新版本时也告知用户。
 */
public class AppCheckUpdateUtil {

	private Activity mActivity;
	private boolean isManual;

	/**
	 * @param isManual 用户手动检查为true，启动时自动检查为false
	 */
	public AppCheckUpdateUtil(Activity activity, boolean isManual) {
		this.mActivity = activity;
		this.isManual = isManual;
	}

	public void startCheck() {
		WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.appCheckUpdate(),
				AppUpdateEntity.class, new HttpManager.OnHttpListener<AppUpdateEntity>() {
					@Override
					public void onSuccess(AppUpdateEntity entity) {
						// A reply without datas passes null, which checkVersion treats as no
						// update.
						checkVersion(entity.datas == null ? null : entity.datas.updateConfig);
					}

					@Override
					public void onFailure(Exception e, String message) {
						if (isManual) {
							ToastUtil.showToast(mActivity, message);
						}
					}
				});
	}

	private void checkVersion(final AppUpdateEntity.UpdateConfigObject config) {
		// A blank version or download URL also means no update; the && order ensures
		// compareVersion never gets a null first argument.
		boolean hasNew = config != null && FunctionUtil.strNotNull(config.cur_version)
				&& FunctionUtil.strNotNull(config.update_url)
				&& compareVersion(config.cur_version, VariateData.VERSION) > 0;
		if (!hasNew) {
			if (isManual) {
				ToastUtil.showToast(mActivity, "当前已是最新版本");
			}
			return;
		}
		final boolean force = config.is_update;
		// Example: an automatic check with is_update and is_tips both false shows nothing, even
		// for a newer version.
		if (!isManual && !force && !config.is_tips) {
			return;
		}
		String title = (FunctionUtil.strNotNull(config.tips_title) ? config.tips_title
				: "发现新版本" + config.cur_version)
				+ (FunctionUtil.strNotNull(config.feature) ? "\n" + config.feature : "");
		new AppUpdateAlertDialog(mActivity, title, force ? "退出" : "以后再说", "立即更新") {
			@Override
			public void onClickBtnLeft(AlertDialog dialog) {
				dialog.dismiss();
				if (force) {
					ActivityManager.getInstance().exit();
				}
			}

			@Override
			public void onClickBtnRight(AlertDialog dialog) {
				dialog.dismiss();
				new ApkDownloadDialog(mActivity, !force).downloadAPK(config.cur_version, config.update_url);
			}
		}.show();
	}

	/**
	 * 按段比较版本号的数值，"1.10"比"1.9"新；返回值大于0表示a更新
	 */
	public static int compareVersion(String a, String b) {
		// Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, and returns 1; "2.0"
		// against "2" returns 0 because missing parts count as 0.
		String[] x = a.split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = part(x, i) - part(y, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			// A non-numeric part such as "2b" counts as 0, as does the single empty part that a
			// null b becomes.
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
