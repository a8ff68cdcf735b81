package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the selected title (a line), moved as the pager scrolls.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where the titles are, once they are laid out. */
    void onPositionDataProvide(List<PositionData> dataList);
}
