/*
 * Callback that reports the position when a window is dismissed.
 */
package com.privalio.box.impl;

public interface OnWindowDismissListener {
    void onWindowDismiss(int position);
}
