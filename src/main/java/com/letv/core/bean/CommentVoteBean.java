package com.letv.core.bean;

/**
 * The first vote of a video as its two-sided comment vote.
 */
public class CommentVoteBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public VoteBean voteBean;
    public VoteOptionBean leftBean;
    public VoteOptionBean rightBean;

    /** The first vote with at least two options, or null. */
    public static CommentVoteBean generateByVoteListBean(VoteListBean list) {
        if (list == null || list.data == null) {
            return null;
        }
        for (VoteBean vote : list.data) {
            if (vote != null && vote.options != null && vote.options.size() >= 2) {
                CommentVoteBean bean = new CommentVoteBean();
                bean.voteBean = vote;
                bean.leftBean = vote.options.get(0);
                bean.rightBean = vote.options.get(1);
                return bean;
            }
        }
        return null;
    }

    public String getLeftTitle() {
        return leftBean == null ? "" : leftBean.title;
    }

    public String getRightTitle() {
        return rightBean == null ? "" : rightBean.title;
    }
}
