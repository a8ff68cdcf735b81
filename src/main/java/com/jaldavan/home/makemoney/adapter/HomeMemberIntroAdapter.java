/*
 * Binds each VIP right to a row showing a circular icon, a title and a subtitle. Both constructors
 * use the same layout; the list constructor also supplies the initial items.
 */
package com.jaldavan.home.makemoney.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.common.utils.ImgLoader;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.bean.MakeMoneyMemberVipRightsBean;

import java.util.List;

/**
 * 赚钱-我是会员
 */
public class HomeMemberIntroAdapter extends BaseQuickAdapter<MakeMoneyMemberVipRightsBean, BaseViewHolder> {

    public HomeMemberIntroAdapter() {
        super(R.layout.home_member_intro_item);
    }

    public HomeMemberIntroAdapter(@Nullable List<MakeMoneyMemberVipRightsBean> data) {
        super(R.layout.home_member_intro_item, data);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MakeMoneyMemberVipRightsBean item) {
        // The icon is loaded as a circle, with the shared default drawable passed alongside the
        // URL.
        ImgLoader.INSTANCE.showCircleImg(item.getPic(),(ImageView)baseViewHolder.getView(R.id.member_item_icon), R.drawable.common_dorteto_defualt_pic);
        baseViewHolder.setText(R.id.member_item_title,item.getTitle());
        baseViewHolder.setText(R.id.member_item_subtitle,item.getSub_title());
    }
}
