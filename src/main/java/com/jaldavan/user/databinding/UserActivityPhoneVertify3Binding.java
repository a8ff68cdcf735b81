/*
 * Gives typed access to the done-page layout. inflate builds R.layout.user_activity_phone_vertify3
 * and returns the binding with its three views resolved, and bind wraps a tree that was inflated
 * elsewhere. Only view references live here. The Impl subclass locates them when the data binding
 * runtime builds it through inflateInternal or bind, and overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.user_activity_phone_vertify3, the done page (also the withdrawal success page).
 */
public abstract class UserActivityPhoneVertify3Binding extends ViewDataBinding {
  /**
   * The layout binds no expression to this view, so it shows whatever the XML or the last setText
   * call gave it.
   */
  @NonNull
  public final android.widget.TextView successTip;

  @NonNull
  public final com.hjq.bar.TitleBar titleBar;

  /**
   * This is a plain TextView used as the action control, and this binding attaches no listener to
   * it.
   */
  @NonNull
  public final android.widget.TextView vertifyDoneBtn;

  protected UserActivityPhoneVertify3Binding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView successTip, com.hjq.bar.TitleBar titleBar, android.widget.TextView vertifyDoneBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.successTip = successTip;
    this.titleBar = titleBar;
    this.vertifyDoneBtn = vertifyDoneBtn;
  }

  @NonNull
  public static UserActivityPhoneVertify3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityPhoneVertify3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserActivityPhoneVertify3Binding>inflateInternal(inflater, R.layout.user_activity_phone_vertify3, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityPhoneVertify3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityPhoneVertify3Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the top element's layout_ attributes take effect only once the
    // caller adds it to a parent.
    return ViewDataBinding.<UserActivityPhoneVertify3Binding>inflateInternal(inflater, R.layout.user_activity_phone_vertify3, null, false, component);
  }

  public static UserActivityPhoneVertify3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityPhoneVertify3Binding bind(@NonNull View view, @Nullable Object component) {
    return (UserActivityPhoneVertify3Binding)bind(component, view, R.layout.user_activity_phone_vertify3);
  }
}
