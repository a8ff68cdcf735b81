/*
 * Adds sub-category, area and creation time strings to the shared introduction, with getters
 * returning each unchanged, null when unset.
 */
package com.letv.core.bean;

/**
 * Introduction of an entertainment video.
 */
public class JoyBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String subCategory;

    public String area;

    public String createTime;

    public String getSubCategory() {
        return subCategory;
    }

    public String getArea() {
        return area;
    }

    public String getCreateTime() {
        return createTime;
    }
}
