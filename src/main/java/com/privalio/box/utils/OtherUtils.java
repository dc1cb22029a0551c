/*
 * Loads the channel settings, bundled as a flat JSON object in the app's assets, into a map from
 * String to String.
 */
package com.privalio.box.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道配置。
 */
public class OtherUtils {

    /**
     * 读 assets/channel.json:channel、adminId、icon、name、fileName;读不到时返回空表
     */
    public static Map<String, String> readConfigChannel(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("channel.json"), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the Map<String, String> type argument, which
            // a plain class literal would lose.
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset gives an empty, mutable map instead of null.
            e.printStackTrace();
            return new HashMap<>();
        }
    }
}
