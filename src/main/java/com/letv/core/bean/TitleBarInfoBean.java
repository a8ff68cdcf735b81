package com.letv.core.bean;

/**
 * The uploader shown in the half-screen title bar.
 */
public class TitleBarInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String user_id;
    public String user_name;
    public String user_picture;
    public boolean isFollow;
}
