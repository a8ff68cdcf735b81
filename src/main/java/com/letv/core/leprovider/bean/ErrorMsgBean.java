package com.letv.core.leprovider.bean;

/**
 * The answer of a provider write: errno 0 means done.
 */
public class ErrorMsgBean {

    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
