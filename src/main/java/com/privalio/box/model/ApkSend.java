/*
 * Serializable holder for one list of ReporterItemBean, set through the constructor or the setter.
 * The no-argument constructor leaves the list null until setApkList is called.
 */
package com.privalio.box.model;

import java.io.Serializable;
import java.util.List;

public class ApkSend implements Serializable {
    private List<ReporterItemBean> apkList;

    public ApkSend(List<ReporterItemBean> apkList) {
        this.apkList = apkList;
    }

    public ApkSend() {}

    public List<ReporterItemBean> getApkList() {
        return apkList;
    }

    public void setApkList(List<ReporterItemBean> apkList) {
        this.apkList = apkList;
    }
}
