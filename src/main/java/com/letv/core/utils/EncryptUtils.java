package com.letv.core.utils;

/**
 * The TK request header: the server time and an MD5 over time and URL, so each request carries
 * its own token.
 */
public class EncryptUtils {

    public static String leviewEncrypt(long serverTime, String url) {
        return serverTime + "_" + MD5.MD5Encode(serverTime + "," + url);
    }

    public static String letvEncrypt(long serverTime, String url) {
        return leviewEncrypt(serverTime, url);
    }
}
