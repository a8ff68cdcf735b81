/*
 * Keeps the application's unmodified density and scaled density in static fields, which setup
 * fills once. match uses them to overwrite a context's density, scaledDensity and densityDpi.
 * Layouts then size against a fixed design width. match depends on setup: until setup has stored
 * the application, match returns without touching anything. The ratio between scaled density and
 * density is carried over, so text keeps its relative size.
 */
package com.jaldavan.common.adapter;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * Screen adaptation by design width: match(context, 375) sets the density so that the screen is 375dp
 * wide, keeping the user's font scale. setup(app) remembers the app's own metrics and follows font
 * scale changes.
 */
public class ScreenAutoAdapter {

    private static float sAppDensity;
    private static float sAppScaledDensity;
    private static Application sApplication;

    private ScreenAutoAdapter() {
    }

    public static void setup(@NonNull final Application application) {
        sApplication = application;
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // Only the first setup records the metrics and registers the callback; a later call only
        // replaces the stored application.
        if (sAppDensity == 0) {
            sAppDensity = appMetrics.density;
            sAppScaledDensity = appMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    if (newConfig.fontScale > 0) {
                        // Reads the scaled density again after a font size change, so the next
                        // match uses the new font scale.
                        sAppScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * Makes the context's screen designWidthDp wide.
     */
    public static void match(@NonNull Context context, float designWidthDp) {
        if (sApplication == null || designWidthDp <= 0) {
            return;
        }
        DisplayMetrics appMetrics = sApplication.getResources().getDisplayMetrics();
        DisplayMetrics activityMetrics = context.getResources().getDisplayMetrics();
        // Uses the shorter side, so the result does not change with orientation. Example:
        // 1080x1920 px with a design width of 375 gives a density of 1080 / 375 = 2.88.
        int width = Math.min(appMetrics.widthPixels, appMetrics.heightPixels);
        float targetDensity = width / designWidthDp;
        // Example: app density 3.0 and scaled density 3.3 give a ratio of 1.1, so the target
        // scaled density is 2.88 × 1.1 = 3.168.
        float targetScaledDensity = targetDensity * (sAppScaledDensity / sAppDensity);
        // At 160 dpi one dp equals one pixel. A density of 2.88 gives 460.8, which the cast
        // truncates to 460.
        int targetDensityDpi = (int) (160 * targetDensity);

        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }
}
