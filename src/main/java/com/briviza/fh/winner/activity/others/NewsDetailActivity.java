/*
 * Shows one news article: title, author with time, and HTML body. The article comes from a
 * serialized NewsObject in the "news" extra when present. Otherwise it is fetched by the "id"
 * extra behind a loading dialog. setNewsDetailData fills the text views and loads the body into a
 * WebView with JavaScript on. MyWebViewClient intercepts taps on a fixed set of links and turns
 * them into in-app navigation: switching the main tab, opening the customer-service web page or an
 * expert's page, or placing a call.
 */
package com.briviza.fh.winner.activity.others;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.activity.webview.PublicWebView;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.NewsDetailEntity;
import com.briviza.fh.winner.entity.NewsListEntity;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.MyString;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {
	/** 返回按钮 */
	private ImageButton ibBack;
	/** 标题 */
	private TextView tvTitle;
	/** 新闻标题 */
	private TextView tvNewsTitle;
	/** 时间 */
	private TextView tvTime;
	/** 描述 */
	private TextView tvDesc;
	/** 内容 */
	private WebView wvContent;
	/**
	 * Stays empty unless the "news" extra is absent, in which case it takes the "id" extra, which
	 * may be null if that extra is also missing.
	 */
	String id="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		ActivityManager.getInstance().addActivity(this);
		initUI();
		// Must follow initUI, because the direct path calls setNewsDetailData at once and writes
		// into the views.
		getIntentData();
	}

	private void initUI() {
		ibBack = (ImageButton) findViewById(R.id.news_detail_ib_back);
		tvTitle = (TextView) findViewById(R.id.news_detail_tv_title);
		tvNewsTitle = (TextView) findViewById(R.id.news_detail_tv_news_title);
		tvTime = (TextView) findViewById(R.id.news_detail_tv_author);
		tvDesc = (TextView) findViewById(R.id.news_detail_tv_desc);
		wvContent = (WebView) findViewById(R.id.news_detail_wv_content);
		ibBack.setOnClickListener(new BackListener(this, null, 1));
	}

	private void getIntentData() {
		NewsListEntity.NewsObject news = (NewsListEntity.NewsObject) getIntent().getSerializableExtra("news");
		// A passed-in NewsObject takes precedence, so no request is made when the caller already
		// has the article.
		if (news != null)
			setNewsDetailData(news);
		else {
			id=getIntent().getStringExtra("id");
			initHttpRequest();
		}
	}

	private void initHttpRequest() {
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
		WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.getNewsDetail(id), NewsDetailEntity.class, new HttpManager.OnHttpListener() {

			@Override
			public void onSuccess(EntityObject result) {
				// Unlike the list screen, the dismiss here is guarded, so a callback with no
				// dialog created does not throw.
				if (mLoadingDialog != null)
					mLoadingDialog.dismiss();
				NewsDetailEntity newsDetailEntity = (NewsDetailEntity) result;
				// Only datas is checked; datas.news is passed on as received.
				if (newsDetailEntity != null && newsDetailEntity.datas != null)
					setNewsDetailData(newsDetailEntity.datas.news);
			}

			@Override
			public void onFailure(Exception e, String message) {
				if (mLoadingDialog != null)
					mLoadingDialog.dismiss();
				ToastUtil.showToast(message);
			}
		});

	}

	/**
	 * 填充新闻数据
	 * 
	 * @param news
	 */
	@SuppressWarnings("deprecation")
	private void setNewsDetailData(NewsListEntity.NewsObject news) {
		/* 新闻标题 */
		tvNewsTitle.setText(news.title);
		/* 时间 */
		tvTime.setText(news.operator + "  " + news.createTime);
		/* 内容 */
		wvContent.setPadding(0, 0, 0, 0);
		WebSettings webSettings = wvContent.getSettings();
		// JavaScript is enabled so that scripts in the article body can run inside the WebView.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);
		wvContent.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
		// The client is set before loading, so link taps inside the article reach
		// shouldOverrideUrlLoading.
		wvContent.setWebViewClient(new MyWebViewClient());
		// With a null base URL, the body is rendered as UTF-8 HTML after MyString.parseString,
		// with four leading spaces prepended.
		wvContent.loadDataWithBaseURL(null, "    " + MyString.parseString(news.content), "text/html", "utf-8", null);

	}

	/**
	 * Returning true consumes a recognised link so that the WebView does not load it. Any other
	 * link goes to the base WebViewClient, which returns false and lets the WebView load it
	 * itself.
	 */
	private class MyWebViewClient extends WebViewClient {
		// 根据新闻内容中的链接跳转到对应页面
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("----------------------shouldOverrideUrlLoading 。。 url:" + url);
			// URLs that fail FunctionUtil.strNotNull skip every check below.
			if (FunctionUtil.strNotNull(url)) {
				// Links to the site index close any open ExpertPlanDetailActivity, switch the main
				// tab to "1" and close this screen.
				if("http://test.lottery.example/index2".equals(url)||"http://lottery.example/index2".equals(url)||
						"http://test.lottery.example/index".equals(url)||"http://lottery.example/index".equals(url)
						||"http://partner-test.example/index".equals(url)||"http://partner.example/index".equals(url)){
					ActivityManager.finishSingleActivityByClass(ExpertPlanDetailActivity.class);
					FunctionUtil.changeMainTabTag(NewsDetailActivity.this, "1");
					finish();
					return true;
				}else if("http://www1.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=54&style=1".equals(url)){
					Intent intent=new Intent(NewsDetailActivity.this, PublicWebView.class);
					intent.putExtra("url", "http://www1.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=54&style=1");
					intent.putExtra("title", "在线客服");
					startActivity(intent);
					finish();
					return true;
				}else if("http://test.lottery.example/t/memberCenter".equals(url)||"http://lottery.example/t/memberCenter".equals(url)){
					ActivityManager.finishSingleActivityByClass(ExpertPlanDetailActivity.class);
					FunctionUtil.changeMainTabTag(NewsDetailActivity.this, "4");
					finish();
					return true;
				}else if("tel:4000000000".equals(url)){
					FunctionUtil.callPhone(NewsDetailActivity.this);
					return true;
				}else if(url.contains("http://lottery.example/expertDesc?authorId=")){	
					Intent intent = new Intent(NewsDetailActivity.this, ExpertDetailActivity.class);
					// The id is everything after the first "=". For example, "...authorId=42"
					// gives "42", but "...authorId=42&x=1" gives "42&x=1".
					intent.putExtra("id", url.substring(url.indexOf("=")+1));
					startActivity(intent);
					// Closing both the news list and the detail screens means that backing out of
					// the expert page skips the news flow.
					ActivityManager.finishSingleActivityByClass(NewsActivity.class);
					ActivityManager.finishSingleActivityByClass(NewsDetailActivity.class);
					finish();
					return true;
				}
				
			}
			// A link handled above is consumed; any other URL gets the base class result.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key simply finishes, as on the list screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
