package com.letv.core.config;

/**
 * Build settings of the client: a release build of the leading (short-video) product.
 */
public class LetvConfig {

    private static final boolean DEBUG = false;
    private static final boolean FOR_TEST = false;
    private static final String PCODE = "160110000";

    public static boolean isDebug() {
        return DEBUG;
    }

    /** A build for the test environment. */
    public static boolean isForTest() {
        return FOR_TEST;
    }

    /** The short-video product (as against the full video client). */
    public static boolean isLeading() {
        return true;
    }

    /** The short-video product's integrated player (starts playing once prepared). */
    public static boolean isNewLeading() {
        return true;
    }

    public static String getPcode() {
        return PCODE;
    }
}
