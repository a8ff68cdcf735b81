/*
 * Holds final references to the two views of the user_activity_common_login layout, a container
 * and a button. Its static inflate and bind methods all pass that layout's resource id to
 * ViewDataBinding, filling in DataBindingUtil's default component when none is given. The library
 * creates the subclass that fills the protected constructor.
 */
package com.jaldavan.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.R;

public abstract class UserActivityCommonLoginBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout userCloginContainer;

  @NonNull
  public final Button userWxClogin;

  /**
   * The container comes before the button in the argument list, the same as the field order; the
   * base call registers the root and the count of observed fields.
   */
  protected UserActivityCommonLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout userCloginContainer, Button userWxClogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userCloginContainer = userCloginContainer;
    this.userWxClogin = userWxClogin;
  }

  @NonNull
  public static UserActivityCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserActivityCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserActivityCommonLoginBinding>inflateInternal(inflater, R.layout.user_activity_common_login, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityCommonLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserActivityCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the layout's root starts with no parent layout parameters.
    return ViewDataBinding.<UserActivityCommonLoginBinding>inflateInternal(inflater, R.layout.user_activity_common_login, null, false, component);
  }

  public static UserActivityCommonLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityCommonLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be one inflated from user_activity_common_login for the layout id to select
    // this binding type.
    return (UserActivityCommonLoginBinding)bind(component, view, R.layout.user_activity_common_login);
  }
}
