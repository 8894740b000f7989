/*
 * Shows a web page inside the app and turns certain links the page follows into native navigation.
 * onCreate reads the url, title and show_title extras, starts a looping load animation that the
 * chrome client hides once progress reaches 100, and loads the page. MyWebViewClient checks each
 * followed link against fixed addresses. Home pages switch the main screen to tab 1, and
 * member-center pages close a set of detail screens and switch to tab 4. The customer-service
 * page, a telephone link, the login page and alipay links each get their own handling. The back
 * key walks the page history before returning to the tab host.
 */
package com.briviza.fh.winner.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.activity.bd.BDHistoryRecordActivity;
import com.briviza.fh.winner.activity.bd.BDPredictionDetailActivity;
import com.briviza.fh.winner.activity.bd.BDSampleAnalysisActivity;
import com.briviza.fh.winner.activity.others.ExpertDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertPlanDetailActivity;
import com.briviza.fh.winner.activity.others.ExpertRankingActivity;
import com.briviza.fh.winner.activity.others.MasterDetailActivity;
import com.briviza.fh.winner.activity.others.MasterPlanDetailActivity;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;

public class PublicWebView extends Activity {

	private ImageButton back;
	private WebView webview;
	private TextView tvTitle;
	private ImageView progressBar;
	private LinearLayout public_webview_top;
	/**
	 * Set from the show_title extra with a default of true; false hides the whole header bar.
	 */
	private boolean showTitle;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_fh_winner_webview);
		ActivityManager.getInstance().addActivity(PublicWebView.this);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");   
		LogUtil.lengLog("DEBUG", "PublicWebView url = "+url);
		String title = intent.getStringExtra("title");
		showTitle=intent.getBooleanExtra("show_title", true);
		
		public_webview_top=(LinearLayout)findViewById(R.id.public_webview_top);
		if (showTitle) {
			public_webview_top.setVisibility(View.VISIBLE);
		} else {
			public_webview_top.setVisibility(View.GONE);
		}
		TextView titletv = (TextView) findViewById(R.id.public_webview_title);
		// The same title view is later held as tvTitle, where page titles overwrite this initial
		// text as links are followed.
		titletv.setText(title);
		
		//加载等待动画
		progressBar = (ImageView) findViewById(R.id.public_webview_progressbar);
		Drawable background = progressBar.getBackground();
		// The cast assumes the layout gives this view an AnimationDrawable background. Stopping
		// first makes start run the animation from its first frame.
		AnimationDrawable animation = (AnimationDrawable)background;
		animation.stop();
		animation.start();
		
		webview = (WebView) findViewById(R.id.public_webview_webview);
		// The bridge object is exposed to page scripts as Phoenix_Android only on API 17 and
		// later, where only methods annotated with @JavascriptInterface can be called.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webview.addJavascriptInterface(new JavascriptInterface(PublicWebView.this), "Phoenix_Android");
		}
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {				
				// The animation is hidden only when loading completes, and it shows again whenever
				// a later load reports progress below 100.
				if (newProgress >= 100) {					
					progressBar.setVisibility(View.INVISIBLE);
				}else{					
					progressBar.setVisibility(View.VISIBLE);										
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		tvTitle=(TextView)findViewById(R.id.public_webview_title);
		back = (ImageButton)findViewById(R.id.public_webview_back);
		back.setOnClickListener(new BackListener(this,null,1));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Back first steps through the WebView's own history. Only when there is nothing left to
		// go back to does it open the tab host and close this screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
	    }else if ((keyCode == KeyEvent.KEYCODE_BACK)){
			FunctionUtil.startTabhost(PublicWebView.this);
			finish();
			return true;  
	    }	
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.lengLog("DEBUG", "PublicWebView MyWebViewClient shouldOverrideUrlLoading "+url);
			// At this point the WebView still holds the page being left, so the header takes that
			// page's title rather than the new one's.
			String title = view.getTitle();
			if(FunctionUtil.strNotNull(title)){
				tvTitle.setText(title);
			}			
			// A null or empty url skips every special case and goes straight to the default
			// handling.
			if(FunctionUtil.strNotNull(url)){
				if ("http://test.site.example/index2".equals(url)
						|| "http://www.site.example/index2".equals(url)
						|| "http://test.site.example/index".equals(url)
						|| "http://www.site.example/index".equals(url)
						|| "http://mirror.site.example/index".equals(url)
						|| "http://alt.site.example/index".equals(url)) {
					// Home addresses close ExpertPlanDetailActivity and switch the main screen to
					// tab 1 before this screen finishes. The method then falls through to the
					// default, which returns false, so the WebView still starts loading the
					// address.
					ActivityManager.finishSingleActivityByClass(ExpertPlanDetailActivity.class);
					FunctionUtil.changeMainTabTag(PublicWebView.this, "1");
					finish();
				}else if("http://www1.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=54&style=1".equals(url)){// 在线客服页面
					// The customer-service page is reopened in a fresh PublicWebView with its own
					// title, and this instance finishes.
					Intent intent = new Intent(PublicWebView.this,PublicWebView.class);
	        		intent.putExtra("url", "http://www1.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=54&style=1");
	        		intent.putExtra("title", "在线客服");
	        		startActivity(intent);
	        		finish();
				}else if("http://test.site.example/t/memberCenter".equals(url) || "http://www.site.example/t/memberCenter".equals(url)){// 会员中心页面
					//结束组件，回到主页面
					ActivityManager.finishSingleActivityByClass(ExpertRankingActivity.class);
					// Member-center addresses close the ranking, master, expert and BD detail
					// screens, each looked up by class. They then switch the main screen to tab 4
					// and finish this one.
					ActivityManager.finishSingleActivityByClass(MasterDetailActivity.class);
					ActivityManager.finishSingleActivityByClass(MasterPlanDetailActivity.class);
					ActivityManager.finishSingleActivityByClass(ExpertDetailActivity.class);
					ActivityManager.finishSingleActivityByClass(ExpertPlanDetailActivity.class);
					ActivityManager.finishSingleActivityByClass(BDHistoryRecordActivity.class);//历史记录页面
					ActivityManager.finishSingleActivityByClass(BDSampleAnalysisActivity.class);//样本分析
					ActivityManager.finishSingleActivityByClass(BDPredictionDetailActivity.class);//预测详情
					FunctionUtil.changeMainTabTag(PublicWebView.this, "4");
					finish();
				}else if("tel:4000000000".equals(url)){// 电话页面
					// Only this exact tel: link is matched; any other tel: link falls through to
					// the default handling.
					FunctionUtil.callPhone(PublicWebView.this);
					return true; // 网页不再加载电话链接
				}else if("http://www.site.example/loginIndex".equals(url) || "http://test.site.example/loginIndex".equals(url)){
					// The login page starts LoginActivity on top but leaves this screen open, and
					// the WebView still loads the address.
					Intent intent = new Intent(PublicWebView.this,LoginActivity.class);
					startActivity(intent);
				}else if (url.startsWith("alipays:") || url.startsWith("alipay")) {  
		                try {  
		                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));  
		                } catch (Exception e) {  
		                	
		                    new AlertDialog.Builder(PublicWebView.this)  
		                            .setMessage("未检测到支付宝客户端，请安装后重试。")  
		                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {  
		                                  
		                                public void onClick(DialogInterface dialog, int which) {  
		                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");  
		                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));  
		                                }  
		                            }).setNegativeButton("取消", null).show();  
		                  
		                }  
		                return true;  
				} 
			}
			
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again after every page load, as well as once in onCreate.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}		
		
	}

	@SuppressLint("NewApi")
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}
		
		@android.webkit.JavascriptInterface
		public void back(String module,int status,String place){			
			
		}		
	}
}
