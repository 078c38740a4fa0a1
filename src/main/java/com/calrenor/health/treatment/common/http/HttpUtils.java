/*
 * Sends GET requests or UTF-8 form POSTs and returns the reply body as a string. Both public
 * methods build a request and pass it to execute. execute makes a fresh client with 15 second
 * timeouts, runs the request, returns the body only for status 200 and shuts the client down.
 * Callers must handle both a null result and a thrown IOException.
 */
package com.calrenor.health.treatment.common.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP helpers: call them off the main thread. A reply status other than 200 gives null.
 */
public class HttpUtils {
	/**
	 * Used for both the connect timeout and the read timeout: 15 * 1000 = 15000 ms.
	 */
	private static final int TIMEOUT_MS = 15 * 1000;

	public static String doGet(String url) throws IOException {
		return execute(new HttpGet(url));
	}

	/** Sends param as a UTF-8 form body. */
	public static String doPost(String url, HashMap<String, String> param) throws IOException {
		HttpPost post = new HttpPost(url);
		// With a null map the POST goes out with no body at all.
		if (param != null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : param.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		}
		return execute(post);
	}

	private static String execute(HttpUriRequest request) throws IOException, ClientProtocolException {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Runs after a 200, after any other status and after an exception, so the client is
			// released on every path.
			client.getConnectionManager().shutdown();
		}
	}
}
