package com.letv.core.bean;

/**
 * The introduction card of the playing album or video; subclasses add the fields of one kind (film, series, show...).
 */
public class BaseIntroductionBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String name;
    public int cid;
    public int varietyShow;
    public String videoType;
    public int isHomemade;
    public String nowEpisodes;
    public String playStatus;
    public String sourceName;
    public String sourceIconUrl;
    public long up;
    public int upClicked;
    public int cardRows;
    public String playCount;
    public String danMuCount;
    public String description;

    /**
     * The introduction layout type: the channel id times 1000, plus 1 for the self-made or
     * variety-show form of the channel.
     */
    public static int toIntroductionType(int cid, int varietyShow, String videoType, int isHomemade) {
        return cid * 1000 + ((isHomemade == 1 || varietyShow == 1) ? 1 : 0);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getDanMuCount() {
        return danMuCount;
    }

    public String getDescription() {
        return description;
    }
}
