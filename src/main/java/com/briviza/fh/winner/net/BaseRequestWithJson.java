/*
 * Volley request that sends a string parameter map and delivers the response body as a JSONObject.
 * Volley calls getParams and getHeaders when sending and parseNetworkResponse on its network
 * thread, which decodes the bytes and parses them. It then hands the parsed object to
 * deliverResponse, which passes it to the listener. Decoding and JSON failures become a ParseError
 * for the error listener instead.
 */
package com.briviza.fh.winner.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestWithJson extends Request<JSONObject> {

	private final Response.Listener<JSONObject> mListener;

	private Map<String, String> params;

	public BaseRequestWithJson(int method, String url,
			Map<String, String> params, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		mListener = listener;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Volley reaches this only after a successful parse; parse errors go to the errorListener
		// given to the superclass.
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		String cookies = SpManager.getUserSessionId(WinnerApplication.getInstance());
		if (!TextUtils.isEmpty(cookies)) {
		}
		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Returns the constructor's map as is; Volley builds a POST or PUT body from it, and a
		// null map means no body.
		return params;
	}

	// 超时固定为10秒，不重试
	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// The caller's policy is discarded. Volley's own Request constructor also calls this
		// method, so the fixed policy applies even when nobody sets one.
		return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		// Both caught exceptions assign resp, so null is never returned for them; other runtime
		// exceptions propagate to Volley.
		Response<JSONObject> resp = null;
		try {
			String cookie = response.headers.get("Set-Cookie");
			if (!TextUtils.isEmpty(cookie)) {
			}
			// Uses the charset named in the Content-Type header, or Volley's default when none is
			// named.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtil.systemLog("INFO", "返回数据 " + jsonString);
			// A body that is not a JSON object, such as an array or an empty string, throws
			// JSONException and becomes a ParseError below.
			resp = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException uee) {
			LogUtil.systemLog("ERROR", "解析Encoding错误");
			resp = Response.error(new ParseError(uee));
		} catch (JSONException je) {
			LogUtil.systemLog("ERROR", "json解析错误");
			resp = Response.error(new ParseError(je));
		}
		return resp;
	}
}
