/*
 * Adds sub-category and area strings to the shared introduction; the getters return them
 * unchanged, null when unset.
 */
package com.letv.core.bean;

/**
 * Introduction of a documentary.
 */
public class DocumentFilmBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String subCategory;

    public String area;

    public String getSubCategory() {
        return subCategory;
    }

    public String getArea() {
        return area;
    }
}
