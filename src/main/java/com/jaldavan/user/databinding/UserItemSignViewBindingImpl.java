/*
 * Concrete binding for the sign item layout. It maps the layout's id'd views into an indexed array
 * and passes them to the parent's final fields. It declares no variables and no expressions, so a
 * binding pass only clears one dirty bit.
 */
package com.jaldavan.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.R;

public class UserItemSignViewBindingImpl extends UserItemSignViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to a slot in the bindings array, and slot 0 is always the layout root.
        // With four ids plus the root, mapBindings needs an array of 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_coin_textview, 1);
        sViewsWithIds.put(R.id.tomorrow_mark_icon, 2);
        sViewsWithIds.put(R.id.buddle_icon, 3);
        sViewsWithIds.put(R.id.item_days_title, 4);
    }

    public UserItemSignViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 equals the root plus the four entries put into sViewsWithIds above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserItemSignViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the id table. buddle_icon was put at 3, so bindings[3] becomes
        // buddleIcon, and the root at slot 0 becomes itemLayout. A local field count of 0 means
        // nothing is observed.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[2]
            );
        // Clears the tag that mapBindings read from the layout root, and setRootTag then stores
        // this binding on the root.
        this.itemLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only flag bit 0 exists in the flag mapping below, so 0x1 marks everything as
                // invalid.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the value is ignored, yet every variableId reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only resets the dirty flags so
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
