/*
 * Holds the list of header type items, each with title, type id, index, top, lock and a channel
 * bean, sortable by top.
 */
package com.dorteto.shortvideo.video.bean;

import com.letv.core.bean.LetvBaseBean;

import java.util.ArrayList;

/**
 * upgc头部列表bean
 *
 */
public class UpgcTypeListBean implements LetvBaseBean {

    public ArrayList<UpgcTypeItemBean> mList = new ArrayList<>();

    public static class UpgcTypeItemBean implements LetvBaseBean, Comparable<UpgcTypeItemBean> {
        public int index;
        public int top;

        public String mTitle;

        public String mTypeId;

        public int lock;

        public FeedChannelBean hotFeedChannelBean;

        @Override
        public int compareTo(UpgcTypeItemBean bean) {
            // Ascending by top: top 1 sorts before top 5 because 1 - 5 is negative.
            return this.top - bean.top;
        }
    }
}
