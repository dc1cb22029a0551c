/*
 * Shows the channel configuration on a TextView after five quick taps, using a sliding window that
 * holds the last five tap times.
 */
package com.privalio.box.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import com.privalio.box.MyApplication;

/**
 * 1.5 秒内连点 5 次,显示渠道配置。
 */
public class FiveClickUtils {
    /**
     * Static, so every caller on every screen shares one window.
     */
    private static long[] mHints = new long[5];//初始全部为0

    public static void onDisplaySettingButton(TextView tv, Activity activity) {
        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于1500，即连续5次点击
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at 1000, 1200, 1400, 1600 and 1900 ms give 1900 - 1000 = 900, which is
        // within 1500, so the text appears; each further quick tap also passes.
        if (SystemClock.uptimeMillis() - mHints[0] <= 1500) {
            tv.setText(GsonUtils.toJson(OtherUtils.readConfigChannel(activity)) + "===" + MyApplication.CHANNEL_NAME);
            tv.setTextSize(12);
        }
    }
}
