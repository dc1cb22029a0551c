/*
 * Static wrapper over one private preferences file. init opens the file, and every read or write
 * goes through get, which opens it from MyApplication's context if init has not run. Writes use
 * apply, so reads see them at once while the disk write happens later.
 */
package com.privalio.box.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.privalio.box.MyApplication;

/**
 * 应用的偏好设置
 */
public class SharedPreference {
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("privalio", Context.MODE_PRIVATE);
    }

    private static SharedPreferences get() {
        if (mPreferences == null) {
            init(MyApplication.applicationContext);
        }
        return mPreferences;
    }

    public static void setStringPreference(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static String getPreference(String key, String def) {
        return get().getString(key, def);
    }

    public static int getPreference(String key, int def) {
        return get().getInt(key, def);
    }

    public static void setPreference(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    /**
     * Clears only this file. The device id kept in the separate "device" file survives.
     */
    public static void clearPreference() {
        get().edit().clear().apply();
    }
}
