package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A vote under a video with its options.
 */
public class VoteBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public ArrayList<VoteOptionBean> options = new ArrayList<VoteOptionBean>();
}
