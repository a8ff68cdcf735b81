package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Votes of the stars of a show.
 */
public class PlayVoteListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /** Vote count per star id, and the answer code. */
    public static class PlayVoteResultBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public int code;
        public HashMap<String, Integer> map = new HashMap<String, Integer>();
    }
}
