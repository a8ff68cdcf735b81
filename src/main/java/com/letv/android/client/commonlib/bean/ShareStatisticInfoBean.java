package com.letv.android.client.commonlib.bean;

import java.io.Serializable;

/**
 * What a share reports to statistics: the page fragment ids of the share and of its completion,
 * and the shared item (channel, album, video or live id, source and play type).
 */
public class ShareStatisticInfoBean implements Serializable {
    public String sharefragId;
    public String shareCompleteFragId;
    public String cid;
    public String pid;
    public String vid;
    public String lid;
    public int sc;
    /** -1: unknown. */
    public int playType = -1;
}
