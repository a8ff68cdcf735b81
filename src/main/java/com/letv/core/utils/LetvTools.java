package com.letv.core.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.letv.core.db.PreferencesManager;

/**
 * Small view and text helpers.
 */
public class LetvTools {

    /** The server's text for the code, or the default when the server sent none. */
    public static String getTextFromServer(String code, String defaultText) {
        return TipUtils.getTipMessage(code, defaultText);
    }

    /** Brightens (positive) or darkens (negative) the view's image or background; 0 restores it. */
    public static void changeLight(View view, int brightness) {
        if (view == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        ColorMatrixColorFilter filter = brightness == 0 ? null : new ColorMatrixColorFilter(matrix);
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(filter);
        } else {
            Drawable background = view.getBackground();
            if (background != null) {
                background.setColorFilter(filter);
            }
        }
    }

    public static class PointsUtils {

        /** Points for sharing go to logged-in users only. */
        public static boolean canShareGainPoints() {
            return PreferencesManager.getInstance().isLogin();
        }
    }
}
