/*
 * Callback that reads the body as text on the OkHttp thread and records the HTTP status, then
 * sorts the result on the main thread. A non-2xx status, or a body that is not a JSON object with
 * "code", goes to onResultError, which by default hides the loading popup and shows a toast. A
 * recognised body goes to onSuccessString with data, message and code. Transport failures and
 * exceptions from reading the body reach onError with a fixed toast. The type parameter T is not
 * used by the class itself.
 */
package com.privalio.box.OkHttpUtils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalio.box.OkHttpUtils.callback.Callback;
import com.privalio.box.PopLoading;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 读取接口的 {"code","message","data"}: 有code时回调onSuccessString(调用方自己判断code),
 * 不是这种格式或HTTP状态不是2xx时回调onResultError, 网络失败回调onError
 */
public class ResultCallback<T> extends Callback<String> {
    private Context mContext;
    private int mHttpCode;

    public ResultCallback(Context context) {
        mContext = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // Recorded here on the request thread and read in onResponse after RequestCall posts the
        // result to the main thread.
        mHttpCode = response.code();
        return response.body().string();
    }

    @Override
    public void onResponse(String response, int id) {
        // Runs for every response, error statuses included, before any classification.
        onResponseString(response);
        if (mHttpCode < 200 || mHttpCode >= 300) {
            onResultError("HTTP " + mHttpCode);
            return;
        }
        JsonObject object = null;
        int code = 0;
        try {
            JsonElement element = JsonParser.parseString(response);
            if (element.isJsonObject() && element.getAsJsonObject().has("code")) {
                object = element.getAsJsonObject();
                // Gson's getAsInt also reads a numeric string such as "200" as 200. A non-numeric
                // code or an object value throws and is caught below.
                code = object.get("code").getAsInt();
            }
        } catch (RuntimeException e) {
            //不是json或code不是数字
            object = null;
        }
        if (object == null) {
            onResultError(response);
            return;
        }
        // For example, {"code":200,"message":"ok","data":{"a":1}} arrives as data {"a":1}, message
        // ok and code 200. A code other than 200 still arrives here, and callers must check it.
        onSuccessString(text(object.get("data")), text(object.get("message")), code);
    }

    //字符串取其内容, 其他取json文本, 没有或null时为null
    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // A string value comes back without its JSON quotes, while a number such as 5 comes back
        // as its text 5.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        return element.toString();
    }

    public void onResponseString(String responseString) {
    }

    public void onSuccessString(String data, String message, int code) {
    }

    public void onResultError(String message) {
        showError(message);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        showError("网络错误");
    }

    private void showError(String message) {
        // Without a context there is nothing to show a toast on, so the error is dropped.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // A finishing or destroyed activity gets neither popup handling nor a toast.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // PopLoading.hide only closes the popup when it belongs to this same context.
        PopLoading.getInstance().hide(mContext);
        Toast.makeText(mContext, message == null ? "网络错误" : message, Toast.LENGTH_SHORT).show();
    }
}
