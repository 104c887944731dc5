// Stands in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: the callback that
// HttpUtils calls on the main thread once a request has succeeded or failed.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
