/*
 * Carries a strategy page's data as three lists. Two of them, the marquee items and the rights,
 * use the same element types as MakeMoneyMemberBean, and the third holds raiders entries. Unlike
 * that class it has no is_vip flag and no package list. All three lists are stored by reference
 * and are null until set.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;
import java.util.List;

public class MakeStrategyMoneyBean implements Serializable {
    private List<MakeMoneyMemberMarqeeBean> paomading;
    private List<MakeMoneyMemberVipRightsBean> vip_rights;
    private List<MakeStrategyMakeMoneyBean> raiders;

    public List<MakeMoneyMemberMarqeeBean> getPaomading() {
        return paomading;
    }

    public void setPaomading(List<MakeMoneyMemberMarqeeBean> paomading) {
        this.paomading = paomading;
    }

    public List<MakeMoneyMemberVipRightsBean> getVip_rights() {
        return vip_rights;
    }

    public void setVip_rights(List<MakeMoneyMemberVipRightsBean> vip_rights) {
        this.vip_rights = vip_rights;
    }

    public List<MakeStrategyMakeMoneyBean> getRaiders() {
        return raiders;
    }

    public void setRaiders(List<MakeStrategyMakeMoneyBean> raiders) {
        this.raiders = raiders;
    }
}
