/*
 * Binds VIP package rows with a sale label, title, discount price and struck-through original
 * price, and highlights one row as selected. The selection is kept in mCurSelectPosition and read
 * only when a row binds. After changing it, callers must refresh the list to move the highlight.
 */
package com.jaldavan.home.makemoney.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.bean.MakeMoneyMemberVipPackageBean;

import java.util.List;

/**
 * 赚钱-会员购买套餐列表
 */
public class HomeMemberBuyAdapter extends BaseQuickAdapter<MakeMoneyMemberVipPackageBean, BaseViewHolder> {

    /**
     * Index of the highlighted row. It defaults to the first package.
     */
    private int mCurSelectPosition = 0;

    public HomeMemberBuyAdapter() {
        super(R.layout.home_member_buy_item);
    }

    public HomeMemberBuyAdapter(@Nullable List<MakeMoneyMemberVipPackageBean> data) {
        super(R.layout.home_member_buy_item, data);
    }

    /**
     * Only stores the value and does not redraw any row.
     */
    public void setCurSelectPosition(int curSelectPosition) {
        mCurSelectPosition = curSelectPosition;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MakeMoneyMemberVipPackageBean item) {
        baseViewHolder.setText(R.id.member_buy_item_sales, item.getDes());
        baseViewHolder.setText(R.id.member_buy_item_title, item.getTitle());
        baseViewHolder.setText(R.id.member_buy_item_money, item.getDiscount_price());
        // For example, an original price of 30 shows " ￥30 "; the padding spaces extend the strike
        // line past the digits.
        baseViewHolder.setText(R.id.member_buy_item_old_money, " ￥" + item.getOriginal_price() + " ");

        TextView mMemberBuyOldMoney = baseViewHolder.getView(R.id.member_buy_item_old_money);

        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // is turned back on right after.
        mMemberBuyOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMemberBuyOldMoney.getPaint().setAntiAlias(true);

        // Each bind sets one of the two backgrounds, so a recycled row never keeps a stale
        // highlight.
        if (baseViewHolder.getPosition() == mCurSelectPosition) {
            baseViewHolder.setBackgroundResource(R.id.member_buy_item_layout, R.drawable.home_member_buy_select_bg);
        } else {
            baseViewHolder.setBackgroundResource(R.id.member_buy_item_layout, R.drawable.home_member_buy_normal_bg);
        }

        // An empty description hides the label. Otherwise vip_newer 1 picks the new-user
        // background and any other value picks the sale background.
        if (TextUtils.isEmpty(item.getDes())) {
            baseViewHolder.setGone(R.id.member_buy_item_sales, true);
        } else {
            if (item.getVip_newer() == 1) {
                baseViewHolder.setGone(R.id.member_buy_item_sales, false);
                baseViewHolder.setBackgroundResource(R.id.member_buy_item_sales, R.drawable.home_memeber_new_bg);
            } else {
                baseViewHolder.setGone(R.id.member_buy_item_sales, false);
                baseViewHolder.setBackgroundResource(R.id.member_buy_item_sales, R.drawable.home_memeber_sale_bg);
            }
        }
    }
}
