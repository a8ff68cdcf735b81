package com.letv.core.api;

/**
 * The product code and version every API request carries; set once at start.
 */
public class LetvHttpApiConfig {

    private static volatile String sPcode = "";
    private static volatile String sVersion = "";

    public static void initialize(String pcode, String version) {
        sPcode = pcode == null ? "" : pcode;
        sVersion = version == null ? "" : version;
    }

    public static String getPcode() {
        return sPcode;
    }

    public static String getVersion() {
        return sVersion;
    }
}
