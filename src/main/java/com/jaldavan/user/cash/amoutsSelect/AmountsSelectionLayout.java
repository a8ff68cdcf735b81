/*
 * Shows six recharge options as tappable text views, keeps one highlighted, and exposes the chosen
 * amount and package id. After inflation, the six views are recorded in a fixed order and the 6
 * option is highlighted. refresh then puts package names on those views by position and hides the
 * unused ones. A click runs the selection pass again. That pass takes the amount from the fixed
 * table and the package id from the data entry at the same index, so both lists share one
 * ordering.
 */
package com.jaldavan.user.cash.amoutsSelect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavan.user.R;
import com.jaldavan.user.cash.bean.WalletPackageBean;

import java.util.ArrayList;
import java.util.List;

public class AmountsSelectionLayout extends LinearLayout implements View.OnClickListener {

    /**
     * One record per option, in the order added during inflation; an index here is also the index
     * into mDataList.
     */
    private List<RechargeAmountsState> list = new ArrayList<>(8);
    /**
     * Copy of the last list passed to refresh; while empty, selections leave the package id
     * unchanged.
     */
    private List<WalletPackageBean.DataBean.MenuDataBean> mDataList = new ArrayList<>();

    /**
     * Starts at 6, matching the option highlighted after inflation.
     */
    private int mCurrentAmounts = 6;
    /**
     * Stays empty until refresh sets the first package id or a click picks one from loaded data.
     */
    private String mCurrentPkgid = "";

    public AmountsSelectionLayout(Context context) {
        super(context);
    }

    public AmountsSelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //以6 30 98 198 328 648 的顺序初始化充值的状态
        TextView tv6 = findViewById(R.id.tv_6);
        TextView tv30 = findViewById(R.id.tv_30);
        TextView tv98 = findViewById(R.id.tv_98);
        TextView tv198 = findViewById(R.id.tv_198);
        TextView tv328 = findViewById(R.id.tv_328);
        TextView tv648 = findViewById(R.id.tv_648);

        tv6.setOnClickListener(this);
        tv30.setOnClickListener(this);
        tv98.setOnClickListener(this);
        tv198.setOnClickListener(this);
        tv328.setOnClickListener(this);
        tv648.setOnClickListener(this);

