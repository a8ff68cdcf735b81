/*
 * Carries the signed payment fields returned by the server, which are exposed read-only, plus one
 * field, from, that the client sets itself after the order arrives.
 */
package com.jaldavan.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The WeChat Pay order the server signs for a VIP purchase; from names the page that started it.
 */
public class MakeMoneyOpenMemberWxsBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword, so this annotation maps the JSON key onto the field wxpackage.
     */
    @SerializedName("package")
    private String wxpackage;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String from;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getWxpackage() {
        return wxpackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The only setter in the class; no other field can change after the object is built.
     */
    public void setFrom(String from) {
        this.from = from;
    }
}
