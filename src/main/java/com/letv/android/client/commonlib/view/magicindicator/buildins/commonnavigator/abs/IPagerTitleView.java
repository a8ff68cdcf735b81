package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of a CommonNavigator; it is told how far it is selected while the pager scrolls.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Losing the selection: leavePercent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** Gaining the selection: enterPercent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
