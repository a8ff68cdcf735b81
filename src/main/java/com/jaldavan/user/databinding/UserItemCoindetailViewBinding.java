/*
 * Produces a binding for the user_item_coindetail_view layout that exposes three text views and
 * one bindable GlodCoinItemViewModel variable. The variable's setter is abstract, so the concrete
 * subclass records the change and schedules the texts to be rebound. getViewModel returns whatever
 * that setter last stored, or null before any call. The static inflate and bind overloads pass
 * this layout id to the base ViewDataBinding helpers and supply the default component when none is
 * given.
 */
package com.jaldavan.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.Bindable;

import com.jaldavan.user.R;
import com.jaldavan.user.glodcoin.bean.GlodCoinItemViewModel;

/**
 * Binding for R.layout.user_item_coindetail_view, one coin/cash record; the variable viewModel fills its texts.
 */
public abstract class UserItemCoindetailViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView itemCoindetailDesc;

  @NonNull
  public final android.widget.TextView itemCoindetailTime;

  @NonNull
  public final android.widget.TextView itemCoindetailTitle;

  @Bindable
  protected GlodCoinItemViewModel mViewModel;

  /**
   * Parameters arrive as desc, time, title, and the subclass must keep that order when it unpacks
   * its bindings array.
   */
  protected UserItemCoindetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemCoindetailDesc, android.widget.TextView itemCoindetailTime, android.widget.TextView itemCoindetailTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCoindetailDesc = itemCoindetailDesc;
    this.itemCoindetailTime = itemCoindetailTime;
    this.itemCoindetailTitle = itemCoindetailTitle;
  }

  /**
   * The subclass version stores the value, marks it dirty and requests a rebind, so the texts
   * change on the next pass rather than at once.
   */
  public abstract void setViewModel(@Nullable GlodCoinItemViewModel viewModel);

  @Nullable
  public GlodCoinItemViewModel getViewModel() {
    // Null until a view model has been set, and again after setViewModel(null).
    return mViewModel;
  }

  @NonNull
  public static UserItemCoindetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserItemCoindetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserItemCoindetailViewBinding>inflateInternal(inflater, R.layout.user_item_coindetail_view, root, attachToRoot, component);
  }

  @NonNull
  public static UserItemCoindetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserItemCoindetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Parentless, unattached inflation: the root comes back detached, without its declared layout
    // parameters.
    return ViewDataBinding.<UserItemCoindetailViewBinding>inflateInternal(inflater, R.layout.user_item_coindetail_view, null, false, component);
  }

  public static UserItemCoindetailViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserItemCoindetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding that the base bind returns for this view and layout id.
    return (UserItemCoindetailViewBinding)bind(component, view, R.layout.user_item_coindetail_view);
  }
}
