/*
 * Adds a play-count string and a creation time to the shared introduction fields; both getters
 * return the stored strings, null when unset.
 */
package com.letv.core.bean;

/**
 * Introduction of an own-made (ban fan) video.
 */
public class BanFanBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String playCountBanFan;

    public String createTime;

    public String getPlayCountBanFan() {
        return playCountBanFan;
    }

    public String getCreateTime() {
        return createTime;
    }
}
