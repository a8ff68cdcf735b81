/*
 * Concrete binding for user_activity_cash. At construction it walks the inflated tree once,
 * collects the views into an array by the indexes in sViewsWithIds, and passes them to the base
 * constructor. The layout has no variables or observed fields, so the dirty-flag methods only
 * track whether the single rebind after construction has run, and executeBindings writes nothing
 * to any view.
 */
package com.jaldavan.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.R;

public class UserActivityCashBindingImpl extends UserActivityCashBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Indexes 0 and 1 are absent because
        // those two layouts are not keyed by id here; they are found by their binding tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_amounts_layout, 2);
        sViewsWithIds.put(R.id.titleBar, 3);
        sViewsWithIds.put(R.id.coindetail_top_layout, 4);
        sViewsWithIds.put(R.id.cash_count_layout, 5);
        sViewsWithIds.put(R.id.coindetail_count_textview, 6);
        sViewsWithIds.put(R.id.coindetail_tip1_textview, 7);
        sViewsWithIds.put(R.id.total_cash_count_layout, 8);
        sViewsWithIds.put(R.id.total_withdraw_textview, 9);
        sViewsWithIds.put(R.id.coindetail_tip2_textview, 10);
        sViewsWithIds.put(R.id.content_scrollview, 11);
        sViewsWithIds.put(R.id.coindetail_layout_banner, 12);
        sViewsWithIds.put(R.id.coindetail_tip4_textview, 13);
        sViewsWithIds.put(R.id.amounts_recycleview, 14);
        sViewsWithIds.put(R.id.wx_friends_btn, 15);
        sViewsWithIds.put(R.id.cash_checkbox, 16);
        sViewsWithIds.put(R.id.wxnickname, 17);
        sViewsWithIds.put(R.id.wxavatar, 18);
        sViewsWithIds.put(R.id.wxnickname_text, 19);
        sViewsWithIds.put(R.id.cash_tip1, 20);
        sViewsWithIds.put(R.id.bindPhoneNum, 21);
        sViewsWithIds.put(R.id.cash_sendvcode_btn, 22);
        sViewsWithIds.put(R.id.vertify_input_new, 23);
        sViewsWithIds.put(R.id.cash_info_btn, 24);
        sViewsWithIds.put(R.id.cash_out_confirm_btn, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public UserActivityCashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the slot count: the 24 ids at indexes 2 to 25, plus slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private UserActivityCashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (com.jaldavan.common.views.CountDownTextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[2]
            , (com.hjq.bar.TitleBar) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.jaldavan.common.views.vertifyEditText.VerifyEditText) bindings[23]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag located this view during mapping; it is cleared once the reference is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so a later bind on the same root returns this
        // object instead of mapping again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough since there is only one thing to rebind; any nonzero value
                // makes hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports it as set without storing the value, since there are
        // no variable fields to hold it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; view content here comes only from code that
            // uses the public fields.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
