/*
 * Posts a JSON string to base_url plus path through OtherRequest and RequestCall, so the
 * callback's onResponse or onError runs on the main thread.
 */
package com.privalio.box.OkHttpUtils;

import com.privalio.box.MyApplication;
import com.privalio.box.OkHttpUtils.callback.Callback;
import com.privalio.box.OkHttpUtils.request.OtherRequest;
import com.privalio.box.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpTaskUtil {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 把json POST到 base_url + path
     */
    public static void doJsonTask(String path, String json, Callback callback, Object tag) {
        // Plain concatenation, so no slash is added or removed between base_url and path.
        String url = MyApplication.applicationContext.getString(R.string.base_url) + path;
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        new OtherRequest(body, null, "POST", url, tag, null, null, 0).build().execute(callback);
    }
}
