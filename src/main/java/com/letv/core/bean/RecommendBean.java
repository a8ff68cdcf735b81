/*
 * Carries one recommended video's ids, title, pay flag, duration, type, picture and video type as
 * public fields read directly.
 */
package com.letv.core.bean;

/**
 * A recommended video.
 */
public class RecommendBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int vid;
    public int pid;
    public int cid;
    public String title;
    public int pay;
    public long duration;
    public int type;
    public String pic320_200;
    public String videoType;
}
