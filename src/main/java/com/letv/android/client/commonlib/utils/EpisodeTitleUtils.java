package com.letv.android.client.commonlib.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Helpers for the episode titles and their corner tags.
 */
public class EpisodeTitleUtils {

    /** The color of a server color string ("#rrggbb", "#aarrggbb" or without "#"); -100 if it is none. */
    public static int getIntColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return -100;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return -100;
        }
    }
}
