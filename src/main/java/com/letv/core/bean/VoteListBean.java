/*
 * Holds a video's votes in a list that starts empty; CACHE_KEY is a fixed string key for this
 * bean.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The votes of a video.
 */
public class VoteListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static final String CACHE_KEY = "VoteList";

    public ArrayList<VoteBean> data = new ArrayList<VoteBean>();
}