        // Only the 6 option is flagged, so the first selection pass highlights it; the call order
        // fixes each option's index.
        changeViewState(tv6, true, 6, R.id.tv_6);
        changeViewState(tv30, false, 30, R.id.tv_30);
        changeViewState(tv98, false, 98, R.id.tv_98);
        changeViewState(tv198, false, 198, R.id.tv_198);
        changeViewState(tv328, false, 328, R.id.tv_328);
        changeViewState(tv648, false, 648, R.id.tv_648);
        // -1 is none of the six ids, so only the flagged 6 option is picked here.
        setCurrentState(-1);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_6) {
            setCurrentState(R.id.tv_6);
        } else if (id == R.id.tv_30) {
            setCurrentState(R.id.tv_30);
        } else if (id == R.id.tv_98) {
            setCurrentState(R.id.tv_98);
        } else if (id == R.id.tv_198) {
            setCurrentState(R.id.tv_198);
        } else if (id == R.id.tv_328) {
            setCurrentState(R.id.tv_328);
        } else if (id == R.id.tv_648) {
            setCurrentState(R.id.tv_648);
        }
    }


    /**
     * Only builds the record and appends it; the view's look is set later by setCurrentState.
     */
    private void changeViewState(TextView textView, boolean state, int amounts, int id) {
        RechargeAmountsState rechargeAmountsState = new RechargeAmountsState();
        rechargeAmountsState.setTextView(textView);
        rechargeAmountsState.setAmounts(amounts);
        rechargeAmountsState.setAmountsId(id);
        rechargeAmountsState.setSelect(state);
        list.add(rechargeAmountsState);
    }

    /**
     * 将所有的集合全置为未选中
     * 查找当前ID设置为选中
     *
     * @param id
     */
    private void setCurrentState(int id) {
        // The option whose id matches, or which still carries the initial flag, becomes current
        // and gets the solid background; every other option gets the outline background. The text
        // color is the same in both cases. For example, clicking tv_98 matches at index 2, so
        // mCurrentAmounts becomes 98 and, once data is loaded, mCurrentPkgid becomes the id of
        // mDataList entry 2.
        for (int i = 0; i < list.size(); i++) {
            RechargeAmountsState state = list.get(i);
            if (id == state.getAmountsId() || state.isSelect()) {
                //这个设置数值
                mCurrentAmounts = state.getAmounts();
                if (mDataList != null && mDataList.size() > 0) {
                    // Indexing by i ties the view to the package at the same position; refresh
                    // hides views past the data size, so they cannot be clicked.
                    mCurrentPkgid = mDataList.get(i).getId();
                }

                // Clearing the flag makes the initial selection apply only on the first pass;
                // later passes match by id alone.
                state.setSelect(false);
                //选中
                setAmountsState(state, R.color.letv_color_444444, R.drawable.cash_text_border_solid_bg);
            } else {
                setAmountsState(state, R.color.letv_color_444444, R.drawable.cash_text_border_bg);
            }
        }
    }

    private void setAmountsState(RechargeAmountsState rechargeAmountsState, int colorRs, int backgroundResources) {
        rechargeAmountsState.getTextView().setTextColor(getContext().getResources().getColor(colorRs));
        rechargeAmountsState.getTextView().setBackgroundResource(backgroundResources);
    }

    /**
     * Shows the option with the package name, or hides it when isGone is true.
     */
    private void resetAmoutsState(RechargeAmountsState rechargeAmountsState, String text, boolean isGone) {
        rechargeAmountsState.getTextView().setText(text);
        rechargeAmountsState.getTextView().setVisibility(isGone ? GONE : VISIBLE);
    }

    public int getCurrentAmounts() {
        return mCurrentAmounts;
    }

    public String getCurrentPkgid() {
        return mCurrentPkgid;
    }

    public void refresh(List<WalletPackageBean.DataBean.MenuDataBean> dataBeanList) {
        // A null list is ignored and the previous data stays in place.
        if (dataBeanList == null) {
            return;
        }

        mDataList.clear();
        mDataList.addAll(dataBeanList);

        for (int i = 0; i < dataBeanList.size(); i++) {
            WalletPackageBean.DataBean.MenuDataBean menudata = dataBeanList.get(i);
            // Entries past the sixth are kept in mDataList but get no view.
            if (i < list.size()) {
                RechargeAmountsState currentState = list.get(i);
                // Fills the package id only when none is chosen yet, pairing it with the 6 option
                // highlighted at inflation; mCurrentAmounts is not changed here.
                if (TextUtils.isEmpty(mCurrentPkgid) && i == 0) {
                    mCurrentPkgid = menudata.getId();
                }
                resetAmoutsState(currentState, menudata.getName(), false);
            }
        }

        // Hides options without data; for example, four packages leave indices 4 and 5 (328 and
        // 648) gone, and six or more entries skip this loop.
        for (int i = dataBeanList.size(); i < list.size(); i++) {
            list.get(i).getTextView().setVisibility(GONE);
        }
    }

    /**
     * Pairs an option's view with its fixed amount and id; isSelect only marks the initial
     * selection until the first pass clears it.
     */
    private class RechargeAmountsState {
        private TextView textView;
        private boolean isSelect;
        private int amounts;
        private int amountsId;

        private TextView getTextView() {
            return textView;
        }

        private void setTextView(TextView textView) {
            this.textView = textView;
        }

        private boolean isSelect() {
            return isSelect;
        }

        private void setSelect(boolean select) {
            isSelect = select;
        }

        private int getAmounts() {
            return amounts;
        }

        private void setAmounts(int amounts) {
            this.amounts = amounts;
        }

        private int getAmountsId() {
            return amountsId;
        }

        private void setAmountsId(int amountsId) {
            this.amountsId = amountsId;
        }
    }
}
