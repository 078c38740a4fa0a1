// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the request method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
