/*
 * Builds requests from a parameter map and hands them to the HttpVolley singleton with the
 * application context. Each request method first asks UrlManager for a base url and optional
 * params. get and getWithoutVerify then drop the "method" key and append the remaining pairs as a
 * query string, while postWithJson uses the base url unchanged. The params forwarded are the
 * UrlManager ones when present, otherwise the caller's map. requestImage only forwards to
 * HttpVolley.
 */
package com.briviza.fh.winner.net;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.Request;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.UrlEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理
 */
public class HttpManager<T extends EntityObject> {

	/**
	 * Same callbacks as OnHttpListener, but T has no EntityObject bound.
	 */
	public interface OnHttpObjectListener<T> {
		public void onSuccess(T entity);

		public void onFailure(Exception e, String message);
	}

	public interface OnHttpListener<T extends EntityObject> {
		public void onSuccess(T entity);

		public void onFailure(Exception e, String message);
	}

	/**
	 *  requestWithJson则在返回 JSONObject上，将更多的解析工作交由上层业务。
	 * 
	 */
	public interface OnHttpJSONObjectListener {
		/**
		 * May throw JSONException so implementations can read fields from the object without
		 * catching it themselves.
		 */
		public void onSuccess(JSONObject resultJsonObject)
				throws JSONException;

		public void onFailure(Exception error, String msg);
	}
	
	

	/**
	 * @param requestParam
	 *            普通req请求。本方法优点在于能直接解析为Entity对象
	 * @param classOfT
	 *            待解析的Entity对象
	 * @param listener
	 *            请求回调监听
	 */
	public void get(Map<String, String> requestParam, Class<T> classOfT,
			OnHttpListener<T> listener) {
		// getBaseUrl runs before "method" is removed, so it still sees that key. The removal
		// changes the caller's map, so that map must be mutable.
		UrlEntity entity = UrlManager.getBaseUrl(requestParam);
		requestParam.remove("method");
		// For example, {id=5, q=a b} becomes base + "?id=5&q=a%20b&", with pair order set by the
		// map's iteration.
		String url = entity.url + "?" + paramsToString(requestParam);
		LogUtil.systemLog("INFO", "get url " + url);
		Map<String, String> params = null;
		// Without UrlManager params, the caller's map, now lacking "method", is forwarded as well
		// as appearing in the query string.
		if (entity.params != null) {
			params = entity.params;
		} else {
			params = requestParam;
		}
		HttpVolley.getInstance().request(Request.Method.GET,
				WinnerApplication.getInstance(), url, classOfT, params,
				listener);
	}
	
	
	
	/**
	 * @param requestParam
	 *            不带验证的req请求。
	 * @param classOfT
	 *            待解析的Entity对象
	 * @param listener
	 *            请求回调监听
	 */
	public void getWithoutVerify(Map<String, String> requestParam,
			Class<T> classOfT, OnHttpListener<T> listener) {
		// Builds the url and params exactly as get does; only the HttpVolley entry point differs.
		UrlEntity entity = UrlManager.getBaseUrl(requestParam);
		requestParam.remove("method");
		String url = entity.url + "?" + paramsToString(requestParam);
		LogUtil.systemLog("INFO", "postWithoutVerify url " + url);
		Map<String, String> params = null;
		if (entity.params != null) {
			params = entity.params;
		} else {
			params = requestParam;
		}
		HttpVolley.getInstance().requestWithoutVerify(Request.Method.GET,
				WinnerApplication.getInstance(), url, classOfT, params,
				listener);
	}

	/**
	 * requestWithJson则在返回 JSONObject上，将更多的解析工作交由上层业务。
	 */
	public void postWithJson(Map<String, String> requestParam,
			OnHttpJSONObjectListener listener) {
		// Unlike the GET methods, keeps the "method" key and adds no query string; the pairs
		// travel only as the forwarded params map.
		UrlEntity entity = UrlManager.getBaseUrl(requestParam);
		String url = entity.url;
		Map<String, String> params = null;
		if (entity.params != null) {
			params = entity.params;
		} else {
			params = requestParam;
		}
		HttpVolley.getInstance().requestWithJson(Request.Method.POST,
				WinnerApplication.getInstance(), url, params, listener);
	}

	public void requestImage(Context context, String url, ImageView imageView,
			ImageTypeEnum round) {
		HttpVolley.getInstance().requestImage(context, url, imageView, round);
	}

	private void logUrlAndParam(UrlEntity entity) {
		LogUtil.systemLog("DEBUG", "url--->" + entity.url);
		if (entity.params != null) {
			if (!FunctionUtil.strNotNull(entity.params.get("method"))
					|| !entity.params.get("method").contains("login")) {
				LogUtil.systemLog("DEBUG", "params-->" + entity.params.toString());
			}
		}
	}

	/**
	 * 将参数拼接为 key=value& 形式的字符串
	 */
	private String paramsToString(Map<String, String> requestParam) {
		// Keys as is and URL-encoded values are appended in map iteration order; a null value
		// appears as "null".
		StringBuffer sb = new StringBuffer();
		// A null map yields "", so the url ends in a bare "?". Otherwise every pair, including the
		// last, ends with "&".
		if (requestParam != null) {
			Iterator iterParams = requestParam.keySet().iterator();
			while (iterParams.hasNext()) {
				String key = iterParams.next().toString();
				sb.append(key);
				sb.append("=" + Uri.encode(String.valueOf(requestParam.get(key))) + "&");
			}
		}
		return sb.toString();
	}

}
