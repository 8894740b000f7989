package com.briviza.fh.winner.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.briviza.fh.winner.util.LogUtil;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Volley request that parses the response body with Gson into the given class.
 */
public class GsonRequest<T> extends Request<T> {

	private final Response.Listener<T> mListener;

	private final Class<T> clazz;

	private Map<String, String> params;

	public GsonRequest(int method, String url, Map<String, String> params,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.clazz = clazz;
		mListener = listener;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley sends these as the form body of a POST; a GET carries them in its URL already.
		return params;
	}

	// 超时固定为10秒，不重试（Request的构造方法也经由这里设置）
	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtil.systemLog("INFO", "返回数据 " + json);
			T t = new Gson().fromJson(json, clazz);
			if (t == null) {
				return Response.error(new ParseError());
			}
			return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Unsupported charset or a body that does not fit the class: the error listener runs.
			LogUtil.systemLog("ERROR", "json解析错误");
			return Response.error(new ParseError(e));
		}
	}
}
