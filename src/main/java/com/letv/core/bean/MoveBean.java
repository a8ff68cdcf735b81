/*
 * Extends the shared introduction with the film fields: score, starring, director (kept in
 * directory), release date, sub-category, area and alias. All are strings, and each getter returns
 * its field unchanged, null when unset.
 */
package com.letv.core.bean;

/**
 * Introduction of a film.
 */
public class MoveBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String score;

    public String starring;

    public String directory;

    public String releaseDate;

    public String subCategory;

    public String area;

    public String alias;

    public String getScore() {
        return score;
    }

    public String getStarring() {
        return starring;
    }

    public String getDirectory() {
        return directory;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getArea() {
        return area;
    }

    public String getAlias() {
        return alias;
    }
}
