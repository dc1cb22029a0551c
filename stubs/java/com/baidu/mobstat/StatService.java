package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Baidu's mobile analytics SDK (mobstat): logs each event and does nothing else.
 */
public class StatService {
    private static final String TAG = "StatService";

    /**
     * Only logs; the Baidu SDK starts its statistics collection here.
     */
    public static void start(Context context) {
        Log.i(TAG, "start " + context);
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.i(TAG, "onEvent " + eventId + " " + label + " " + acc);
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        Log.i(TAG, "onEvent " + eventId + " " + label + " " + acc + " " + attributes);
    }
}
