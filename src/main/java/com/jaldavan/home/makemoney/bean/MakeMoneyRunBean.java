/*
 * Describes one activity record, made up of a nickname, an avatar, an ore amount and two time
 * values, all held as strings. MarqueeComplexItemEntity wraps an instance and reads its nickname
 * and ore to build its text form.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

public class MakeMoneyRunBean implements Serializable {
    private String id;
    private String stype;
    private String avatar;
    private String ore;
    /**
     * created_at and time_from_now are both raw strings, and no parsing or consistency check
     * between them happens here.
     */
    private String created_at;
    private String time_from_now;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOre() {
        return ore;
    }

    public void setOre(String ore) {
        this.ore = ore;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTime_from_now() {
        return time_from_now;
    }

    public void setTime_from_now(String time_from_now) {
        this.time_from_now = time_from_now;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
