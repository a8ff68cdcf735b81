package com.letv.datastatistics.util;

import android.util.Base64;

/**
 * Base64 (standard alphabet, no line breaks) as the invite links carry a user id: ".../d/<base64>/".
 */
public class LetvBase64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
