/*
 * Gives typed access to the login layout. The inflate overloads build R.layout.user_activity_login
 * and return the binding with its four views resolved, and bind wraps a view tree that was already
 * inflated. This class only keeps the view references. The Impl subclass locates them when the
 * data binding runtime constructs it through inflateInternal or bind. Overloads without a
 * component fall back to DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.user_activity_login, the login prompt with the new-user reward tips.
 */
public abstract class UserActivityLoginBinding extends ViewDataBinding {
  /**
   * This is the top element of the layout, so it is the same view as getRoot() rather than one
   * found by id.
   */
  @NonNull
  public final android.widget.RelativeLayout userLoginContainer;

  @NonNull
  public final android.widget.TextView userTip31;

  @NonNull
  public final android.widget.TextView userTip4;

  /**
   * The binding attaches no listener to this button.
   */
  @NonNull
  public final android.widget.Button userWxLogin;

  protected UserActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout userLoginContainer, android.widget.TextView userTip31, android.widget.TextView userTip4, android.widget.Button userWxLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userLoginContainer = userLoginContainer;
    this.userTip31 = userTip31;
    this.userTip4 = userTip4;
    this.userWxLogin = userWxLogin;
  }

  @NonNull
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserActivityLoginBinding>inflateInternal(inflater, R.layout.user_activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the top element's layout_ attributes are not applied until the caller
    // attaches it.
    return ViewDataBinding.<UserActivityLoginBinding>inflateInternal(inflater, R.layout.user_activity_login, null, false, component);
  }

  public static UserActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserActivityLoginBinding)bind(component, view, R.layout.user_activity_login);
  }
}
