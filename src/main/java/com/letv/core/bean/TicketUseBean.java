package com.letv.core.bean;

/**
 * Result of using a viewing ticket.
 */
public class TicketUseBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;
}
