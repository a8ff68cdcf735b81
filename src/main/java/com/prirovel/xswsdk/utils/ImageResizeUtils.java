package com.prirovel.xswsdk.utils;

/**
 * Picture addresses for the previews.
 */
public class ImageResizeUtils {

    /** The address to load a task picture from; pictures are shown at the size they are served. */
    public static String getImageResizeUrl(String url) {
        return url;
    }
}
