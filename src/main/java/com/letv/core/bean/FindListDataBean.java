package com.letv.core.bean;

/**
 * Entries of the discover list.
 */
public class FindListDataBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String title;
}
