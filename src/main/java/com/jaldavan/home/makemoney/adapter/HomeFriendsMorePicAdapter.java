/*
 * Fills the grid of a multi-picture post. Each item is an image URL, loaded into one cell with the
 * shared default drawable.
 */
package com.jaldavan.home.makemoney.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.common.utils.ImgLoader;
import com.jaldavan.home.R;

import java.util.List;

/**
 * 赚钱-朋友圈-多图列表
 */
public class HomeFriendsMorePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Inflates a different layout from the list constructor. convert looks up more_pic_item_icon,
     * so that id must exist in whichever layout is used.
     */
    public HomeFriendsMorePicAdapter() {
        super(R.layout.home_member_intro_item);
    }

    public HomeFriendsMorePicAdapter(@Nullable List<String> data) {
        super(R.layout.home_member_more_pic_item, data);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String item) {
        ImgLoader.INSTANCE.showIcon(item,(ImageView)baseViewHolder.getView(R.id.more_pic_item_icon), R.drawable.common_dorteto_defualt_pic);
    }
}
