package com.letv.core.bean;

/**
 * A video kept on a Lebox storage device.
 */
public class LeboxVideoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String vid;
    public String pid;
    public String videoName;
    public String stream;
    public String path;
}
