package com.letv.android.client.share.bean;

/**
 * The share texts a live or album page left for the web page's later share (message 707); each
 * new page overwrites them.
 */
public class WebShareInfo {
    public static String mShareTitle;
    public static String mShareWebImage;
    public static String mShareWebUrl;
    public static String mDesc;
    public static String mLiveId;
    public static String mVid;
    public static String mCid;
    public static String mShareType;
    public static int playType;
}
