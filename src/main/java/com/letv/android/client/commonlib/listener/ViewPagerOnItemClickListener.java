package com.letv.android.client.commonlib.listener;

import android.view.View;

/**
 * A page of a looping pager was tapped; position is the index in the data list.
 */
public interface ViewPagerOnItemClickListener {
    void onItemClick(View view, int position);
}
