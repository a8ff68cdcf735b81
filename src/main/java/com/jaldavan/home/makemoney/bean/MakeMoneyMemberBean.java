/*
 * Carries a membership page's data as three lists of child beans plus a boolean is_vip flag, all
 * set and read through plain accessors. The lists are kept by reference and stay null until set.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyMemberBean implements Serializable {
    private List<MakeMoneyMemberMarqeeBean> paomading;
    private List<MakeMoneyMemberVipPackageBean> vip_package;
    private List<MakeMoneyMemberVipRightsBean> vip_rights;
    /**
     * Because this is a primitive boolean, an instance that was never set reads false rather than
     * null.
     */
    private boolean is_vip;

    public List<MakeMoneyMemberMarqeeBean> getPaomading() {
        return paomading;
    }

    public void setPaomading(List<MakeMoneyMemberMarqeeBean> paomading) {
        this.paomading = paomading;
    }

    public List<MakeMoneyMemberVipPackageBean> getVip_package() {
        return vip_package;
    }

    public void setVip_package(List<MakeMoneyMemberVipPackageBean> vip_package) {
        this.vip_package = vip_package;
    }

    public List<MakeMoneyMemberVipRightsBean> getVip_rights() {
        return vip_rights;
    }

    public void setVip_rights(List<MakeMoneyMemberVipRightsBean> vip_rights) {
        this.vip_rights = vip_rights;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }
}
