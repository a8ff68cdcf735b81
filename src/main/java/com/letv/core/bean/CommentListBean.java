/*
 * Holds one page of a video's comments with the totals, the count of top comments, and a
 * declaration with its link texts.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A page of comments on a video.
 */
public class CommentListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class Declaration implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String content;
        public String link_a;
        public String link_t;
    }

    public int rule;
    public int total;
    public int comment_total;
    public int topCount;
    public String errorMsg;
    /**
     * The declaration starts non-null but data does not, so an answer without comments leaves data
     * null.
     */
    public Declaration declaration = new Declaration();
    public ArrayList<CommentBean> data;
}
