package com.letv.android.client.commonlib.messagemodel;

/**
 * Types sent to the play-record module on the bus.
 */
public class LetvPlayRecordConfig {

    /** Which play record to fetch: by pid/vid, or by the closure ids and segment. */
    public static class PlayRecordFetch {
        public long pid;
        public long vid;
        public boolean isDownload;
        public String closurePid;
        public String closureVid;
        public int segment;
    }
}
