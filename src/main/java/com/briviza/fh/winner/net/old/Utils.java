/*
 * Supports the old form API. getParametersMap turns a URL query into decoded pairs, getSignature
 * hashes the sorted pairs plus the secret with MD5, and submitPostData sends pairs as a
 * URL-encoded POST to ServerURL.URL_CURRENCY without its query and returns the body as text.
 * Signing and posting both write a null value as empty text through valueOf.
 */
package com.briviza.fh.winner.net.old;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 旧接口的请求工具：公共参数、签名、表单POST
 */
public class Utils {

	/**
	 * 把url查询串里的参数解析为Map（公共参数）
	 */
	public static Map<String, String> getParametersMap(String url, String charset) {
		Map<String, String> map = new HashMap<String, String>();
		int index = url.indexOf('?');
		if (index < 0) {
			return map;
		}
		try {
			// Example: "?a=1&&b=x%20y&c" gives a=1, b="x y" and c=""; the empty pair is skipped.
			for (String pair : url.substring(index + 1).split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 签名：参数按名称排序拼成 k1=v1&k2=v2...，末尾接上密钥，取MD5（32位小写十六进制）。
	 * null值按空串计。
	 */
	public static String getSignature(HashMap<String, Object> params, String secret) {
		StringBuilder sb = new StringBuilder();
		// Keys are sorted, and keys and values go in unencoded: {b=2, a=1} with secret "s" hashes
		// "a=1&b=2s".
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(valueOf(entry.getValue()));
		}
		sb.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("utf-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte 0-255, so it always yields two hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 以表单POST到 {@link ServerURL#URL_CURRENCY}（不带查询串），返回响应体；网络错误时返回空串。
	 */
	public static String submitPostData(HashMap<String, Object> params, String charset)
			throws MalformedURLException {
		String address = ServerURL.URL_CURRENCY;
		int index = address.indexOf('?');
		// The query is dropped, so its common parameters reach the server only if they are also in
		// params.
		URL url = new URL(index < 0 ? address : address.substring(0, index));
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Body order follows the HashMap, unlike the sorted signing string.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
						.append(URLEncoder.encode(valueOf(entry.getValue()), charset));
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return new String(result.toByteArray(), charset);
		} catch (MalformedURLException e) {
			// A malformed URL is rethrown; any other failure, including an HTTP error status that
			// makes getInputStream throw, gives an empty string.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String valueOf(Object value) {
		return value == null ? "" : value.toString();
	}
}
