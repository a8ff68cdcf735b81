/*
 * Holds typed references to the five views of the user_item_sign_view layout and provides static
 * factories that either inflate that layout or attach to an already inflated view tree. The
 * overloads without a component argument pass DataBindingUtil's default component. The concrete
 * binding object comes from ViewDataBinding's internal inflate and bind paths, which look the
 * binding up by the layout id.
 */
package com.jaldavan.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.R;

public abstract class UserItemSignViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView buddleIcon;

  @NonNull
  public final TextView itemCoinTextview;

  @NonNull
  public final TextView itemDaysTitle;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView tomorrowMarkIcon;

  /**
   * Stores each view argument in the field of the same name, so a subclass must pass the views in
   * exactly this parameter order. _localFieldCount tells the base class how many observable fields
   * it has to track.
   */
  protected UserItemSignViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buddleIcon, TextView itemCoinTextview, TextView itemDaysTitle,
      RelativeLayout itemLayout, ImageView tomorrowMarkIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buddleIcon = buddleIcon;
    this.itemCoinTextview = itemCoinTextview;
    this.itemDaysTitle = itemDaysTitle;
    this.itemLayout = itemLayout;
    this.tomorrowMarkIcon = tomorrowMarkIcon;
  }

  @NonNull
  public static UserItemSignViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component, so both overloads inflate
    // the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserItemSignViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses LayoutInflater rules for root and attachToRoot: with attachToRoot false, root only
    // supplies layout params and the item is returned detached.
    return ViewDataBinding.<UserItemSignViewBinding>inflateInternal(inflater, R.layout.user_item_sign_view, root, attachToRoot, component);
  }

  @NonNull
  public static UserItemSignViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserItemSignViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false means the returned view has no parent and no parent-derived layout
    // params, so the caller must add it to a container.
    return ViewDataBinding.<UserItemSignViewBinding>inflateInternal(inflater, R.layout.user_item_sign_view, null, false, component);
  }

  public static UserItemSignViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserItemSignViewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a user_item_sign_view inflation, because the result of the
    // layout-id lookup is cast straight to this type.
    return (UserItemSignViewBinding)bind(component, view, R.layout.user_item_sign_view);
  }
}
