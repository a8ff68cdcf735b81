package com.jaldavan.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One task. type: 1 share, 2 video, 3 ad, 4 push, 5 sign, 6 strategy, 7 mystery. finish of frequency
 * times are done; award/total count the rewards.
 */
public class HomeTaskListBean implements Serializable {
    private int id;
    private String title;
    private int type;
    private int coin;
    private int frequency;
    private int finish;
    private int award;
    private int total;
    private String url;
    private List<HomeTaskAdListBean> ad_list;
    private Ext ext;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getCoin() {
        return coin;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getFinish() {
        return finish;
    }

    public int getAward() {
        return award;
    }

    public int getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public List<HomeTaskAdListBean> getAd_list() {
        return ad_list;
    }

    public Ext getExt() {
        return ext;
    }

    /**
     * Extra data of a task, e.g. the page a strategy task opens.
     */
    public static class Ext implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
