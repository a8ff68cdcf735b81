/*
 * Holds fixed JSON ad configurations as string constants and maps a slot key to one of them. The
 * public constants are read directly by callers, while the private POS_ strings can only be
 * reached through getDefString, which compares the key against values taken from SytADType. Every
 * field is static and final, so the class keeps no mutable state and its members can be used in
 * any order without setup.
 */
package adsdk.dw.com.utils;

import adsdk.dw.com.cfg.SytADType;

/**
 * All members are static, so callers use the class name and never need an instance.
 */
public class Constant {
    /**
     * A JSON object with nine keys: adoptionid, appid, clkurl, errurl, expires_time, noticeurl,
     * res, showurl and source. The position query parameter in every URL, and the suffix of
     * adoptionid, is 8. The tabs and newlines are JSON whitespace, so a parser reads this the same
     * way as the single-line constants below.
     */
    public static final String BANNER_DATA = "{\n" +
            "\t\"adoptionid\": \"YOUR_GDT_POS_ID_8\",\n" +
            "\t\"appid\": \"YOUR_GDT_APP_ID\",\n" +
            "\t\"clkurl\": \"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=8&adsource=gdtsdk\",\n" +
            "\t\"errurl\": \"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=8&adsource=gdtsdk&os=android\",\n" +
            "\t\"expires_time\": 0,\n" +
            "\t\"noticeurl\": \"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=8&adsource=gdtsdk\",\n" +
            "\t\"res\": 1,\n" +
            "\t\"showurl\": \"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=8&adsource=gdtsdk&os=android\",\n" +
            "\t\"source\": 1\n" +
            "}";

    /**
     * Same nine keys and layout as BANNER_DATA, but the adoptionid suffix and every position
     * parameter are 7 instead of 8.
     */
    public static final String VIDEO_DATA = "{\n" +
            "\t\"adoptionid\": \"YOUR_GDT_POS_ID_7\",\n" +
            "\t\"appid\": \"YOUR_GDT_APP_ID\",\n" +
            "\t\"clkurl\": \"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=7&adsource=gdtsdk\",\n" +
            "\t\"errurl\": \"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=7&adsource=gdtsdk&os=android\",\n" +
            "\t\"expires_time\": 0,\n" +
            "\t\"noticeurl\": \"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=7&adsource=gdtsdk\",\n" +
            "\t\"res\": 1,\n" +
            "\t\"showurl\": \"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=7&adsource=gdtsdk&os=android\",\n" +
            "\t\"source\": 1\n" +
            "}";

    /**
     * Same nine keys as BANNER_DATA, written on one line with no whitespace. The adoptionid suffix
     * and position parameters are 9.
     */
    public static final String FEED_DATA = "{\"adoptionid\": \"YOUR_GDT_POS_ID_9\",\"appid\": \"YOUR_GDT_APP_ID\",\"clkurl\": \"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=9&adsource=gdtsdk\",\"errurl\": \"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=9&adsource=gdtsdk&os=android\",\"expires_time\": 0,\"noticeurl\": \"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=9&adsource=gdtsdk\",\"res\": 1,\"showurl\": \"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=9&adsource=gdtsdk&os=android\",\"source\": 1}";

    /**
     * Unlike the other constants, this object has only six keys and lacks errurl, showurl and
     * expires_time. Code that reads those keys from it finds them absent. Its URLs point to a
     * different host and carry no position parameter.
     */
    public static final String SPLASH_DATA = "{\n" +
            "\t\"adoptionid\": \"YOUR_GDT_SPLASH_POS_ID\",\n" +
            "\t\"appid\": \"YOUR_GDT_APP_ID\",\n" +
            "\t\"clkurl\": \"http://www.notice.example/api/notice/clk?p=&appname=demoapp&adsource=gdtsdk\",\n" +
            "\t\"noticeurl\": \"http://www.notice.example/api/notice/exp?p=&appname=demoapp&adsource=gdtsdk\",\n" +
            "\t\"res\": 1,\n" +
            "\t\"source\": 1\n" +
            "}";

    /**
     * Same nine keys as FEED_DATA in the same one-line form, with adoptionid suffix and position
     * parameters of 10.
     */
    public static final String INTERSTITIAL_DATA = "{\"adoptionid\": \"YOUR_GDT_POS_ID_10\",\"appid\": \"YOUR_GDT_APP_ID\",\"clkurl\": \"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=10&adsource=gdtsdk\",\"errurl\": \"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=10&adsource=gdtsdk&os=android\",\"expires_time\": 0,\"noticeurl\": \"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=10&adsource=gdtsdk\",\"res\": 1,\"showurl\": \"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=10&adsource=gdtsdk&os=android\",\"source\": 1}";

    /**
     * POS_11 through POS_23 share one compact layout and differ only in the number used in
     * adoptionid and in the position parameters. That number matches the field name. Because they
     * are private, getDefString is their only way out of the class. POS_11 to POS_16 are returned
     * by its first six branches, in order.
     */
    private static final String POS_11 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_11\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=11&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=11&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=11&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=11&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_12 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_12\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=12&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=12&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=12&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=12&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_13 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_13\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=13&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=13&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=13&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=13&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_14 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_14\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=14&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=14&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=14&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=14&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_15 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_15\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=15&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=15&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=15&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=15&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_16 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_16\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=16&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=16&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=16&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=16&adsource=gdtsdk&os=android\",\"source\":1}";

