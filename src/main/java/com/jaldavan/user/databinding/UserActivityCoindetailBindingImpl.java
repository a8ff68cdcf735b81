/*
 * Concrete binding for user_activity_coindetail. Its constructor maps the inflated tree once into
 * a 17-slot array using the indexes in sViewsWithIds, then hands the slots to the base constructor
 * in parameter order. With no variables and no observed fields, the remaining methods just set and
 * clear a dirty flag, and executeBindings changes no view.
 */
package com.jaldavan.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.R;

public class UserActivityCoindetailBindingImpl extends UserActivityCoindetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every view except the root is keyed by id, at indexes 1 to 16; the root at index 0 is
        // found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coindetail_layout_1, 1);
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.coindetail_top_layout, 3);
        sViewsWithIds.put(R.id.coindetail_count_layout, 4);
        sViewsWithIds.put(R.id.coindetail_count_textview, 5);
        sViewsWithIds.put(R.id.coindetail_unit_textview, 6);
        sViewsWithIds.put(R.id.coindetail_tip1_textview, 7);
        sViewsWithIds.put(R.id.coindetail_tip2_textview, 8);
        sViewsWithIds.put(R.id.coindetail_confirm_btn, 9);
        sViewsWithIds.put(R.id.coindetail_tip3_textview, 10);
        sViewsWithIds.put(R.id.coindetail_tip4_textview, 11);
        sViewsWithIds.put(R.id.refreshLayout, 12);
        sViewsWithIds.put(R.id.coindetail_recycleview, 13);
        sViewsWithIds.put(R.id.coindetail_PublicLoadLayout, 14);
        sViewsWithIds.put(R.id.coindetail_iv_back, 15);
        sViewsWithIds.put(R.id.coindetail_tv_title, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public UserActivityCoindetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root at 0 plus the 16 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private UserActivityCoindetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (com.letv.android.client.commonlib.view.PublicLoadLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[12]
            , (com.hjq.bar.TitleBar) bindings[2]
            );
        // Nothing else in this class reads the root reference; its tag, used during mapping, is
        // cleared here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaching this binding to the root lets a later bind on the same view return it without
        // a second mapping.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single pending bit; hasPendingBindings stays true until executeBindings
                // resets it to 0.
                mDirtyFlags = 0x1L;
        }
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
        // Returns true for any id and keeps nothing, as the class has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, because the base constructor was given 0 observed fields, so there is no field
        // id to react to.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; nothing is written to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
