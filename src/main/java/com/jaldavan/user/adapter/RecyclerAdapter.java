/*
 * Shows a plain list of strings with BaseQuickAdapter, one text row per item. The third row is
 * given a click action that routes to the play record page through ARouter.
 */
package com.jaldavan.user.adapter;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.user.R;

public class RecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecyclerAdapter() {
        super(R.layout.user_item_view_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.tv_item,item);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third item opens the play record page
                if (baseViewHolder.getPosition() == 2){
                    // greenChannel() skips ARouter interceptors for this jump, and the target
                    // receives pageId 3 as an int extra.
                    ARouter.getInstance().build("/LetvPlayRecord/MyPlayRecordActivity").greenChannel().withInt("pageId", 3).navigation(getContext());
                }
            }
        });
    }
}
