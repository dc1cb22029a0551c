/*
 * Shows a message as a long-duration toast in the given context.
 */
package com.privalio.box.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示。
 */
public class UIHelper {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
