/*
 * Builds JSON request bodies for a fixed set of server endpoints and sends each one through
 * HttpTaskUtil.doJsonTask with a path, the body and a string tag. Each method fills a string map
 * from the constants here and static values held by MyApplication (channel, device id, admin id,
 * app metadata), serializes it with Gson and passes the caller's Callback through unchanged, so
 * results arrive only through that callback. No state is kept between calls.
 */
package com.privalio.box;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.privalio.box.OkHttpUtils.HttpTaskUtil;
import com.privalio.box.OkHttpUtils.callback.Callback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiUrl {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String UPLOAD_CHANNEL_INFO = "/api/apk/active/report/v1";//上传渠道信息
    public static final String UPDATE = "/api/app/upgrade/v1";//检查更新
    public static final String GET_SEARCH_LIST = "/api/search/list/v1";
    public static final String GET_DATA_LIST = "/api/ad/list/v9";
    /**
     * Page size sent as "size" by both getDataList and search, so both lists are fetched in pages
     * of 10.
     */
    public static final int GET_DATA_LIST_PAGE = 10;
    public static final String COMPLAIN_POST = "/api/complaint/v1";//问题反馈//投诉
    public static final String CHECK_IS_AUTH = "/api/mp/fl/event/verify";

    /**
     * Sends the same body as search; only the endpoint path and the tag passed to doJsonTask
     * differ.
     */
    public static void getDataList(Callback callback, int page) {
        //获得数据列表
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("appKey", APP_KEY);
        mHashMap.put("size", String.valueOf(GET_DATA_LIST_PAGE));
        mHashMap.put("page", String.valueOf(page));
        mHashMap.put("channelId", MyApplication.CHANNEL_NAME);
        // A fresh Gson instance serializes the map into a flat JSON object of string fields, for
        // example {"appKey":...,"size":"10","page":"2","channelId":...}.
        String content = new Gson().toJson(mHashMap);
        HttpTaskUtil.doJsonTask(GET_DATA_LIST, content, callback, "dataList");
    }

    public static void search(Callback callback, int page) {
        //获得搜索列表
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("appKey", APP_KEY);
        mHashMap.put("size", String.valueOf(GET_DATA_LIST_PAGE));
        mHashMap.put("page", String.valueOf(page));
        mHashMap.put("channelId", MyApplication.CHANNEL_NAME);
        String content = new Gson().toJson(mHashMap);
        HttpTaskUtil.doJsonTask(GET_SEARCH_LIST, content, callback, "searchList");
    }

    public static void postComplain(String content, String type, Callback callback) {
        //问题反馈
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("appKey", APP_KEY);
        mHashMap.put("deviceId", MyApplication.DEVICE_ID);
        mHashMap.put("type", type);
        // When content is null the "content" key is left out, so the body carries only appKey,
        // deviceId and type.
        if (content != null) {
            mHashMap.put("content", content);
        }
        String hashMapContent = new Gson().toJson(mHashMap);
        HttpTaskUtil.doJsonTask(COMPLAIN_POST, hashMapContent, callback, "complain");
    }

    public static void postChannelInfo(Callback callback) {
        //上传渠道
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("adminId", MyApplication.APP_ADMINID);
        mHashMap.put("channel", MyApplication.CHANNEL_NAME);
        mHashMap.put("apkIcon", MyApplication.APP_ICON);
        mHashMap.put("apkName", MyApplication.APP_NAME);
        mHashMap.put("apkFilename", MyApplication.APP_FILE_NAME);
        mHashMap.put("appKey", APP_KEY);
        String content = new Gson().toJson(mHashMap);
        HttpTaskUtil.doJsonTask(UPLOAD_CHANNEL_INFO, content, callback, "post_channel");
    }


    /**
     * Needs a Context only to read the installed version name through versionName, which is sent
     * as "version" next to adminId and apkFilename.
     */
    public static void update(Callback callback, Context context) {
        //检查更新
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("adminId", MyApplication.APP_ADMINID);
        mHashMap.put("apkFilename", MyApplication.APP_FILE_NAME);
        mHashMap.put("version", versionName(context));
        String content = new Gson().toJson(mHashMap);
        HttpTaskUtil.doJsonTask(UPDATE, content, callback, "update");
    }

    public static void checkMini(Callback callback, String originId) {
        //校验授权
        Map<String, String> mHashMap = new HashMap<>();
        // Concatenating with the empty string turns a null DEVICE_ID into the text "null", so
        // "identity" always holds a string.
        mHashMap.put("identity", "" + MyApplication.DEVICE_ID);
        mHashMap.put("originId", originId);
        String content = new Gson().toJson(mHashMap);
        HttpTaskUtil.doJsonTask(CHECK_IS_AUTH, content, callback, "checkMini");
    }

    /**
     * Returns the versionName. If the lookup fails, it falls back to
     * BuildConfig.VERSION_NAME. A null versionName becomes the text "null".
     */
    public static String versionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Set before the lookup so that a failed lookup returns the build's version name.
        String name = BuildConfig.VERSION_NAME;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
}
