package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Candidate play addresses of one stream; poll hands them out one set at a time.
 */
public class DDUrlsResultBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String streamLevel;
    public String token;
    public LinkedList<String[]> urls = new LinkedList<String[]>();

    /** The next set of addresses to try, null when none is left. */
    public String[] poll() {
        return urls.poll();
    }
}
