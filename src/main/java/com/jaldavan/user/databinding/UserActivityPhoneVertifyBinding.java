/*
 * Gives typed access to the phone-number step layout. inflate builds
 * R.layout.user_activity_phone_vertify and returns the binding with its three views resolved, and
 * bind wraps a tree inflated elsewhere. This class holds only view references. The Impl subclass
 * finds them when the data binding runtime builds it through inflateInternal or bind, and
 * overloads without a component use DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.user_activity_phone_vertify, step 1 of phone verification: the number.
 */
public abstract class UserActivityPhoneVertifyBinding extends ViewDataBinding {
  /**
   * The layout binds no variable to this field, so its text is read straight from the view.
   */
  @NonNull
  public final android.widget.EditText etPhonenum;

  @NonNull
  public final com.hjq.bar.TitleBar titleBar;

  /**
   * This is a plain TextView used as the start control, and no click handling is attached here.
   */
  @NonNull
  public final android.widget.TextView vertifyStartBtn;

  protected UserActivityPhoneVertifyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText etPhonenum, com.hjq.bar.TitleBar titleBar, android.widget.TextView vertifyStartBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhonenum = etPhonenum;
    this.titleBar = titleBar;
    this.vertifyStartBtn = vertifyStartBtn;
  }

  @NonNull
  public static UserActivityPhoneVertifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityPhoneVertifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false leaves the view unattached, but root still gives its top element layout
    // params.
    return ViewDataBinding.<UserActivityPhoneVertifyBinding>inflateInternal(inflater, R.layout.user_activity_phone_vertify, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityPhoneVertifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityPhoneVertifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<UserActivityPhoneVertifyBinding>inflateInternal(inflater, R.layout.user_activity_phone_vertify, null, false, component);
  }

  public static UserActivityPhoneVertifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityPhoneVertifyBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserActivityPhoneVertifyBinding)bind(component, view, R.layout.user_activity_phone_vertify);
  }
}
