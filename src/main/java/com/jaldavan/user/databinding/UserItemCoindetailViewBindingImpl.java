/*
 * Binds one row: a RelativeLayout root and three text views whose texts come from the description,
 * title and creat_time fields of a GlodCoinItemViewModel. setViewModel, or setVariable with the
 * viewModel id, stores the model and sets dirty bit 0x1, while invalidateAll sets bit 0x2. Either
 * bit makes the next executeBindings copy all three strings into the views. Flags are read and
 * cleared under this object's lock, and the views are written only after the lock is released.
 */
package com.jaldavan.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.R;

public class UserItemCoindetailViewBindingImpl extends UserItemCoindetailViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id table is null although three child views are bound. mapBindings finds them
        // through the binding tags the layout puts on views with expressions, not through their
        // ids.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public UserItemCoindetailViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three text views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserItemCoindetailViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes itemCoindetailDesc, bindings[3] itemCoindetailTime and bindings[2]
        // itemCoindetailTitle, in the parent's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each text view's binding tag is cleared once mapBindings has read it, as the root's tag
        // was.
        this.itemCoindetailDesc.setTag(null);
        this.itemCoindetailTime.setTag(null);
        this.itemCoindetailTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind and is distinct from the 0x1 that setViewModel sets;
                // executeBindings tests both.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only the viewModel id is accepted, and any other id returns false. A value of another
        // type makes the cast throw ClassCastException.
        if (com.jaldavan.user.BR.viewModel == variableId) {
            setViewModel((com.jaldavan.user.glodcoin.bean.GlodCoinItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.jaldavan.user.glodcoin.bean.GlodCoinItemViewModel viewModel) {
        // The field is written before the flag, so the rebind that follows reads the new model.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn that its viewModel variable changed before the rebind is
        // requested.
        notifyPropertyChanged(com.jaldavan.user.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String descriptionValue = null;
        java.lang.String titleValue = null;
        java.lang.String creatTimeValue = null;
        // Read once into a local, so all three strings come from the same model even if
        // setViewModel runs meanwhile.
        com.jaldavan.user.glodcoin.bean.GlodCoinItemViewModel viewModel = mViewModel;

        // Mask 0x3 covers both bits. After construction the flags are 0x2, and 0x2 & 0x3 = 2, so
        // the texts are set. After setViewModel on a clean binding the flags are 0x1, which also
        // passes. With a null model the three strings stay null and each view is given null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    descriptionValue = viewModel.description;
                    titleValue = viewModel.title;
                    creatTimeValue = viewModel.creat_time;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The three setText calls run outside the lock, using the values copied above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemCoindetailDesc, descriptionValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemCoindetailTime, creatTimeValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemCoindetailTitle, titleValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
