/*
 * Stand-in for PagerBottomTabStrip's listener.OnTabItemSelectedListener (library not served here).
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /** A tab became selected; old is the one selected before. */
    void onSelected(int index, int old);

    /** The selected tab was selected again. */
    void onRepeat(int index);
}
