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

    /** Shows the title and, when there is one, the subtitle; the item's view is the cell they sit in. */
    public static void setTitle(String title, android.view.View view, android.widget.TextView titleView, String subTitle,
                                android.widget.TextView subTitleView) {
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
        }
        if (subTitleView != null) {
            subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? android.view.View.GONE : android.view.View.VISIBLE);
            subTitleView.setText(subTitle == null ? "" : subTitle);
        }
    }

    /** Shows the corner texts over the picture; the bar under them hides when both are empty. */
    public static void setBottomLable(android.view.View bottom, android.widget.TextView left, String leftText,
                                      android.widget.TextView right, String rightText) {
        if (left != null) {
            left.setText(leftText == null ? "" : leftText);
        }
        if (right != null) {
            right.setText(rightText == null ? "" : rightText);
        }
        if (bottom != null) {
            bottom.setVisibility(TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
}
