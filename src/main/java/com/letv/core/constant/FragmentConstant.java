/*
 * Defines one string tag per main tab, each equal to its own constant name, and gathers all six
 * tags in a fixed array.
 */
package com.letv.core.constant;

/**
 * Tags of the fragments hosted by the main activity (one per tab).
 */
public class FragmentConstant {

    public static final String TAG_FRAGMENT_HOME = "TAG_FRAGMENT_HOME";
    public static final String TAG_FRAGMENT_TASK = "TAG_FRAGMENT_TASK";
    public static final String TAG_FRAGMENT_FOLLOW = "TAG_FRAGMENT_FOLLOW";
    public static final String TAG_FRAGMENT_GAME = "TAG_FRAGMENT_GAME";
    public static final String TAG_FRAGMENT_WELFARE = "TAG_FRAGMENT_WELFARE";
    public static final String TAG_FRAGMENT_MINE = "TAG_FRAGMENT_MINE";

    /**
     * Array order is home, task, follow, game, welfare, mine, so index 2 gives
     * TAG_FRAGMENT_FOLLOW; inserting a tag shifts every later index.
     */
    public static final String[] MAIN_FRAGMENT_TAG_ARRAY = {
            TAG_FRAGMENT_HOME, TAG_FRAGMENT_TASK, TAG_FRAGMENT_FOLLOW,
            TAG_FRAGMENT_GAME, TAG_FRAGMENT_WELFARE, TAG_FRAGMENT_MINE
    };
}
