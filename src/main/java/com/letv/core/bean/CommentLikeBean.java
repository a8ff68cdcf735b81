package com.letv.core.bean;

/**
 * Result of liking a comment or reply.
 */
public class CommentLikeBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String result;
    public int like;
}
