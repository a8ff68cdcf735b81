package com.jaldavan.user.glodcoin.bean;

import java.util.List;

/**
 * One page of ore records, newest first, with the path of the next page (null on the last).
 */
public class StoneDetailBean {
    private List<StoneDetailItemBean> data;
    private String nextMoneyPageUrl;

    public List<StoneDetailItemBean> getData() {
        return data;
    }

    public String getNextMoneyPageUrl() {
        return nextMoneyPageUrl;
    }

    /**
     * One record: when, its kind's name, and the signed amount of ore.
     */
    public static class StoneDetailItemBean {
        private String created_time;
        private String stype_name;
        private String ore;

        public String getCreated_time() {
            return created_time;
        }

        public String getStype_name() {
            return stype_name;
        }

        public String getOre() {
            return ore;
        }
    }
}
