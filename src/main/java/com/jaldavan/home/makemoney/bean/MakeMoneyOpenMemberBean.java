package com.jaldavan.home.makemoney.bean;

import com.jaldavan.common.bean.MakeMoneyOpenMemberWxsBean;

import java.io.Serializable;

/**
 * Both parts are null until set. wxs is typed from com.jaldavan.common.bean, outside this package.
 */
public class MakeMoneyOpenMemberBean implements Serializable {
    private MakeMoneyOpenMemberOrderBean orderinfo;
    private MakeMoneyOpenMemberWxsBean wxs;

    public MakeMoneyOpenMemberOrderBean getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(MakeMoneyOpenMemberOrderBean orderinfo) {
        this.orderinfo = orderinfo;
    }

    public MakeMoneyOpenMemberWxsBean getWxs() {
        return wxs;
    }

    public void setWxs(MakeMoneyOpenMemberWxsBean wxs) {
        this.wxs = wxs;
    }
}
