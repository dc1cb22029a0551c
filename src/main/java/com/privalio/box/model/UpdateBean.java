/*
 * Gson target for the update answer, whose useful fields sit inside a nested wrapper object.
 */
package com.privalio.box.model;

/**
 * 更新接口的应答:upgrade 为 1 时有新版本,downloadUrl 是新安装包的地址。
 */
public class UpdateBean {
    private WrapperBean wrapper;

    public WrapperBean getWrapper() {
        return wrapper;
    }

    public void setWrapper(WrapperBean wrapper) {
        this.wrapper = wrapper;
    }

    public static class WrapperBean {
        /**
         * An int flag compared with 1; when the field is missing it stays 0, which does not count
         * as a new version.
         */
        private int upgrade;
        private String downloadUrl;

        public int getUpgrade() {
            return upgrade;
        }

        public void setUpgrade(int upgrade) {
            this.upgrade = upgrade;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
