/*
 * Models the followed-uploader list as a list of UPGCFollowBean, each carrying its own listVideo
 * of UPGCFollowVideoBean items. The outer list starts empty, but listVideo starts null, so a
 * reader must check it before iterating.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * Uploaders the user follows, each with up to two recent uploads.
 */
public class UPGCFollowListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * beanSize is set independently of list; nothing here keeps it equal to list.size().
     */
    public int beanSize;
    public ArrayList<UPGCFollowBean> list = new ArrayList<UPGCFollowBean>();

    public static class UPGCFollowBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String uid;
        public String userpicture;
        public String userNickName;
        public long fanNum;
        public long shareVideos;
        public ArrayList<UPGCFollowVideoBean> listVideo;
    }

    public static class UPGCFollowVideoBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public long id;
        public String pic;
        public String name;
        /**
         * Duration, play count and upload time are strings, not numbers, so any arithmetic or
         * sorting on them needs parsing first.
         */
        public String duration;
        public String media_play_count;
        public String userNickName;
        public String userpicture;
        public String upload_time;
    }
}
