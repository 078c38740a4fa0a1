/*
 * Stand-in for zxing-scanner by mylhyl (com.mylhyl.zxing.scanner), which no registry serves.
 * A scanned address, in a form that can travel in a Bundle.
 */
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.URIParsedResult;

import java.io.Serializable;

public class URIResult implements Serializable {
    private final String uri;
    private final String title;

    public URIResult(URIParsedResult result) {
        this.uri = result.getURI();
        this.title = result.getTitle();
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }
}
