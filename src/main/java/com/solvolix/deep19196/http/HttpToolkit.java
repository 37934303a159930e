/*
 * Posts form-encoded data over HttpURLConnection and turns the text reply into objects. doPost
 * builds the whole body first, then writes it, reads the reply fully into memory and disconnects
 * in every case. dataSwitch either passes that text through or parses it with Gson.
 */
package com.solvolix.deep19196.http;

import com.google.gson.Gson;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP 请求工具
 */
public class HttpToolkit {

	/**
	 * POST 表单请求，默认超时 20 秒
	 *
	 * @return 返回的内容
	 */
	public static String doPost(String url, List<NameValuePair> params) throws IOException {
		return doPost(url, params, 20000);
	}

	/**
	 * POST 表单请求（application/x-www-form-urlencoded，UTF-8）
	 *
	 * @param timeout 连接及读取超时（毫秒）
	 * @return 返回的内容
	 */
	public static String doPost(String url, List<NameValuePair> params, int timeout) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs are joined in list order with '&', and names and values are URL-encoded as UTF-8;
		// a null value is sent as empty, so ("u","a b"),("t",null) gives "u=a+b&t=".
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			String value = pair.getValue();
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// 状态码 >= 400 时 getInputStream 抛出 IOException
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs whether the request succeeds or throws, so the connection is released before
			// any IOException reaches the caller.
			conn.disconnect();
		}
	}

	/**
	 * 将返回的 JSON 转换为指定的对象，cls 为 String 时直接返回原文
	 */
	public static Object dataSwitch(String json, Class<?> cls) {
		if (cls == String.class) {
			return json;
		}
		return new Gson().fromJson(json, cls);
	}
}
