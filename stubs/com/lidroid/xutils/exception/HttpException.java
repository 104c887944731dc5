// Stands in for xUtils 2's com.lidroid.xutils.exception.HttpException: what HttpUtils hands to
// RequestCallBack.onFailure when a request fails (no connection, I/O error, HTTP status >= 300).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
