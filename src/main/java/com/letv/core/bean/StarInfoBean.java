package com.letv.core.bean;

/**
 * A star (performer) the user may follow.
 */
public class StarInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String leId;
    public String leName;
    public String postS1_11_300_300;
    public int isFollow;
}
