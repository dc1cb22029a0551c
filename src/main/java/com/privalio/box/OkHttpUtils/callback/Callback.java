/*
 * RequestCall drives this lifecycle. onBefore runs on the calling thread before the request is
 * enqueued, and each run ends with onAfter following onResponse or onError.
 */
package com.privalio.box.OkHttpUtils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调: parseNetworkResponse在请求线程, 其余在主线程
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * @param progress 百分比 0..100
     */
    public void inProgress(int progress, long total, int id) {
    }

    /**
     * An exception thrown here is sent to onError instead of onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