    /**
     * POS_17 to POS_20 are returned by the branches for SYTUnifiedCacheLPRT,
     * SYTUnifiedPlayerPause, SYTUnifiedExit and SYTUnifiedExitUPDT, in that order.
     */
    private static final String POS_17 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_17\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=17&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=17&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=17&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=17&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_18 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_18\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=18&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=18&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=18&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=18&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_19 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_19\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=19&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=19&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=19&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=19&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_20 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_20\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=20&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=20&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=20&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=20&adsource=gdtsdk&os=android\",\"source\":1}";

    /**
     * POS_21 to POS_23 are returned by the last three branches: SYTUnifiedPlayerQTP,
     * SYTUnifiedPlayerHTP and SYTUnifiedOFFLineLPRT.
     */
    private static final String POS_21 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_21\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=21&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=21&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=21&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=21&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_22 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_22\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=22&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=22&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=22&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=22&adsource=gdtsdk&os=android\",\"source\":1}";
    private static final String POS_23 = "{\"adoptionid\":\"YOUR_GDT_POS_ID_23\",\"appid\":\"YOUR_GDT_APP_ID\",\"clkurl\":\"http://ad.tracking.example/api/notice/clk?p=&appname=demoapp&position=23&adsource=gdtsdk\",\"errurl\":\"http://ad.tracking.example/native/tongji/err?appname=demoapp&position=23&adsource=gdtsdk&os=android\",\"expires_time\":0,\"noticeurl\":\"http://ad.tracking.example/api/notice/exp?p=&appname=demoapp&position=23&adsource=gdtsdk\",\"res\":1,\"showurl\":\"http://ad.tracking.example/native/tongji/show?appname=demoapp&position=23&adsource=gdtsdk&os=android\",\"source\":1}";

    /**
     * Finds the JSON for a slot key by testing thirteen SytADType values in a fixed order and
     * returning the string of the first that equals posid. For example, a posid equal to
     * SYTUnifiedPlayerPause.value() fails the first seven checks, matches the eighth and returns
     * POS_18, whose position parameter is 18. The public constants above are never returned here.
     * To add a slot, a new constant and a new branch must both go in before the final return.
     */
    public static final String getDefString(String posid) {
        // equals is called on the SytADType value, not on posid. Under the equals contract, a null
        // posid compares unequal to every value and falls through to the empty result instead of
        // throwing here. If two SytADType entries shared a value, only the earlier branch could
        // ever return.
        if (SytADType.SYTUnifiedFeedBigPicHome.value().equals(posid)) {
            // First branch: SYTUnifiedFeedBigPicHome maps to POS_11.
            return POS_11;
        } else if (SytADType.SYTUnifiedFeedBigPicTV.value().equals(posid)) {
            // SYTUnifiedFeedBigPicTV maps to POS_12.
            return POS_12;
        } else if (SytADType.SYTUnifiedFeedBigPicMovie.value().equals(posid)) {
            // SYTUnifiedFeedBigPicMovie maps to POS_13.
            return POS_13;
        } else if (SytADType.SYTUnifiedPlayPageFeed.value().equals(posid)) {
            // SYTUnifiedPlayPageFeed maps to POS_14.
            return POS_14;
        } else if (SytADType.SYTUnifiedPlayPageVideo.value().equals(posid)) {
            // SYTUnifiedPlayPageVideo maps to POS_15.
            return POS_15;
        } else if (SytADType.SYTUnifiedPlayPageRecommend.value().equals(posid)) {
            // SYTUnifiedPlayPageRecommend maps to POS_16.
            return POS_16;
        } else if (SytADType.SYTUnifiedCacheLPRT.value().equals(posid)) {
            // SYTUnifiedCacheLPRT maps to POS_17.
            return POS_17;
        } else if (SytADType.SYTUnifiedPlayerPause.value().equals(posid)) {
            // SYTUnifiedPlayerPause maps to POS_18.
            return POS_18;
        } else if (SytADType.SYTUnifiedExit.value().equals(posid)) {
            // SYTUnifiedExit maps to POS_19.
            return POS_19;
        } else if (SytADType.SYTUnifiedExitUPDT.value().equals(posid)) {
            // SYTUnifiedExitUPDT maps to POS_20.
            return POS_20;
        } else if (SytADType.SYTUnifiedPlayerQTP.value().equals(posid)) {
            // SYTUnifiedPlayerQTP maps to POS_21.
            return POS_21;
        } else if (SytADType.SYTUnifiedPlayerHTP.value().equals(posid)) {
            // SYTUnifiedPlayerHTP maps to POS_22.
            return POS_22;
        }else if (SytADType.SYTUnifiedOFFLineLPRT.value().equals(posid)) {
            // Last branch: SYTUnifiedOFFLineLPRT maps to POS_23. Any posid that reaches past this
            // check, including null, gets the empty result below.
            return POS_23;
        }


        // An unknown key yields a zero-length string rather than null. Callers can therefore test
        // its length without a null check, but they should do so before treating the result as
        // JSON.
        return "";
    }
}
