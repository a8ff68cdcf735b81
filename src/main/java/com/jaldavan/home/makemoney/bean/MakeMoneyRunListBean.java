/*
 * Pairs two lists of MakeMoneyRunBean records, one for each kind of O-coin activity. Each list is
 * set and read as a whole by reference, and both are null until set.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyRunListBean implements Serializable {
    //获得O币
    private List<MakeMoneyRunBean> userGetOre;
    //提现
    private List<MakeMoneyRunBean> userWithOre;

    public List<MakeMoneyRunBean> getUserGetOre() {
        return userGetOre;
    }

    public void setUserGetOre(List<MakeMoneyRunBean> userGetOre) {
        this.userGetOre = userGetOre;
    }

    public List<MakeMoneyRunBean> getUserWithOre() {
        return userWithOre;
    }

    public void setUserWithOre(List<MakeMoneyRunBean> userWithOre) {
        this.userWithOre = userWithOre;
    }
}
