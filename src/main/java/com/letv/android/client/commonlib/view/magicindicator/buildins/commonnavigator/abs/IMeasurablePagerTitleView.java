package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that tells where its text sits (an indicator can then match the text's width).
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
