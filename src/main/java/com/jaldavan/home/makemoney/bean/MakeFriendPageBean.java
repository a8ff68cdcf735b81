/*
 * Holds one post's data for a page: body text, a picture string, a comment string, a display time,
 * names and two counts. Each field is read and written through a plain getter and setter pair with
 * no checks. Being Serializable, an instance can be passed whole between components. Strings start
 * null and counts start at zero until set.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

public class MakeFriendPageBean implements Serializable {

    private String content;
    private String pic;
    private String common;
    private String show_time;
    private String nick_names;

    /**
     * Both counts are primitive ints, so a count that was never set reads 0 just like an explicit
     * zero, and the setters store negative values unchanged.
     */
    private int like_count;
    private int common_count;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getNick_names() {
        return nick_names;
    }

    public void setNick_names(String nick_names) {
        this.nick_names = nick_names;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getCommon_count() {
        return common_count;
    }

    public void setCommon_count(int common_count) {
        this.common_count = common_count;
    }


}
