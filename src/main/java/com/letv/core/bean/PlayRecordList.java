package com.letv.core.bean;

import java.util.ArrayList;

/**
 * A page of play records with the paging values of the section it came from.
 */
public class PlayRecordList extends ArrayList<PlayRecord> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int page;
    public int pagesize;
    public int total;
}
