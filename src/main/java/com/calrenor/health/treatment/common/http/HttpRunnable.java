/*
 * Base for tasks run on a worker thread: subclasses implement run and use getJson or getPostJson
 * to fetch a response body through HttpUtils. Both helpers block the calling thread. They print
 * the stack trace of any failure they catch and return null, so callers treat null as no reply.
 */
package com.calrenor.health.treatment.common.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * http 线程父类。
 */
public abstract class HttpRunnable implements Runnable {

    public String  url;

    public Gson gson;

    {
        // This instance initializer runs before either constructor body, so gson is set no matter
        // which constructor builds the object.
        gson = new Gson();
    }
    /**
     * Leaves url null; the helpers take their URL as a parameter and do not read this field.
     */
    public HttpRunnable(){

    }
    public HttpRunnable(String url){
        this.url = url;
    }

    @Override
    public abstract void run();

    /**
     * 注意该方法会阻塞线程。详细见 HttpUtils 的 doGet 方法。
     */
    public String getJson(String url) {
        try {
            return HttpUtils.doGet(url);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注意该方法会阻塞线程。详细见 HttpUtils 的 doPost 方法。
     * 对于登录、注册等需要Post方法的提供方法请求。
     */
    public String getPostJson(String url, HashMap<String, String> param) {
        String result = null;

        try {
            result = HttpUtils.doPost(url, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
