/*
 * Holds a live programme's id, title and picture url as plain public fields.
 */
package com.letv.core.bean;

/**
 * A live programme.
 */
public class ProgramEntity implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String viewPic;
}
