/*
 * Lists sort options as plain text rows. Both constructors register the title view for child
 * clicks, so the host receives taps through the item-child click listener.
 */
package com.jaldavan.home.makemoney.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.home.R;

import java.util.List;

/**
 * 赚钱-任务排序
 */
public class HomeMakeMoneyPageSortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeMakeMoneyPageSortAdapter() {
        super(R.layout.home_makemoney_fragment_page_sort_item);
        // Without this registration, an item-child click listener on this adapter would not fire
        // for the title.
        addChildClickViewIds(R.id.sort_item_title);
    }

    public HomeMakeMoneyPageSortAdapter(@Nullable List<String> data) {
        super(R.layout.home_makemoney_fragment_page_sort_item, data);
        addChildClickViewIds(R.id.sort_item_title);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String item) {
        baseViewHolder.setText(R.id.sort_item_title, item);
    }
}
