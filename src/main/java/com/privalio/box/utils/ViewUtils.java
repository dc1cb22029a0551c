/*
 * Small helpers that rewrite a view's LayoutParams in pixels and convert dp to px.
 */
package com.privalio.box.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 改控件的宽高、外边距(px),dp 转 px。
 */
public class ViewUtils {

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has not been laid out yet may have no params, so fresh ones are created and
        // applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 只在 LayoutParams 是 MarginLayoutParams 时生效
     */
    public static void setViewMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Fresh params are MarginLayoutParams, so the check below passes for them.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Plain LayoutParams have no margins, so for them the call changes nothing.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which gives
        // 28 px.
        return (int) (dp * density + 0.5f);
    }
}
