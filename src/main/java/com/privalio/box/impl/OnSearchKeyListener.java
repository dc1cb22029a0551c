/*
 * Callbacks for a search request, a clicked result with its view, and returned search data.
 */
package com.privalio.box.impl;

import android.view.View;

import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.SearchBean;

public interface OnSearchKeyListener {
    void onSearch(ReporterItemBean itemBean);
    void onItemClick(ReporterItemBean itemBean, View view);
    void onResult(SearchBean data);
}
