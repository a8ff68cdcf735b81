package com.letv.core.bean;

/**
 * One option of a vote.
 */
public class VoteOptionBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String optionId;
    public String title;
    public String img;
    public long num;
    /** 1 when the user chose this option. */
    public int isVote;
}
