package com.letv.core.bean;

/**
 * Plain result of an action call: the code the server answered and its message.
 */
public class CodeBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int code = -1;
    public String msg;

    /** The server answers 200 (or 0) when the action was done. */
    public boolean isSuccess() {
        return code == 200 || code == 0;
    }
}
