package com.jaldavan.user.glodcoin.bean;

import java.util.List;

/**
 * One page of coin or cash records, newest first, with the path of the next page (null on the last).
 */
public class CoinDetailBean {
    private List<CoinDetailItemBean> data;
    private String nextPageUrl;
    private String nextMoneyPageUrl;

    public List<CoinDetailItemBean> getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public String getNextMoneyPageUrl() {
        return nextMoneyPageUrl;
    }

    /**
     * One record: when, what for, the coins it moved and the money (yuan, signed for cash records).
     */
    public static class CoinDetailItemBean {
        private String created_at;
        private String desc;
        private int coins;
        private String money;

        public String getCreated_at() {
            return created_at;
        }

        public String getDesc() {
            return desc;
        }

        public int getCoins() {
            return coins;
        }

        public String getMoney() {
            return money;
        }
    }
}
