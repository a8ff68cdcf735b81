/*
 * Renders coin-detail list rows through data binding. A binding is attached when each row holder
 * is created, then convert casts the item to GlodCoinItemViewModel, picks a text colour and a sign
 * for its description, and writes the signed text over the bound value.
 */
package com.jaldavan.user.glodcoin.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserItemCoindetailViewBinding;
import com.jaldavan.user.glodcoin.bean.GlodCoinItemViewModel;

public class GlodCoinRecycleAdapter extends BaseQuickAdapter<BaseCustomViewModel, BaseViewHolder> {

    private Context mContext;

    public GlodCoinRecycleAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        // convert reads this binding back through holder.getBinding() and leaves the row untouched
        // when it is null.
        DataBindingUtil.bind(viewHolder.itemView);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseCustomViewModel item) {
        if (item == null) {
            return;
        }
        UserItemCoindetailViewBinding binding = (UserItemCoindetailViewBinding) holder.getBinding();
        if (binding != null) {
            GlodCoinItemViewModel glodCoinItemViewModel = (GlodCoinItemViewModel) item;
            String desc = glodCoinItemViewModel.description;
            // A description containing "-" is shown in black; anything else, including null or
            // empty, uses the coin colour.
            if (!TextUtils.isEmpty(desc) && desc.contains("-")) {
                binding.itemCoindetailDesc.setTextColor(mContext.getResources().getColor(R.color.B_black));
            } else {
                binding.itemCoindetailDesc.setTextColor(mContext.getResources().getColor(R.color.user_color_coin_bg3));
            }
            // Pending bindings are executed before setText, so any text the layout binds is
            // applied first and the signed text set below is what remains.
            binding.setViewModel(glodCoinItemViewModel);
            binding.executePendingBindings();
            // 含有g的字段不含-时添加+，其他字段为正数时添加+
            if (desc != null && desc.contains("g")) {
                if (!TextUtils.isEmpty(desc) && !desc.contains("-")) {
                    desc = "+" + desc;
                }
            } else {
                if (!TextUtils.isEmpty(desc) && Float.parseFloat(desc) > 0 && !desc.contains("+")) {
                    desc = "+" + desc;
                }
            }
            binding.itemCoindetailDesc.setText(desc);
        }
    }

}
