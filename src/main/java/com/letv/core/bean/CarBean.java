/*
 * Extends the shared introduction with style, area and creation time, each a plain string whose
 * getter returns it unchanged, null when unset.
 */
package com.letv.core.bean;

/**
 * Introduction of a car video.
 */
public class CarBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String style;

    public String area;

    public String createTime;

    public String getStyle() {
        return style;
    }

    public String getArea() {
        return area;
    }

    public String getCreateTime() {
        return createTime;
    }
}
