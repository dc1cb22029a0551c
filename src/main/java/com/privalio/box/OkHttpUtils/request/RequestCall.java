/*
 * Runs one OtherRequest asynchronously on the shared client and delivers every outcome on the main
 * thread. A request that cannot be built, a transport failure or an exception from
 * parseNetworkResponse leads to onError. A parsed result leads to onResponse, and onAfter follows
 * either one.
 */
package com.privalio.box.OkHttpUtils.request;

import com.privalio.box.OkHttpUtils.OkHttpUtils;
import com.privalio.box.OkHttpUtils.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在共用的client上异步执行请求, 回调都在主线程
 */
public class RequestCall {
    private final OtherRequest mRequest;

    public RequestCall(OtherRequest request) {
        mRequest = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = mRequest.getId();
        Request request;
        try {
            // Building here lets an invalid url, or a bad method and body pairing, reach the
            // callback instead of being thrown to the caller.
            request = mRequest.generateRequest();
        } catch (IllegalArgumentException e) {
            //url不合法, 按失败回调
            sendFail(null, e, callback, id);
            return;
        }
        // onBefore runs on the caller's thread and is skipped when the request cannot be built,
        // while onError and onAfter still arrive.
        callback.onBefore(request, id);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Parsing runs on OkHttp's thread, so blocking reads such as FileCallBack's
                    // download stay off the main thread.
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(call, e, callback, id);
                } finally {
                    // The response is closed once parsing returns or throws, so a callback must
                    // finish reading the body inside parseNetworkResponse.
                    response.close();
                }
            }
        });
    }

    /**
     * call is null when generateRequest failed before any call existed.
     */
    private static void sendFail(final Call call, final Exception e, final Callback<?> callback, final int id) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
