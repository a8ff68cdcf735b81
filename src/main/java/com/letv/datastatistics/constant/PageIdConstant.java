package com.letv.datastatistics.constant;

/**
 * The page ids the statistics reports name as the page an action happened on.
 */
public class PageIdConstant {
    public static final String index = "1000101";
    public static final String byFunPage = "1000201";
    public static final String homeHotPage = "1000301";
    public static final String halfPlayPage = "1000401";
    public static final String fullPlayPage = "1000402";
    public static final String playRecord = "1000501";
    public static final String playShortRecord = "1000502";
    public static final String myHomePage = "1000601";
    public static final String upgcHomePage = "1000701";
    public static final String pushPage = "1000801";
    public static final String webViewPage = "1000901";
    public static final String searchResultPage = "1001001";
    public static final String vipCategoryPage = "1001101";
    public static final String onLiveIndexCtegoryPage = "1001201";

    /** The page of a channel's list; a channel id below 1 (none) is the home page. */
    public static String getPageIdByChannelId(int channelId) {
        return channelId < 1 ? index : "1002" + channelId;
    }
}
