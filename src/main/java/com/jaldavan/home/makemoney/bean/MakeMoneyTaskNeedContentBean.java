/*
 * Describes one part of a task requirement as an integer kind, a text and an image address, each
 * exposed through plain accessors.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

public class MakeMoneyTaskNeedContentBean implements Serializable {
    private int sub_type;
    private String sub_text;
    /**
     * This field starts as an empty string rather than null, so string methods can be called on it
     * before it is set; passing null to the setter still stores null.
     */
    private String image_url="";

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getSub_text() {
        return sub_text;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
