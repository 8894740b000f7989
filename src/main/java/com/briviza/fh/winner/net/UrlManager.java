/*
 * Selects the server hosts for the build's environment and turns request parameter maps into URLs.
 * A static initialiser reads AppConfig.httpEnvironmentEnum once, when the class loads, and copies
 * the matching UrlConfig host set into public static fields. The getters return those fields at
 * call time. getBaseUrl(Map) joins the app host with the map's "method" entry, which ParamsMap
 * fills.
 */
package com.briviza.fh.winner.net;

import com.briviza.fh.winner.app.AppConfig;
import com.briviza.fh.winner.entity.UrlEntity;
import com.briviza.fh.winner.enums.HttpEnvironmentEnum;
import com.briviza.fh.winner.util.LogUtil;

import java.util.Map;

public class UrlManager {

	/**
	 * Defaults to the official hosts, so an environment value that matches no branch below, such
	 * as null, keeps them. The fields are public and not final, so any later assignment changes
	 * every URL built afterwards.
	 */
	public static String HOST_APP = UrlConfig.OFFICIAL_HOST_APP;
	public static String HOST_WAP = UrlConfig.OFFICIAL_HOST_WAP;
	public static String HOST_IFENG = UrlConfig.OFFICIAL_HOST_IFENG;
	public static String HOST_PAY = UrlConfig.OFFICIAL_HOST_PAY;
	public static String HOST_WEIXIN = "https://api.weixin.qq.com/";	//微信登录的 access_token、userinfo 接口

	private static final String AID = "fd";
	private static final String CV = "1.0";

	static {
		if (AppConfig.httpEnvironmentEnum == HttpEnvironmentEnum.TEST) {    //测试环境
            HOST_APP = UrlConfig.TEST_HOST_APP;
			HOST_WAP = UrlConfig.TEST_HOST_WAP;
            HOST_IFENG = UrlConfig.TEST_HOST_IFENG;
            HOST_PAY = UrlConfig.TEST_HOST_PAY;
		} else if (AppConfig.httpEnvironmentEnum == HttpEnvironmentEnum.VALIDATE) { //验证环境
            HOST_APP = UrlConfig.VALIDATE_HOST_APP;
			HOST_WAP = UrlConfig.VALIDATE_HOST_WAP;
            HOST_IFENG = UrlConfig.VALIDATE_HOST_IFENG;
            HOST_PAY = UrlConfig.VALIDATE_HOST_PAY;
		} else if (AppConfig.httpEnvironmentEnum == HttpEnvironmentEnum.OFFICIAL) { //正式环境
            HOST_APP = UrlConfig.OFFICIAL_HOST_APP;
			HOST_WAP = UrlConfig.OFFICIAL_HOST_WAP;
            HOST_IFENG = UrlConfig.OFFICIAL_HOST_IFENG;
            HOST_PAY = UrlConfig.OFFICIAL_HOST_PAY;
		}
	}

	public static String getBaseUrl() {
		return HOST_APP;
	}

    /**
     * Keeps a reference to the caller's map, not a copy. With method "index", the url is HOST_APP
     * followed by "index". A map without "method" gives HOST_APP followed by "null".
     */
    public static UrlEntity getBaseUrl(Map<String, String> params) {
        UrlEntity urlEntity = new UrlEntity();
        /**基本信息Map*/
        urlEntity.params = params;
        /**请求的url*/
        urlEntity.url = HOST_APP + params.get("method");

        return urlEntity;
    }

	public static String getWapUrl() {
		return HOST_WAP;
	}
	
	public static String getIfengUrl() {
		return HOST_IFENG;
	}

	public static String getUrlBaseParam(Map<String, String> map) {
		return getUrlBaseParam(map, "1.0");
	}

	public static String getPayUrl() {
		return HOST_PAY;
	}

	/**
	 * @param version
	 *            客户端版本
	 * */
	public static String getUrlBaseParam(Map<String, String> map, String version) {
		StringBuilder builder = new StringBuilder(UrlManager.getBaseUrl());
		
		String method = map.get("method");
		// Unlike ParamsMap, this builds a query string with its own fixed aid and cv values and no
		// sid or channel. It reads only the method entry from the map.
		String baseParams = "?aid=" + AID + "&cv=" + CV
				+ "&accessFrom=Android";
		String url = builder.append(method)
				.append(baseParams).toString();
		LogUtil.systemLog("INFO", "getUrlBaseParam " + url);
		return url;
	}
	
	public static String exchangeUrl() {
		return "";
	}
}
