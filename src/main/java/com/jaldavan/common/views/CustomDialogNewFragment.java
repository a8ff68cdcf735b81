/*
 * Builder-style setters store a layout, a listener, a dim amount, a tag and an outside-cancel
 * flag, and show() hands the stored manager and tag to DialogFragment.show. When the view is
 * created, onCreateView inflates the layout and passes its root to ViewListener.bindView. onStart
 * then sizes the dialog window to wrap its content over a transparent background, dimmed by the
 * stored amount. The layout id, dim amount, tag and flag go into the saved-state bundle and are
 * read back in onCreate; the manager and the listener are not written to the bundle.
 */
package com.jaldavan.common.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog built from a layout: the caller sets the layout, binds its views in ViewListener and shows
 * it on a fragment manager.
 */
public class CustomDialogNewFragment extends DialogFragment {

    /**
     * Only show() reads this, so setFragmentManager must be called before show().
     */
    private FragmentManager mFragmentManager;
    private ViewListener mViewListener;
    @LayoutRes
    private int mLayoutRes;
    /**
     * onStart writes this into the window's dimAmount; at 0.5 the content behind the dialog is
     * half darkened unless setDimAmount changes it.
     */
    private float mDimAmount = 0.5f;
    private String mTag = "CustomDialogNewFragment";
    /**
     * Only onCreateView reads this, so changing it after the view exists has no effect until the
     * view is created again.
     */
    private boolean mCancelOutside = true;

    public CustomDialogNewFragment setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
        return this;
    }

    public CustomDialogNewFragment setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public CustomDialogNewFragment setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public CustomDialogNewFragment setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public CustomDialogNewFragment setTag(String tag) {
        mTag = tag;
        return this;
    }

    public CustomDialogNewFragment setCancelOutside(boolean cancelOutside) {
        mCancelOutside = cancelOutside;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is being recreated; each getter falls back
        // to the current field value when its key is absent.
        if (savedInstanceState != null) {
            mLayoutRes = savedInstanceState.getInt("layout_res", mLayoutRes);
            mDimAmount = savedInstanceState.getFloat("dim_amount", mDimAmount);
            mTag = savedInstanceState.getString("tag", mTag);
            mCancelOutside = savedInstanceState.getBoolean("cancel_outside", mCancelOutside);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layout_res", mLayoutRes);
        outState.putFloat("dim_amount", mDimAmount);
        outState.putString("tag", mTag);
        outState.putBoolean("cancel_outside", mCancelOutside);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateView; getDialog() is null when the fragment is not shown as a
        // dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(mCancelOutside);
        }
        // Passing the container with attachToRoot false keeps the layout root's parameters, and
        // the fragment adds the view itself.
        View view = inflater.inflate(mLayoutRes, container, false);
        if (mViewListener != null) {
            mViewListener.bindView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window's attributes are set here because the dialog window exists by now. The
        // transparent background lets the layout's own shape show, and WRAP_CONTENT on both sides
        // sizes the window to the inflated layout.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = mDimAmount;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // dimAmount only darkens what lies behind the window while FLAG_DIM_BEHIND is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public CustomDialogNewFragment show() {
        show(mFragmentManager, mTag);
        return this;
    }

    /**
     * Unlike dismiss(), this does not throw when it is called after the host's state has been
     * saved.
     */
    public void dismissDialogFragment() {
        dismissAllowingStateLoss();
    }

    public interface ViewListener {
        void bindView(View view);
    }
}
