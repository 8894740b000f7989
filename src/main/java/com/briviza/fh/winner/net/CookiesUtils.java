/*
 * Manages the WebView cookie store. clearCookies removes session cookies, and setUrlCookie writes
 * the stored user session id as a cookie for one url. Both create the sync manager first and flush
 * with sync at the end.
 */
package com.briviza.fh.winner.net;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.sp.SpManager;

public class CookiesUtils {

	public static void clearCookies() {
		// createInstance must run before CookieSyncManager.getInstance below, which throws if no
		// instance exists.
		CookieSyncManager.createInstance(WinnerApplication.getInstance());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		CookieSyncManager.getInstance().sync();
	}

	// 为指定url写入用户的session cookie
	public static void setUrlCookie(String url) {
		CookieSyncManager.createInstance(WinnerApplication.getInstance());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		if (url.contains("https://"))
			cookieManager
					.setCookie(
							url,
							SpManager.getUserSessionId(WinnerApplication
									.getInstance()) + "domain="
									+ url.substring(8));
		else
			cookieManager.setCookie(
					url,
					SpManager.getUserSessionId(WinnerApplication.getInstance())
							+ "domain=" + url.substring(7));

		CookieSyncManager.getInstance().sync();
	}
}
