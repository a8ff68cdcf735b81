/*
 * Carries one comment from a comment list: its ids, text, picture, timings and counters, the
 * author in User, the origin in Source, and the replies shown under it in replys. User is a nested
 * public class, which CommentDetailBean extends for its own author.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * One comment on a video, with its author, source and first replies.
 */
public class CommentBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class User implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String uid;
        public String ssouid;
        public String username;
        public String photo;
        public int isvip;
        public boolean isStar;
    }

    public static class Source implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public int id;
        public String detail;
        public String link;
    }

    public String _id;
    public String cid;
    public String pid;
    public String xid;
    public String city;
    public String content;
    public String title;
    public String vtime;
    public String img;
    public long ctime;
    public int flag;
    public int voteFlag;
    public int htime;
    public boolean isLike;
    public int like;
    public int replynum;
    public int share;
    /** 1 top, 2 chosen ("god"), 0 other comments. */
    public int level;
    public User user;
    public Source source;
    /**
     * Has no initial value, so it stays null when no replies were parsed; check it before
     * iterating.
     */
    public LinkedList<ReplyBean> replys;
}
