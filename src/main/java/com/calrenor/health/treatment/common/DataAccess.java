/*
 * Static helpers that send HTTP GET and POST requests through xUtils HttpUtils, either
 * asynchronously with a callback or synchronously, returning the response body as a string. Every
 * call builds a fresh HttpUtils, and a null params picks the overload that sends no parameters.
 * The CookieType.Cookie variants share one static CookieStore. The first such call captures its
 * client's store, and later calls install it, so cookies carry across those requests until
 * resetCookie clears it. Synchronous calls block the calling thread until the body is read.
 */
package com.calrenor.health.treatment.common;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class DataAccess
{
	/**
	 * Get方法的请求
	 * @param url
	 * @param request
	 */
	public static void doGet(String url, RequestCallBack<String> request)
	{
		// Delegates with null params, which selects the parameterless send.
		doGet(url, null, request);
	}
	
	/**
	 * 			Get方法的请求
	 * @param url
	 * @param params
	 * @param request
	 */
	public static void doGet(String url, RequestParams params, RequestCallBack<String> request)
	{
		if (params == null)
		{
			new HttpUtils().send(HttpMethod.GET, url, request);
		}
		else
		{
			new HttpUtils().send(HttpMethod.GET, url, params, request);
		}
	}
	
	/**
	 * Shared by both cookie-mode sync methods; null means the next cookie-mode call captures a new
	 * store.
	 */
	private static CookieStore cookie = null;
	
	public static void resetCookie()
	{
		cookie = null;
	}
	
	/**
	 * get 同步请求(返回结果为null则请求异常)
	 * @param url
	 * @param params
	 * @return
	 */
	public static String doGetSync(String url, RequestParams params)
	{
		try
		{
			HttpUtils http = new HttpUtils();
			// 1000 * 10 = 10000 ms, so xUtils may answer a repeated identical GET within 10
			// seconds from its cache.
			http.configCurrentHttpCacheExpiry(1000 * 10);
			ResponseStream stream;
			if (params == null)
			{
				stream = http.sendSync(HttpMethod.GET, url);
			}
			else
			{
				stream = http.sendSync(HttpMethod.GET, url, params);
			}
			return stream.readString();
		}
		catch (Exception ex)
		{
			// Any failure, including network and read errors, is logged and swallowed, so callers
			// detect failure by the null return rather than an exception.
			LogUtils.e(ex.getMessage(), ex);
		}
		return null;
	}
	
	public enum CookieType
	{
		Cookie,
		Normal
	}
	
	/**
	 * get 同步请求
	 * @param url
	 * @param params
	 * @param type
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String doGetSync(String url, RequestParams params, CookieType type) 
			throws HttpException, IOException
	{
		HttpUtils http = new HttpUtils();
		// Normal skips cookie handling, and the fresh client keeps only its own store.
		if (type == CookieType.Cookie)
		{
			if (cookie != null)
			{
				http.configCookieStore(cookie);
			}
			else
			{
				// The store is captured by reference from the new client, so cookies set by this
				// very response land in it and are installed on the next cookie-mode call.
				DefaultHttpClient httpClient = (DefaultHttpClient)http.getHttpClient();
				cookie = httpClient.getCookieStore();
			}
		}
		http.configCurrentHttpCacheExpiry(1000 * 10);
		ResponseStream stream;
		if (params == null)
		{
			stream = http.sendSync(HttpMethod.GET, url);
		}
		else
		{
			stream = http.sendSync(HttpMethod.GET, url, params);
		}
		// Unlike the two-argument overload, failures here propagate as HttpException or
		// IOException instead of returning null.
		return stream.readString();
	}
	
	/**
	 * post方法的请求
	 * @param url
	 * @param params
	 */
	public static void doPost(String url, RequestParams params, RequestCallBack<String> request)
	{
		if (params == null)
		{
			new HttpUtils().send(HttpMethod.POST, url, request);
		}
		else
		{
			new HttpUtils().send(HttpMethod.POST, url, params, request);
		}
	}
	
	/**
	 *          Post 同步请求
	 * @param url
	 * @param params
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String doPostSync(String url, RequestParams params) 
			throws HttpException, IOException
	{
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		ResponseStream stream;
		if (params == null)
		{
			stream = http.sendSync(HttpMethod.POST, url);
		}
		else
		{
			stream = http.sendSync(HttpMethod.POST, url, params);
		}
		return stream.readString();
	}
	
	public static String doPostSync(String url, RequestParams params, CookieType type) 
			throws HttpException, IOException
	{
		HttpUtils http = new HttpUtils();
		// Same cookie capture and reuse as the GET variant, sharing the same static store, so GET
		// and POST cookie calls see each other's cookies.
		if (type == CookieType.Cookie)
		{
			if (cookie != null)
			{
				http.configCookieStore(cookie);
			}
			else
			{
				DefaultHttpClient httpClient = (DefaultHttpClient)http.getHttpClient();
				cookie = httpClient.getCookieStore();
			}
		}
		http.configCurrentHttpCacheExpiry(1000 * 10);
		ResponseStream stream;
		if (params == null)
		{
			stream = http.sendSync(HttpMethod.POST, url);
		}
		else
		{
			stream = http.sendSync(HttpMethod.POST, url, params);
		}
		return stream.readString();
	}
	
}
