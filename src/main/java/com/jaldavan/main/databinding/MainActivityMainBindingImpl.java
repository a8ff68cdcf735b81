/*
 * Binds the main screen layout and keeps the included poster binding in step with it. The
 * constructor maps five view slots, hands slots 0 to 3 to the parent's fields and registers
 * mainPoster as a contained binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass on to mainPoster, so the poster is rebound together with this screen;
 * onFieldChange turns a change reported for local field 0 into dirty bit 0x1.
 */
package com.jaldavan.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.jaldavan.main.R;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class MainActivityMainBindingImpl extends MainActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the included main_poster_layout (a direct child of the root).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The first index is the slot of the parent view holding the include, here the root at
        // bindings[0]; the second array gives the slot the poster binding fills.
        sIncludes.setIncludes(0,
            new String[] {"main_poster_layout"},
            new int[] {1},
            new int[] {R.layout.main_poster_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_content_view, 2);
        sViewsWithIds.put(R.id.bottom_view, 3);
        // Slot 4 is filled by mapBindings but not passed to the super constructor, so it has no
        // field.
        sViewsWithIds.put(R.id.letv_coin_timer_layout, 4);
    }

    public MainActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MainActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: mainPoster is observed field 0. The casts follow the
        // slot numbers in the static tables, so changing one needs the other changed too.
        super(bindingComponent, root, 1
            , (PageNavigationView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (ViewPager) bindings[2]
            , (MainPosterLayoutBinding) bindings[1]
            );
        this.clMainView.setTag(null);
        setContainedBinding(this.mainPoster);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Marks the poster dirty as well, so one call rebinds both layouts.
        mainPoster.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mainPoster.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainPoster.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainPoster((MainPosterLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainPoster(MainPosterLayoutBinding mainPoster, int fieldId) {
        if (fieldId == com.jaldavan.main.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the poster's pending bindings right away instead of waiting for its own scheduled
        // rebind.
        executeBindingsOn(mainPoster);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainPoster
        flag 1 (0x2L): null
    flag mapping end*/
}
