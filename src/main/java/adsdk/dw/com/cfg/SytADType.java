package adsdk.dw.com.cfg;

/** The SDK's ad positions; value() is the position id Constant.getDefString keys its configs by. */
public enum SytADType {
    SYTUnifiedFeedBigPicHome("11"),
    SYTUnifiedFeedBigPicTV("12"),
    SYTUnifiedFeedBigPicMovie("13"),
    SYTUnifiedPlayPageFeed("14"),
    SYTUnifiedPlayPageVideo("15"),
    SYTUnifiedPlayPageRecommend("16"),
    SYTUnifiedCacheLPRT("17"),
    SYTUnifiedPlayerPause("18"),
    SYTUnifiedExit("19"),
    SYTUnifiedExitUPDT("20"),
    SYTUnifiedPlayerQTP("21"),
    SYTUnifiedPlayerHTP("22"),
    SYTUnifiedOFFLineLPRT("23");

    private final String value;

    SytADType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
