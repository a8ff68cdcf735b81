/*
 * Binds the cash amount options from the wallet package menu into a list, marking one selected
 * option by position and badging options flagged as new. setCurrentSelectPosition and setIsBanner
 * only change fields, so the caller has to notify the adapter before rows redraw. In banner mode
 * every row is drawn with the normal background and gray text, and no selection mark is shown.
 */
package com.jaldavan.user.cash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.user.R;
import com.jaldavan.user.cash.bean.WalletPackageBean;

import java.util.List;

public class CashAmoutsRecycleAdapter extends BaseQuickAdapter<WalletPackageBean.DataBean.MenuDataBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Defaults to the first option, at position 0.
     */
    private int mCurrentSelectPosition = 0;
    private boolean is_banner = false;

    public CashAmoutsRecycleAdapter(Context context, int layoutId, List<WalletPackageBean.DataBean.MenuDataBean> datas) {
        super(layoutId, datas);
        this.mContext = context;
    }

    public void setCurrentSelectPosition(int currentSelectPosition) {
        mCurrentSelectPosition = currentSelectPosition;
    }

    public void setIsBanner(boolean is_banner) {
        this.is_banner = is_banner;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletPackageBean.DataBean.MenuDataBean item) {
        TextView cashAmoutTv = helper.getView(R.id.item_cash_title);
        cashAmoutTv.setText(item.getName());
        ImageView markIcon = helper.getView(R.id.mark_icon);

        // For example, after setCurrentSelectPosition(2) only the third option gets the mark icon
        // and the selected background, and all others get the normal background.
        if(getItemPosition(item) == mCurrentSelectPosition){
            markIcon.setVisibility(View.VISIBLE);
            cashAmoutTv.setBackgroundResource(R.drawable.item_cash_amout_bg_select);
        }else{
            markIcon.setVisibility(View.GONE);
            cashAmoutTv.setBackgroundResource(R.drawable.item_cash_amout_bg_normal);
        }
        TextView newMarkIcon = helper.getView(R.id.new_user_icon);

        // Only the value 1 shows the new-user badge; any other value hides it.
        if(item.getIsnew() == 1){
            newMarkIcon.setVisibility(View.VISIBLE);
        } else {
            newMarkIcon.setVisibility(View.GONE);
        }

        // This block comes last so that it overrides the selection styling above. The badge keeps
        // the visibility set from isnew and only changes its background.
        if (is_banner) {
            markIcon.setVisibility(View.GONE);
            cashAmoutTv.setBackgroundResource(R.drawable.item_cash_amout_bg_normal);
            newMarkIcon.setBackgroundResource(R.drawable.new_user_mark_icon_unclick);
            cashAmoutTv.setTextColor(Color.parseColor("#FFE1E1E1"));
        }

    }
}
