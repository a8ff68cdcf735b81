package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * One line of the VIP and strategy marquee: who earned what.
 */
public class MakeMoneyMemberMarqeeBean implements Serializable {
    private String img;
    private String nick_name;
    private String ore;
    private String stype;

    public String getImg() {
        return img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOre() {
        return ore;
    }

    public String getStype() {
        return stype;
    }
}
