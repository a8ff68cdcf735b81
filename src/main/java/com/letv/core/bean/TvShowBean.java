/*
 * Extends the shared introduction fields with a variety show's compere, sub-category, playTv and
 * area. Each getter returns its public field unchanged, with no defaults for null values.
 */
package com.letv.core.bean;

/**
 * Introduction of an official variety show.
 */
public class TvShowBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String compere;

    public String subCategory;

    public String playTv;

    public String area;

    public String getCompere() {
        return compere;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getPlayTv() {
        return playTv;
    }

    public String getArea() {
        return area;
    }
}
