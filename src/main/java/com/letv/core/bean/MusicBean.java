/*
 * Adds singer, style, release date and area strings to the shared introduction; each getter
 * returns its field unchanged, so callers receive null when a field is unset.
 */
package com.letv.core.bean;

/**
 * Introduction of a music video.
 */
public class MusicBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String singer;

    public String style;

    public String releaseDate;

    public String area;

    public String getSinger() {
        return singer;
    }

    public String getStyle() {
        return style;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getArea() {
        return area;
    }
}
