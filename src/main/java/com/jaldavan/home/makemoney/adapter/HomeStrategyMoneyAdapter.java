/*
 * Binds each money-making strategy entry to a row showing its picture with rounded corners and its
 * title. Both constructors use the same layout; the list constructor also supplies the initial
 * items.
 */
package com.jaldavan.home.makemoney.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.common.utils.ImgLoader;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.bean.MakeStrategyMakeMoneyBean;

import java.util.List;

/**
 * 赚钱-赚钱攻略
 */
public class HomeStrategyMoneyAdapter extends BaseQuickAdapter<MakeStrategyMakeMoneyBean, BaseViewHolder> {

    public HomeStrategyMoneyAdapter() {
        super(R.layout.home_strategy_money_item);
    }

    public HomeStrategyMoneyAdapter(@Nullable List<MakeStrategyMakeMoneyBean> data) {
        super(R.layout.home_strategy_money_item, data);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MakeStrategyMakeMoneyBean item) {
        // Passes 4 as the corner argument and the shared default drawable to ImgLoader.
        ImgLoader.INSTANCE.showRoundedCornerImg(item.getPic(),(ImageView)baseViewHolder.getView(R.id.money_item_icon), 4, R.drawable.common_dorteto_defualt_pic);
        baseViewHolder.setText(R.id.money_item_title,item.getTitle());
    }
}
