/*
 * Callback that hands over the item whose download is requested.
 */
package com.privalio.box.impl;

import com.privalio.box.model.ReporterItemBean;

public interface OnNumberListener {
    void onDownload(ReporterItemBean bean);
}
