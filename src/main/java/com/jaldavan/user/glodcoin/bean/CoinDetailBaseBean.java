package com.jaldavan.user.glodcoin.bean;

import com.jaldavan.base.bean.BaseBean;

/**
 * Answer of /v1/wallet/coins and /v1/wallet/moneys: the envelope and one page of records.
 */
public class CoinDetailBaseBean extends BaseBean {
    private CoinDetailBean data;

    public CoinDetailBean getData() {
        return data;
    }
}
