/*
 * Serializable holder for three lists of ReporterItemBean named banner, result and hot, which is
 * the SearchBean type passed to OnSearchKeyListener.onResult. Each list is null until its setter
 * is called.
 */
package com.privalio.box.model;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {
    /**
     * Each list is returned as stored, with no copy, so changes by a caller show up here.
     */
    private List<ReporterItemBean> banner;
    private List<ReporterItemBean> result;
    private List<ReporterItemBean> hot;

    public List<ReporterItemBean> getResult() {
        return result;
    }

    public void setResult(List<ReporterItemBean> result) {
        this.result = result;
    }

    public List<ReporterItemBean> getBanner() {
        return banner;
    }

    public void setBanner(List<ReporterItemBean> banner) {
        this.banner = banner;
    }

    public List<ReporterItemBean> getHot() {
        return hot;
    }

    public void setHot(List<ReporterItemBean> hot) {
        this.hot = hot;
    }
}
