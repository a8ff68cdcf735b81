/*
 * Setup data for live barrage, bundled into one InitInfo. The two constructors fill different
 * subsets: the first sets the interpret top and bottom views and the guide view, and the second
 * sets an attach Runnable instead. Fields the chosen constructor skips stay at their defaults,
 * which is null for references, so a reader has to know which kind it received. All fields stay
 * public and mutable after construction.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.letv.android.client.commonlib.listener.LiveBarrageSentCallback;

public class LiveBarrageConfig {

    public static class InitInfo {
        public boolean isHomeLive;
        public LiveBarrageSentCallback liveBarrageSentCallback;
        public Runnable attachRunnable;
        public FragmentManager fragmentManager;
        /**
         * Stored unchecked alongside fragmentManager; no constructor validates it.
         */
        public int containId;
        public View interpretViewTop;
        public View interpretViewBottom;
        public View guideView;

        /**
         * Constructor.
         * blank episode.
         *
         * @param interpretViewTop
         * @param interpretViewBottom
         * @param guideView
         */
        public InitInfo(boolean isHomeLive, LiveBarrageSentCallback liveBarrageSentCallback, FragmentManager fragmentManager, int containId, View interpretViewTop, View interpretViewBottom, View guideView) {
            // On this path attachRunnable is never assigned and stays null.
            this.isHomeLive = isHomeLive;
            this.liveBarrageSentCallback = liveBarrageSentCallback;
            this.fragmentManager = fragmentManager;
            this.containId = containId;

            this.interpretViewTop = interpretViewTop;
            this.interpretViewBottom = interpretViewBottom;
            this.guideView = guideView;
        }

        /**
         * Constructor.
         * no blank episode.
         *
         * @param attachRunnable
         */
        public InitInfo(boolean isHomeLive, LiveBarrageSentCallback liveBarrageSentCallback, Runnable attachRunnable, FragmentManager fragmentManager, int containId) {
            // On this path interpretViewTop, interpretViewBottom and guideView stay null.
            this.isHomeLive = isHomeLive;
            this.liveBarrageSentCallback = liveBarrageSentCallback;
            this.attachRunnable = attachRunnable;
            this.fragmentManager = fragmentManager;
            this.containId = containId;
        }

    }

}
