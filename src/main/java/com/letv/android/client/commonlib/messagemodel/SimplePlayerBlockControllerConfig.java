/*
 * Holds the statistics fields that a simple player block reports: page, fragment, fl, expand,
 * rank, block name, reid, bucket and area.
 */
package com.letv.android.client.commonlib.messagemodel;

public class SimplePlayerBlockControllerConfig {
    public static class BlockControllerParam{
        public String statisticsPageId;
        public String statisticsFragId;
        public String statisticsFL;
        public String statisticsExpand;
        public int statisticsRank;
        public String statisticsBlockName;
        public String statisticsReid;
        public String statisticsBucket;
        public String statisticsArea;

        /**
         * Short argument names map to longer fields: pid to statisticsPageId, fid to
         * statisticsFragId, buckets to statisticsBucket; rank is the only int.
         */
        public BlockControllerParam(String pid, String fid, String fl, String expand, int rank,
                                    String blockName, String reid, String buckets, String area) {
            statisticsPageId = pid;
            statisticsFragId = fid;
            statisticsFL = fl;
            statisticsExpand = expand;
            statisticsBlockName = blockName;
            statisticsReid = reid;
            statisticsBucket = buckets;
            statisticsArea = area;
            statisticsRank = rank;
        }
    }
}
