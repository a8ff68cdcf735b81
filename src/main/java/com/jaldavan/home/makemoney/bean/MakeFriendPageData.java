package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of friends-circle posts (/v1/app/raiders): code 0 is a success; total is the page count.
 */
public class MakeFriendPageData implements Serializable {
    private int code;
    private String message;
    private int total;
    private List<MakeFriendPageBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public List<MakeFriendPageBean> getData() {
        return data;
    }
}
