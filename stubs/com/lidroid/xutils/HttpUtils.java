// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: HTTP requests through
// Apache httpclient 4.5; send() runs on a background thread and reports on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final int TIMEOUT_MS = 15 * 1000;

    private final DefaultHttpClient httpClient;
    /** How long GET results may be cached; kept as configured, this stand-in does not cache. */
    private long currentRequestExpiry = 60 * 1000;

    public HttpUtils() {
        httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_MS);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currentExpiry) {
        this.currentRequestExpiry = currentExpiry;
        return this;
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Neither overload of send returns anything in this stub, so a started request cannot be
     * cancelled; xUtils 2's send returns an HttpHandler that can cancel it.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseStream stream = sendSync(method, url, params);
                    final int code = stream.getStatusCode();
                    final String result = stream.readString();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) result, code));
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                } catch (final IOException e) {
                    final HttpException error = new HttpException(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
    }

    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    /** Runs the request on the calling thread; a status of 300 or more is thrown as HttpException. */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpRequestBase request;
        try {
            if (method == HttpMethod.POST) {
                HttpPost post = new HttpPost(url);
                if (params != null) {
                    post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
                }
                request = post;
            } else {
                request = new HttpGet(url);
            }
        } catch (IllegalArgumentException | IOException e) {
            throw new HttpException(e);
        }
        try {
            HttpResponse response = httpClient.execute(request);
            int code = response.getStatusLine().getStatusCode();
            if (code >= 300) {
                request.abort();
                throw new HttpException(code, response.getStatusLine().getReasonPhrase());
            }
            return new ResponseStream(response);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
