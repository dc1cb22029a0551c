/*
 * Plain holder for the home page's floating video: where the video and its cover are, plus the
 * type, packageName, ysId and downloadUrl that go with a click. It has no behaviour of its own.
 * Serializable lets it be passed inside an Intent.
 */
package com.privalio.box.model;

import java.io.Serializable;

/**
 * 首页浮窗视频:视频地址、封面,以及点击后下载或打开的目标。
 */
public class VideoBean implements Serializable {
    /**
     * Gson leaves this at 0 when it is absent, and every String field stays null when it is
     * missing, so readers must check before use.
     */
    private int type;
    private String packageName;
    private String ysId;
    private String downloadUrl;
    private String path;
    private String icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getYsId() {
        return ysId;
    }

    public void setYsId(String ysId) {
        this.ysId = ysId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
