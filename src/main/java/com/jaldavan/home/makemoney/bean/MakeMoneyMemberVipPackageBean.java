/*
 * Holds one VIP package's values and exposes them only through getters, with the field names
 * matching the snake_case names those getters expose; Serializable lets an instance be passed in a
 * Bundle or an Intent.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * A VIP package on the member page. vip_newer 1 marks the newcomer offer; prices are texts.
 */
public class MakeMoneyMemberVipPackageBean implements Serializable {
    private int id;
    private int days;
    private int vip_newer;
    private String des;
    private String title;
    /**
     * Both prices are kept as text, so any arithmetic on them needs parsing first.
     */
    private String discount_price;
    private String original_price;

    public int getId() {
        return id;
    }

    public int getDays() {
        return days;
    }

    public int getVip_newer() {
        return vip_newer;
    }

    public String getDes() {
        return des;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getOriginal_price() {
        return original_price;
    }
}
