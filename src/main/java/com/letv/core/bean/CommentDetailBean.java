/*
 * Holds one comment for its detail page, together with the replies loaded so far in data.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A comment opened on its own page, with its replies loaded page by page.
 */
public class CommentDetailBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class User extends CommentBean.User {
        private static final long serialVersionUID = 1L;
    }

    public String _id;
    public int cid;
    public long pid;
    public long vid;
    public String content;
    public String vtime;
    public String img;
    public String img180;
    public String img310;
    public String imgOri;
    public int htime;
    public boolean isLike;
    public int like;
    public int replynum;
    /**
     * Reply page counter; it starts at 1, not 0.
     */
    public int replyPage = 1;
    /**
     * The author and the reply list start non-null, so the page can read them before parsing fills
     * them.
     */
    public User user = new User();
    public LinkedList<ReplyBean> data = new LinkedList<ReplyBean>();
}
