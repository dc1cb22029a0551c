/*
 * Holds the one OkHttpClient every request uses and a Handler on the main looper, through which
 * RequestCall and FileCallBack post their callbacks. initClient replaces the shared instance.
 * getInstance lazily creates one with a default client if initClient was never called.
 */
package com.privalio.box.OkHttpUtils;

import android.os.Handler;
import android.os.Looper;

import com.privalio.box.OkHttpUtils.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * 共用的OkHttpClient和把结果送回主线程的Handler
 */
public class OkHttpUtils {
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        // A null client falls back to a default OkHttpClient, which is what getInstance's lazy
        // path relies on.
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        mInstance = new OkHttpUtils(okHttpClient);
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            initClient(null);
        }
        return mInstance;
    }

    /**
     * Only creates a builder; the shared client is looked up when the built call is executed.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }
}
