package com.jaldavan.base.activity;

import androidx.databinding.ViewDataBinding;

import com.jaldavan.base.viewmodel.IMvvmBaseViewModel;

/**
 * The data-bound base the user pages build on (the same contract as MvvmBaseActivity; the view model
 * may be null for pages without data).
 */
public abstract class MvvmBaseNewActivitity<V extends ViewDataBinding, VM extends IMvvmBaseViewModel>
        extends MvvmBaseActivity<V, VM> {
}
