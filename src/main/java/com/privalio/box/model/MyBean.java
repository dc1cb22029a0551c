package com.privalio.box.model;

import java.io.Serializable;

/**
 * Serializable holder for a path string, a ysId string and an int enable value, exposed only
 * through getters and setters. The strings default to null and enable to 0 until set.
 */
public class MyBean implements Serializable{
    private String path;
    private String ysId;
    private int enable;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getYsId() {
        return ysId;
    }

    public void setYsId(String ysId) {
        this.ysId = ysId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
