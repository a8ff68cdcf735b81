package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Makes a CommonNavigator's titles and indicator. When the navigator width is known and the
 * titles' widths (getTitleWidth) fit in it, the titles share the width; otherwise they scroll.
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Width the navigator may use; 0 or less: unknown. */
    public abstract int getNavigatorWidth();

    /** Width title index needs; 0 or less: unknown. */
    public abstract int getTitleWidth(int index);

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /** The titles changed: the navigator builds them again. */
    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
