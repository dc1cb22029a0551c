/*
 * Serializable data object for one recommended item. It has plain fields with getters and setters,
 * a no-arg constructor for field-by-field filling and a shorter constructor for the core fields.
 * Because equals and hashCode both use only itemId, collections treat two beans with the same
 * itemId as one item even when every other field differs. VideoListBean holds the icon and path of
 * each entry in videoList.
 */
package com.privalio.box.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个推荐项(APP、小程序或视频),由接口返回,也写入浏览历史文件。同一 itemId 视为同一项。
 */
public class ReporterItemBean implements Serializable {
    /**
     * A fixed serial version lets stored instances be read back after compatible field changes.
     * Without it, Java computes the version from the class shape, and any change would stop older
     * history files from being read.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    private String itemId;
    private String name;
    private String tag;
    private String status;
    private List<String> adIcon;
    private List<VideoListBean> videoList;
    private String path;
    private String downloadUrl;
    private String packageName;
    private String ysId;
    private String connectId;
    private String targetIcon;
    private String targetName;
    private String targetType;
    private int position;
    private int percent;
    private boolean install;
    private boolean downloadding;
    private boolean download;
    private int check;
    private int number;

    /**
     * Leaves every field at null, 0 or false. Gson, which parses search results into these beans,
     * uses this constructor before filling fields.
     */
    public ReporterItemBean() {
    }

    /**
     * Sets only the listed fields. videoList, downloadUrl, connectId, the target fields, position,
     * percent, downloadding, download, check and number keep their defaults. adIcon is stored as
     * given, so the bean shares the caller's list.
     */
    public ReporterItemBean(int type, String itemId, String name, String tag, String status, List<String> adIcon,
                            String path, String packageName, String ysId, boolean install) {
        this.type = type;
        this.itemId = itemId;
        this.name = name;
        this.tag = tag;
        this.status = status;
        this.adIcon = adIcon;
        this.path = path;
        this.packageName = packageName;
        this.ysId = ysId;
        this.install = install;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(List<String> adIcon) {
        this.adIcon = adIcon;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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

    public String getConnectId() {
        return connectId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public boolean isDownloadding() {
        return downloadding;
    }

    public void setDownloadding(boolean downloadding) {
        this.downloadding = downloadding;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public int isCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance equal a bean with the same itemId, and a null
        // argument fails this test and returns false.
        if (!(o instanceof ReporterItemBean)) {
            return false;
        }
        String other = ((ReporterItemBean) o).itemId;
        // Two beans whose itemId is null are equal to each other, for example two beans fresh from
        // the no-arg constructor.
        return itemId == null ? other == null : itemId.equals(other);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals: equal itemIds give equal hashes, and null maps to 0 to
        // match the rule that two null ids are equal.
        return itemId == null ? 0 : itemId.hashCode();
    }

    /**
     * A static nested class, so it serializes without an enclosing bean. It must be Serializable
     * itself because its instances sit inside videoList when the outer bean is serialized.
     */
    public static class VideoListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String icon;
        private String path;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
