package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * A VIP right shown as an icon with a title and a line under it.
 */
public class MakeMoneyMemberVipRightsBean implements Serializable {
    private String pic;
    private String title;
    private String sub_title;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }
}
