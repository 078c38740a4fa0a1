// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: an HTTP failure with its status code.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code, or 0 when no response came back. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
