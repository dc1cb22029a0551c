/*
 * Process-wide startup. onCreate stores the instance, the context and the cache directory in
 * statics, creates the ACache, and initialises the SharedPreference wrapper and the shared
 * OkHttpClient. It then copies the channel values from OtherUtils.readConfigChannel into static
 * fields and loads or creates the device id. Other classes read these statics directly, so the
 * statics hold values only once onCreate has run.
 */
package com.privalio.box;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.privalio.box.OkHttpUtils.OkHttpUtils;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.utils.ACache;
import com.privalio.box.utils.OtherUtils;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

/**
 * 应用入口: 渠道信息、设备id、缓存、偏好设置和网络客户端
 */
public class MyApplication extends Application {
    public static String CHANNEL_NAME;
    public static String APP_ADMINID;
    public static String APP_ICON;
    public static String APP_NAME;
    public static String APP_FILE_NAME;
    public static String DEVICE_ID;
    public static ACache aCache;
    public static Context applicationContext;
    //浏览记录所在目录
    public static File cacheFile;
    /**
     * Set in onCreate, so getInstance returns null until then.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        cacheFile = getCacheDir();
        aCache = ACache.get(this);
        SharedPreference.init(this);
        // Replaces any OkHttpUtils instance that getInstance may already have created lazily with
        // a default client.
        OkHttpUtils.initClient(new OkHttpClient());
        //渠道信息
        Map<String, String> config = OtherUtils.readConfigChannel(this);
        // A key missing from the channel config leaves its field null.
        CHANNEL_NAME = config.get("channel");
        APP_ADMINID = config.get("adminId");
        APP_ICON = config.get("icon");
        APP_NAME = config.get("name");
        APP_FILE_NAME = config.get("fileName");
        DEVICE_ID = readDeviceId();
    }

    /**
     * 设备id存在单独的文件里, 清除缓存不会改变它
     */
    private String readDeviceId() {
        SharedPreferences preferences = getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("deviceId", null);
        // Only reached when the "device" preferences have no id yet. The new UUID is written with
        // apply, and the same value is returned, so the id is usable at once even before the write
        // reaches disk.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
