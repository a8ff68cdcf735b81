package com.letv.core.bean;

/**
 * The audio track and subtitle a user chose for an album.
 */
public class LanguageSettings implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public long pid;
    public String audioTrackCode;
    public String subtitleCode;
}
