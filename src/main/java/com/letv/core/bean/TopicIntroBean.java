/*
 * Adds the topic's ctime string to the shared introduction fields, returned unchanged by getCtime.
 */
package com.letv.core.bean;

/**
 * Introduction of a topic.
 */
public class TopicIntroBean extends BaseIntroductionBean {

    private static final long serialVersionUID = 1L;

    public String ctime;

    public String getCtime() {
        return ctime;
    }
}
