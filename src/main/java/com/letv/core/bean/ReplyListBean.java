package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A page of replies to a comment.
 */
public class ReplyListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int total;
    public LinkedList<ReplyBean> data = new LinkedList<ReplyBean>();
}
