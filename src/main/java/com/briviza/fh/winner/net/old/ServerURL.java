package com.briviza.fh.winner.net.old;

import com.briviza.fh.winner.BuildConfig;
import com.briviza.fh.winner.net.UrlManager;

/**
 * 旧接口（找回密码）的地址与签名密钥
 */
public class ServerURL {

	/**
	 * 旧接口的通用地址：表单POST到这里，查询串里是公共参数。与UrlConfig一样，加载时取当时的主机。
	 */
	public static String URL_CURRENCY = UrlManager.HOST_IFENG + "api/currency?aid=FCAI-APP-AZ&cv="
			+ BuildConfig.VERSION_NAME + "&accessFrom=Android";

	/**
	 * 签名密钥
	 */
	public static String secret = "YOUR_OLD_API_SECRET";
}
