/*
 * Turns the outcome of posting a comment or reply into the toast text shown to the user.
 */
package com.letv.core.bean;

import com.letv.core.utils.StringUtils;
import com.letv.shortvideo.android.R;

/**
 * Result of posting a comment or reply; result is "200" on success.
 */
public class CommentAddBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String result;
    public int rule;
    public String msg;

    /**
     * A result of "200" picks the comment or reply success text by isComment. Any other result,
     * including null, passes msg and the generic failure text to StringUtils.getString.
     */
    public String getResultToastString(boolean isComment) {
        if ("200".equals(result)) {
            return StringUtils.getString(isComment ? R.string.comment_add_success : R.string.comment_reply_success);
        }
        return StringUtils.getString(msg, R.string.comment_add_failed);
    }
}
