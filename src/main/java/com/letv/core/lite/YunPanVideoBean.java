/*
 * Carries one cloud-drive video's play details and its episodes as plain properties, and the
 * nested episode class holds each entry's ids, name and porder. Each field is reached through a
 * getter and setter that do no checks.
 */
package com.letv.core.lite;

import com.letv.core.bean.LetvBaseBean;

import java.util.ArrayList;

/**
 * A cloud-drive (yun pan) video and its episodes.
 */
public class YunPanVideoBean implements LetvBaseBean {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes,
     * because Java then does not derive the id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /** One episode of a cloud-drive video. */
    public static class YunPanEpisode implements LetvBaseBean {

        /**
         * The nested episode class has its own fixed id, independent of the outer class's.
         */
        private static final long serialVersionUID = 1L;

        private String ypCloudId;
        private String ypGlobalVid;
        private String ypName;
        /**
         * ypPorder is a String, so sorting by it compares text: "10" comes before "2" unless the
         * caller parses it.
         */
        private String ypPorder;

        public String getYpCloudId() {
            return ypCloudId;
        }

        public void setYpCloudId(String ypCloudId) {
            this.ypCloudId = ypCloudId;
        }

        public String getYpGlobalVid() {
            return ypGlobalVid;
        }

        public void setYpGlobalVid(String ypGlobalVid) {
            this.ypGlobalVid = ypGlobalVid;
        }

        public String getYpName() {
            return ypName;
        }

        public void setYpName(String ypName) {
            this.ypName = ypName;
        }

        public String getYpPorder() {
            return ypPorder;
        }

        public void setYpPorder(String ypPorder) {
            this.ypPorder = ypPorder;
        }
    }

    private String ypCategory;
    private String ypVideoName;
    /**
     * ypPlayNum and yuPlayTime are primitives that read 0 until set, while the String fields read
     * null.
     */
    private int ypPlayNum;
    private String ypPlayQuality;
    private String ypSubsrc;
    private String ypYsdqAid;
    private String ypPlayVt;
    private long yuPlayTime;
    /**
     * The list is null until setYpEpisodeList is called, so callers must check it before
     * iterating.
     */
    private ArrayList<YunPanEpisode> ypEpisodeList;

    public String getYpCategory() {
        return ypCategory;
    }

    public void setYpCategory(String ypCategory) {
        this.ypCategory = ypCategory;
    }

    public String getYpVideoName() {
        return ypVideoName;
    }

    public void setYpVideoName(String ypVideoName) {
        this.ypVideoName = ypVideoName;
    }

    public int getYpPlayNum() {
        return ypPlayNum;
    }

    public void setYpPlayNum(int ypPlayNum) {
        this.ypPlayNum = ypPlayNum;
    }

    public String getYpPlayQuality() {
        return ypPlayQuality;
    }

    public void setYpPlayQuality(String ypPlayQuality) {
        this.ypPlayQuality = ypPlayQuality;
    }

    public String getYpSubsrc() {
        return ypSubsrc;
    }

    public void setYpSubsrc(String ypSubsrc) {
        this.ypSubsrc = ypSubsrc;
    }

    public String getYpYsdqAid() {
        return ypYsdqAid;
    }

    public void setYpYsdqAid(String ypYsdqAid) {
        this.ypYsdqAid = ypYsdqAid;
    }

    public String getYpPlayVt() {
        return ypPlayVt;
    }

    public void setYpPlayVt(String ypPlayVt) {
        this.ypPlayVt = ypPlayVt;
    }

    public long getYuPlayTime() {
        return yuPlayTime;
    }

    public void setYuPlayTime(long yuPlayTime) {
        this.yuPlayTime = yuPlayTime;
    }

    public ArrayList<YunPanEpisode> getYpEpisodeList() {
        // Returns the stored list itself, so a caller's changes to it change this bean.
        return ypEpisodeList;
    }

    public void setYpEpisodeList(ArrayList<YunPanEpisode> ypEpisodeList) {
        // Stores the given list without copying, so later changes the caller makes to it show up
        // here too.
        this.ypEpisodeList = ypEpisodeList;
    }
}
