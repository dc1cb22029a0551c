/*
 * Returns the current display width in pixels, read from MyApplication's application context.
 */
package com.privalio.box.utils;

import com.privalio.box.MyApplication;

/**
 * 屏幕尺寸。
 */
public class ScreenUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int getDisplayWidth() {
        return MyApplication.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }
}
