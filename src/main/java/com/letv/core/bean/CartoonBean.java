/*
 * Extends the shared introduction with the cartoon fields: score, sub-category, area, release
 * date, suitable age, supervision, cast and dubbing. Every field is a string kept as parsed. Each
 * getter returns its field without a default, so callers receive null when a field is absent.
 */
package com.letv.core.bean;

/**
 * Introduction of a cartoon.
 */
public class CartoonBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String score;

    public String subCategory;

    public String area;

    public String releaseDate;

    public String fitAge;

    public String supervise;

    public String cast;

    public String dub;

    public String getScore() {
        return score;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getArea() {
        return area;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getFitAge() {
        return fitAge;
    }

    public String getSupervise() {
        return supervise;
    }

    public String getCast() {
        return cast;
    }

    public String getDub() {
        return dub;
    }
}
