/*
 * Builds the full URL by appending each parameter, URL-encoded as UTF-8, to the base URL. It then
 * reads the whole response body into memory as a UTF-8 string. Any I/O failure or non-200 status
 * gives null, and the connection is disconnected in every case.
 */
package com.calrenor.health.treatment.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking GET with URL-encoded query parameters; call it off the main thread.
 */
public class zytReq {
	private static final int TIMEOUT_MS = 15 * 1000;

	/** The reply body, or null when the request fails or the status is not 200. */
	public String doGet(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder(url);
			if (params != null && !params.isEmpty()) {
				// Uses '&' when the base URL already has a query, e.g. "a?x=1" plus {y:2} gives
				// "a?x=1&y=2"; a null value is sent as an empty string.
				char sep = url.indexOf('?') < 0 ? '?' : '&';
				for (Map.Entry<String, String> e : params.entrySet()) {
					sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
					sep = '&';
				}
			}
			conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
