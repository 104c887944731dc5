// Stands in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: the reply of a request as handed
// to RequestCallBack.onSuccess; the callers read only its body, the public field result.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
