/*
 * Produces a binding for the user_item_cash_amout_view layout and exposes three of its views as
 * public final fields: two text views and an image view. The concrete subclass locates them and
 * passes them to the protected constructor, which stores them unchanged. The static inflate and
 * bind overloads forward this layout id to the base ViewDataBinding helpers. They fetch the
 * default binding component when the caller supplies none.
 */
package com.jaldavan.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.R;

/**
 * Binding for R.layout.user_item_cash_amout_view, one withdrawal package of the grid.
 */
public abstract class UserItemCashAmoutViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView itemCashTitle;

  @NonNull
  public final android.widget.ImageView markIcon;

  @NonNull
  public final android.widget.TextView newUserIcon;

  /**
   * Parameter order is itemCashTitle, markIcon, newUserIcon, and the subclass must pass its views
   * in that order.
   */
  protected UserItemCashAmoutViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemCashTitle, android.widget.ImageView markIcon, android.widget.TextView newUserIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCashTitle = itemCashTitle;
    this.markIcon = markIcon;
    this.newUserIcon = newUserIcon;
  }

  @NonNull
  public static UserItemCashAmoutViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; the parent and attach flag go through untouched.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserItemCashAmoutViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses what is inflated; the type argument only types the result.
    return ViewDataBinding.<UserItemCashAmoutViewBinding>inflateInternal(inflater, R.layout.user_item_cash_amout_view, root, attachToRoot, component);
  }

  @NonNull
  public static UserItemCashAmoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserItemCashAmoutViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root comes back detached and its
    // declared layout parameters are ignored.
    return ViewDataBinding.<UserItemCashAmoutViewBinding>inflateInternal(inflater, R.layout.user_item_cash_amout_view, null, false, component);
  }

  public static UserItemCashAmoutViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserItemCashAmoutViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The general binding that the base bind produces for this view and layout id is narrowed to
    // this type by the cast.
    return (UserItemCashAmoutViewBinding)bind(component, view, R.layout.user_item_cash_amout_view);
  }
}
