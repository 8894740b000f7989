/*
 * Handles an app start from a tapped XG push notification, routes it to a screen and finishes
 * itself on every path. onResume parses the click's custom content as JSON. Its "way" value
 * chooses a web page ("URL", with "target" as the address) or an in-app detail screen ("APP"). For
 * "APP", "target" 1 to 5 picks expert, master, expert plan, master plan or news, and "id" supplies
 * that screen's key. Any earlier instance of the chosen screen is finished before a new one
 * starts. All other outcomes open MainActivity.
 */
package com.briviza.fh.winner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.briviza.fh.winner.activity.others.ExpertDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.activity.others.MasterDetailActivity;
import com.briviza.fh.winner.activity.others.MasterPlanDetailActivity;
import com.briviza.fh.winner.activity.others.NewsDetailActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知栏打开通知进入的主界面
 */

public class PushIndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking here is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);

		// Routing runs in onResume; a null click result skips parsing and opens the home screen.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String content = click.getCustomContent();

			LogUtil.lengLog("DEBUG", "推送接收到的title "+ click.getTitle());
			LogUtil.lengLog("DEBUG", "推送接收到的内容 " + click.getContent());
			LogUtil.lengLog("DEBUG", "推送接收到的参数 " + content);

			if (FunctionUtil.strNotNull(content)) {
				try {
					JSONObject jsonObject = new JSONObject(content);

					// Each key is read only when its name appears somewhere in the raw text.
					// getString throws JSONException when the key is absent, and the catch below
					// turns that into the home-screen fallback.
					if (content.contains("way")) {
						// way and target are fields, so values from an earlier onResume stay in
						// place when a later payload omits them.
						way = jsonObject.getString("way");
					}

					if (content.contains("target")) {
						target = jsonObject.getString("target");
					}

					LogUtil.lengLog("DEBUG", "way = " + way);
					LogUtil.lengLog("DEBUG", "target = " + target);

					// URL 类型
					if ("URL".equalsIgnoreCase(way)) {
						startWebview();
						return;
					} else if ("APP".equalsIgnoreCase(way)) {// APP 类型

						String id = "";
						if (content.contains("id")) {
							id = jsonObject.getString("id"); // 可能 专家id
																// 可能 大神
																// id 也可能 计划编号
						}

						LogUtil.lengLog("DEBUG", "id = " + id);

						// 专家
						if ("1".equals(target)) {
							if (FunctionUtil.strNotNull(id)) {
								ActivityManager
										.finishSingleActivityByClass(ExpertDetailActivity.class);
								Intent intent = new Intent(this,
										ExpertDetailActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
								finish();
								return;
							}
						} else if ("2".equals(target)) {
							// 大神
							if (FunctionUtil.strNotNull(id)) {
								ActivityManager
										.finishSingleActivityByClass(MasterDetailActivity.class);
								Intent intent = new Intent(this,
										MasterDetailActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
								finish();
								return;
							}
						} else if ("3".equals(target)) {
							// 专家计划
							if (FunctionUtil.strNotNull(id)) {
								ActivityManager
										.finishSingleActivityByClass(ExpertPlanDetailActivity.class);
								Intent intent = new Intent(this,
										ExpertPlanDetailActivity.class);
								intent.putExtra("planNo", id);
								startActivity(intent);
								finish();
								return;
							}
						} else if ("4".equals(target)) {
							// 大神计划
							if (FunctionUtil.strNotNull(id)) {
								ActivityManager
										.finishSingleActivityByClass(MasterPlanDetailActivity.class);
								Intent intent = new Intent(this,
										MasterPlanDetailActivity.class);
								intent.putExtra("planNo", id);
								startActivity(intent);
								finish();
								return;
							}
						} else if ("5".equals(target)) {
							// 新闻
							if (FunctionUtil.strNotNull(id)) {
								ActivityManager
										.finishSingleActivityByClass(NewsDetailActivity.class);
								Intent intent = new Intent(this,
										NewsDetailActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
								finish();
								return;
							}
						}

						// Reached when target is not 1 to 5, or when the id fails
						// FunctionUtil.strNotNull.
						startApp();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Fallback for a null click result, content that fails FunctionUtil.strNotNull, a way
		// other than URL or APP, or a parse failure.
		startApp();
	}

	String way = "";
	String target = "";

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 进入Webview 进入 H5 页面
	 */
	private void startWebview() {
		ActivityManager.finishSingleActivityByClass(PublicWebView.class);
		Intent intent = new Intent(this, PublicWebView.class);
		// Here target holds the page address; the title is fixed and always shown.
		intent.putExtra("url", target);
		intent.putExtra("title", "凤凰赢家");
		intent.putExtra("show_title", true);
		startActivity(intent);
		finish();
	}

	/**
	 * 进入App Home页
	 */
	private void startApp() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 手机 back 按钮按下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back finishes this activity without routing anywhere.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
