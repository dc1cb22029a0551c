/*
 * Callback that reports the position of a clicked key item.
 */
package com.privalio.box.impl;

public interface OnKeyItemClickListener {
    void onItemClick(int position);
}
