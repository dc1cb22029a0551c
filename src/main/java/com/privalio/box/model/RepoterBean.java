/*
 * Gson target for the home-page answer: a status code and message plus a DataBean that holds the
 * page content. DataBean carries three lists of ReporterItemBean (apkList, banners, reporterList),
 * the news strings, a VideoBean, a MyBean and an int downType. Both classes only hold values
 * through getters and setters, with no logic. Serializable lets them travel in an Intent or
 * Bundle, which works only if ReporterItemBean, VideoBean and MyBean are serializable as well.
 */
package com.privalio.box.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页接口的应答:code、message 和 data(首页数据)。
 */
public class RepoterBean implements Serializable {
    /**
     * A String, so Gson accepts the code whether the JSON gives it as a number or as text, and
     * readers compare it as text.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create it without an enclosing RepoterBean instance.
     */
    public static class DataBean implements Serializable {
        /**
         * Stays 0 when the JSON omits it, because Gson sets only the fields that are present.
         */
        private int downType;
        private List<ReporterItemBean> apkList;
        private VideoBean videoBean;
        private List<ReporterItemBean> banners;
        private ArrayList<String> news;
        private List<ReporterItemBean> reporterList;
        private MyBean mineMiniPro;

        public int getDownType() {
            return downType;
        }

        public void setDownType(int downType) {
            this.downType = downType;
        }

        public List<ReporterItemBean> getApkList() {
            return apkList;
        }

        public void setApkList(List<ReporterItemBean> apkList) {
            this.apkList = apkList;
        }

        public VideoBean getVideoBean() {
            return videoBean;
        }

        public void setVideoBean(VideoBean videoBean) {
            this.videoBean = videoBean;
        }

        public List<ReporterItemBean> getBanners() {
            return banners;
        }

        public void setBanners(List<ReporterItemBean> banners) {
            this.banners = banners;
        }

        public ArrayList<String> getNews() {
            return news;
        }

        public void setNews(ArrayList<String> news) {
            this.news = news;
        }

        public List<ReporterItemBean> getReporterList() {
            return reporterList;
        }

        public void setReporterList(List<ReporterItemBean> reporterList) {
            this.reporterList = reporterList;
        }

        public MyBean getMineMiniPro() {
            return mineMiniPro;
        }

        public void setMineMiniPro(MyBean mineMiniPro) {
            this.mineMiniPro = mineMiniPro;
        }
    }
}
