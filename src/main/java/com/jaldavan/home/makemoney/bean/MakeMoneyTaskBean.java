package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * An ore task in the task-earn lists. type 1 easy to pass, 2 simple, 3 high price; tags is a JSON array text.
 */
public class MakeMoneyTaskBean implements Serializable {
    private int id;
    private String title;
    private int ord_ore;
    private int vip_ore;
    private int type;
    private String tags;
    private int count;
    private int ore;
    private int take_up_time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getOrd_ore() {
        return ord_ore;
    }

    public int getVip_ore() {
        return vip_ore;
    }

    public int getType() {
        return type;
    }

    public String getTags() {
        return tags;
    }

    public int getCount() {
        return count;
    }

    public int getOre() {
        return ore;
    }

    public int getTake_up_time() {
        return take_up_time;
    }
}
