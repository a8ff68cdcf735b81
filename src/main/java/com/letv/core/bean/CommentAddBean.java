package com.letv.core.bean;

/**
 * Result of posting a comment or reply; result is "200" on success.
 */
public class CommentAddBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String result;
    public int rule;
    public String msg;

    public String getResultToastString(boolean isComment) {
        if ("200".equals(result)) {
            return isComment ? "comment posted" : "reply posted";
        }
        return msg == null || msg.length() == 0 ? "failed" : msg;
    }
}
