/*
 * Opens PublicWebView2 when a home-page banner image is clicked. It passes a fixed title and the
 * banner object's url as intent extras, and the network check does not change what happens.
 */
package com.briviza.fh.winner.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briviza.fh.winner.activity.webview.PublicWebView2;
import com.briviza.fh.winner.entity.IndexEntity;
import com.briviza.fh.winner.util.NetworkUtil;

/**
 * 首页轮播图点击，打开对应网页
 * 
 */
public class BannerImageClickListener implements View.OnClickListener {
	private IndexEntity.FoucsImgObject foucsImgBean;
	private Context mContext;

	public BannerImageClickListener(Context context,
			IndexEntity.FoucsImgObject foucsImg) {
		this.foucsImgBean = foucsImg;
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable()) {
		}
		Intent intent = new Intent(mContext, PublicWebView2.class);
		intent.putExtra("title", "\u51e4\u51f0\u8d62\u5bb6");
		// The url from the banner object goes into the "url" extra unchanged, even when it is null
		// or carries a query string.
		String url = foucsImgBean.url;
		if (url != null && url.contains("?")) {
		}
		intent.putExtra("url",  url);
		mContext.startActivity(intent);
	}

}
