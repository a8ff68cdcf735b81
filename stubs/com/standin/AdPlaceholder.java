// Helper shared by the ad SDK stand-ins in stubs/ (GDT, Pangle, Kuaishou, Baidu, 360 Torch): no ad
// service is reachable here, so an ad is a plain grey placeholder view. It drives the lifecycle a real
// ad reports: a splash placeholder shows for SPLASH_MS and then ends (or ends on its skip view), a
// reward placeholder is a full-screen dialog whose "close" counts as a watched video.
package com.standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AdPlaceholder {
    public static final String TAG = "AdStandIn";
    /** How long a splash placeholder stays before it reports its end. */
    public static final long SPLASH_MS = 3000;
    public static final int NO_AD_CODE = 5004;
    public static final String NO_AD_MSG = "no ad (stand-in: no ad service here)";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> sResumed = new WeakReference<>(null);
    private static boolean sTracking;

    private AdPlaceholder() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /** Called by the SDK inits: remembers the resumed activity, where a reward placeholder opens. */
    public static synchronized void track(Context context) {
        if (sTracking || context == null) return;
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) return;
        sTracking = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { sResumed = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                if (sResumed.get() == a) sResumed = new WeakReference<>(null);
            }
        });
    }

    /** A grey box with a label; a click on it calls onClick (may be null). */
    public static FrameLayout view(Context context, String label, final Runnable onClick) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.rgb(0xBD, 0xBD, 0xBD));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        box.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClick != null) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return box;
    }

    public interface SplashCallbacks {
        void onShow();

        void onTick(long millisLeft);

        void onClick();

        /** skipped: the skip view was pressed before the time ran out. */
        void onEnd(boolean skipped);
    }

    /**
     * Puts a splash placeholder into the container (or returns it, when container is null) and
     * reports show, a tick a second, and its end after SPLASH_MS or on the skip view.
     */
    public static View splash(Context context, ViewGroup container, View skipView, String label, final SplashCallbacks cb) {
        final boolean[] ended = {false};
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (ended[0]) return;
                ended[0] = true;
                cb.onEnd(false);
            }
        };
        FrameLayout box = view(context, label, new Runnable() {
            @Override
            public void run() {
                if (!ended[0]) cb.onClick();
            }
        });
        View.OnClickListener skip = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ended[0]) return;
                ended[0] = true;
                cb.onEnd(true);
            }
        };
        if (skipView != null) {
            skipView.setOnClickListener(skip);
        } else {
            TextView skipText = new TextView(context);
            skipText.setText("skip");
            skipText.setTextColor(Color.WHITE);
            skipText.setBackgroundColor(Color.GRAY);
            skipText.setPadding(24, 12, 24, 12);
            skipText.setOnClickListener(skip);
            box.addView(skipText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        if (container != null) {
            // Below the container's own children (an app's skip label or logo stays on top).
            container.addView(box, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ended[0]) return;
                cb.onShow();
                for (long t = 0; t < SPLASH_MS; t += 1000) {
                    final long left = SPLASH_MS - t;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ended[0]) cb.onTick(left);
                        }
                    }, t);
                }
                postDelayed(end, SPLASH_MS);
            }
        });
        return box;
    }

    public interface RewardCallbacks {
        void onShow();

        void onClick();

        /** The placeholder was closed: the video counts as watched and the reward as earned. */
        void onClose();
    }

    /**
     * Opens a full-screen reward placeholder over the given activity (or the resumed one). Without
     * an activity there is nothing to show it in: it reports show and close at once.
     */
    public static void reward(Context context, String label, final RewardCallbacks cb) {
        Activity activity = context instanceof Activity ? (Activity) context : sResumed.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "reward placeholder: no activity to show it in; reporting show and close");
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onShow();
                    cb.onClose();
                }
            });
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(activity);
        close.setText("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.GRAY);
        close.setPadding(24, 12, 24, 12);
        close.setGravity(Gravity.CENTER);
        column.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(view(activity, label, new Runnable() {
            @Override
            public void run() {
                cb.onClick();
            }
        }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog.setContentView(column);
        dialog.setCancelable(false);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cb.onClose();
            }
        });
        dialog.show();
        post(new Runnable() {
            @Override
            public void run() {
                cb.onShow();
            }
        });
    }
}
