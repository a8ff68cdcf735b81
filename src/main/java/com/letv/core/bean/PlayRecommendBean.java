/*
 * Holds the recommended videos in order; the list starts empty rather than null.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * Videos recommended to play next.
 */
public class PlayRecommendBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<VideoBean> list = new ArrayList<VideoBean>();
}
