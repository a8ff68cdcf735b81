package com.letv.core.bean;

import java.util.ArrayList;

/**
 * Uploaders of the videos in the play history.
 */
public class PlayRecordUpInfoList extends ArrayList<PlayUpInfo> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
}
