package com.letv.core.bean;

/**
 * Whether a play-trace call succeeded.
 */
public class PlayTraceBoolean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public boolean isSucceed;
}
