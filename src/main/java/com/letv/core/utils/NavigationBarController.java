/*
 * Hides the navigation bar while a player screen is in landscape and restores it, driven by string
 * events on the RxBus. fireLandscapeSystemUIListener first tears down any earlier registration. It
 * then installs a system-UI visibility callback and a main-thread bus subscription, and applies
 * the listener's condition at once through update(). mListener is shared by these callbacks and
 * resetAndRemoveListener(), which nulls it so late callbacks do nothing.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Hides the navigation bar of a landscape player and shows it again. After
 * {@link #fireLandscapeSystemUIListener} each RxBus event of the given name re-checks the
 * listener's condition: the bar hides when it fits, shows otherwise, and the listener is told;
 * when the system brings the bar back in portrait the listener's changeHalf() runs.
 */
public class NavigationBarController {

    /**
     * Set and cleared as one mask, so the other system UI flags of the decor view are kept.
     */
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    public interface SystemUIListener {
        boolean isFitHideCondition();

        void show();

        void hide();

        void changeHalf();
    }

    private final Activity mActivity;
    private SystemUIListener mListener;
    private Subscription mSubscription;

    public NavigationBarController(Activity activity) {
        mActivity = activity;
    }

    public void fireLandscapeSystemUIListener(final String event, SystemUIListener listener) {
        // Unsubscribes and restores the bar first, so repeated calls never stack subscriptions. A
        // null listener leaves the bar shown and nothing registered.
        resetAndRemoveListener();
        mListener = listener;
        if (mActivity == null || listener == null) {
            return;
        }
        mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // In landscape, visibility changes are ignored; changeHalf() only runs
                        // once the screen is no longer landscape.
                        if (mListener != null && !UIsUtils.isLandscape(mActivity)) {
                            mListener.changeHalf();
                        }
                    }
                });
        mSubscription = RxBus.getInstance().toObserverable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only a String equal to the given name triggers an update; other bus
                        // traffic is ignored. A null name never matches.
                        if (o instanceof String && TextUtils.equals((String) o, event)) {
                            update();
                        }
                    }
                });
        // Applies the current condition now instead of waiting for the first event.
        update();
    }

    private void update() {
        if (mListener == null) {
            return;
        }
        View decor = mActivity.getWindow().getDecorView();
        if (mListener.isFitHideCondition()) {
            // OR keeps the other flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | HIDE_FLAGS);
            mListener.hide();
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~HIDE_FLAGS);
            mListener.show();
        }
    }

    /** Shows the bar again and stops listening. */
    public void resetAndRemoveListener() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mListener = null;
        if (mActivity != null) {
            View decor = mActivity.getWindow().getDecorView();
            decor.setOnSystemUiVisibilityChangeListener(null);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~HIDE_FLAGS);
        }
    }
}
