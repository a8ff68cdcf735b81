package com.letv.android.client.commonlib.messagemodel;

import androidx.fragment.app.FragmentManager;

/**
 * Types the player hands to the barrage module.
 */
public class BarrageConfig {

    /** What the barrage layer needs to start: a callback, the colour filter switch, a fragment manager. */
    public static class InitInfo {
        public Runnable callBack;
        public boolean isFilterColor;
        public FragmentManager fragmentManager;

        public InitInfo(Runnable callBack, boolean isFilterColor, FragmentManager fragmentManager) {
            this.callBack = callBack;
            this.isFilterColor = isFilterColor;
            this.fragmentManager = fragmentManager;
        }
    }
}
