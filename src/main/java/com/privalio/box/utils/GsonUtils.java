/*
 * Converts between JSON text and objects through one shared Gson instance; Gson supports reuse
 * across threads.
 */
package com.privalio.box.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 的 JSON 与对象互转。
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * JSON 转对象;JSON 不合法时返回 null。
     */
    public static <T> T gson2Bean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
