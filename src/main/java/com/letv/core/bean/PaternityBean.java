/*
 * Adds a parenting video's fit age, style and area to the shared introduction card; each getter
 * returns its field as stored, including null.
 */
package com.letv.core.bean;

/**
 * Introduction of a parenting video.
 */
public class PaternityBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String fitAge;

    public String style;

    public String area;

    public String getFitAge() {
        return fitAge;
    }

    public String getStyle() {
        return style;
    }

    public String getArea() {
        return area;
    }
}
