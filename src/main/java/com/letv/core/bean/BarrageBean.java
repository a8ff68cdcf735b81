package com.letv.core.bean;

/**
 * A barrage (bullet comment) the user sent.
 */
public class BarrageBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String txt;
    public String color;
    public long start;
}
