package com.letv.core.bean;

/**
 * A reply to a comment; reply is the reply it answers, if any.
 */
public class ReplyBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String _id;
    public String commentid;
    public String content;
    public String vtime;
    public boolean isOpen;
    public boolean isLike;
    public int like;
    public CommentBean.User user = new CommentBean.User();
    public ReplyBean reply;
}
