/*
 * Shows a list of news items fetched from the server. onCreate binds the views first and then
 * starts the request, so the list view exists before any callback can fill it. initHttpRequest
 * checks the network and shows a LoadingDialog before httpRequest sends the news-list query
 * through the shared HttpManager. Both callbacks close that dialog. A successful reply parsed as
 * NewsListEntity has its datas.page.list handed to constructionNewsList, which attaches a
 * NewsAdapter to the list view.
 */
package com.briviza.fh.winner.activity.others;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.NewsAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.NewsListEntity;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 新闻
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {
	/** 返回按钮 */
	private ImageButton ibBack;
	/** 标题 */
	private TextView tvTitle;
	/** 新闻列表 */
	private ListView lvNews;
	/** 适配器 */
	private NewsAdapter mNewsAdapter;
	/** 加载层 */
	private LoadingDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		ActivityManager.getInstance().addActivity(this);
		// initUI must run before initHttpRequest, since the response callback writes into lvNews.
		initUI();
		initHttpRequest();

	}

	private void initUI() {
		ibBack = (ImageButton) findViewById(R.id.news_ib_back);
		tvTitle = (TextView) findViewById(R.id.news_tv_title);
		lvNews = (ListView) findViewById(R.id.news_lv_news);
		ibBack.setOnClickListener(new BackListener(this, null, 1));
	}

	@Override
	public void onClick(View v) {

	}

	private void initHttpRequest() {
		// Without a network no request is sent and only the network dialog appears, so the list
		// stays without an adapter.
		if (NetworkUtil.isNetworkAvailable()) {
			// 显示层
			mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
			mLoadingDialog.show();
			httpRequest();
		} else {
			NetworkUtil.setNetWorkDialog(this);
		}
	}

	private void httpRequest() {
		WinnerApplication.getInstance().getHttpManager()
				.getWithoutVerify(ParamsMap.getNewsList(), NewsListEntity.class, new HttpManager.OnHttpListener() {

					@Override
					public void onSuccess(EntityObject result) {
						// Dismissing before the checks closes the dialog even when the reply has
						// no usable data.
						mLoadingDialog.dismiss();
						NewsListEntity newsListEntity = (NewsListEntity) result;
						// If the entity, datas or page is null, nothing is shown and no message is
						// given.
						if (newsListEntity != null && newsListEntity.datas != null && newsListEntity.datas.page != null)
							constructionNewsList(newsListEntity.datas.page.list);
					}

					@Override
					public void onFailure(Exception e, String message) {
						mLoadingDialog.dismiss();
						ToastUtil.showToast(message);
					}
				});

	}

	/**
	 * 构造新闻列表
	 */
	private void constructionNewsList(List<NewsListEntity.NewsObject> listNewsEntities) {
		// Each call builds a new adapter, replacing any adapter already on the list.
		mNewsAdapter = new NewsAdapter(NewsActivity.this, listNewsEntities);
		lvNews.setAdapter(mNewsAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session covers only the
		// time this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.lengLog("INFO", "onStop----------------------");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen directly, and returning true stops the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
