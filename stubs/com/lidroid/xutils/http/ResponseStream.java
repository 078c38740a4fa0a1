// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the body of a synchronous response.
package com.lidroid.xutils.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class ResponseStream {
    private final HttpResponse response;

    public ResponseStream(HttpResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    public String readString() throws IOException {
        if (response.getEntity() == null) {
            return null;
        }
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
