package com.letv.core.bean;

import java.util.ArrayList;

/**
 * Live programmes the user booked: those still to come and those ended.
 */
public class LiveMyAllBookBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<LetvBaseBean> mNoEndList = new ArrayList<LetvBaseBean>();
    public ArrayList<LetvBaseBean> mEndList = new ArrayList<LetvBaseBean>();
}
