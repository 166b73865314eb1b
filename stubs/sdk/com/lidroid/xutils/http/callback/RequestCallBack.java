// Stand-in for xUtils' RequestCallBack: callbacks of HttpUtils.download, all run on the main Looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    /** Start: called once, before any other callback. */
    public void d() {
    }

    /** Progress in bytes; total is -1 when the server gives no length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
