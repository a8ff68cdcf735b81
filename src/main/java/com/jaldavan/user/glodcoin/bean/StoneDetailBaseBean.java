package com.jaldavan.user.glodcoin.bean;

import com.jaldavan.base.bean.BaseBean;

/**
 * Answer of /v1/wz/ore_transaction_history: the envelope and one page of ore records.
 */
public class StoneDetailBaseBean extends BaseBean {
    private StoneDetailBean data;

    public StoneDetailBean getData() {
        return data;
    }
}
