package com.letv.datastatistics.constant;

/**
 * The page ids the statistics reports carry (StatisticsUtils' pageid, the ads' statistic_pageid).
 */
public class PageIdConstant {

    public static final String index = "1000101";
    public static final String homeHotPage = "1000102";
    public static final String byFunPage = "1000103";
    public static final String upgcHomePage = "1000104";
    public static final String onLiveIndexCtegoryPage = "1000105";
    public static final String vipCategoryPage = "1000106";
    public static final String halfPlayPage = "1000201";
    public static final String fullPlayPage = "1000202";
    public static final String webViewPage = "1000301";
    public static final String searchResultPage = "1000401";
    public static final String myHomePage = "1000501";
    public static final String playRecord = "1000502";
    public static final String playShortRecord = "1000503";
    public static final String pushPage = "1000601";

    /**
     * The page id of a channel's page: "1001" followed by the channel id; a channel below 0 (none)
     * is the home page.
     */
    public static String getPageIdByChannelId(int channelId) {
        if (channelId < 0) {
            return index;
        }
        return "1001" + channelId;
    }
}
