/*
 * Produces a binding for the user_fragment_layout layout, either by inflating it or by wrapping a
 * view that already exists, and exposes no child views as fields. Each overload without a
 * component argument fetches the default binding component and delegates to its deprecated
 * counterpart. That counterpart passes this layout id to the base ViewDataBinding helpers.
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
 * Binding for R.layout.user_fragment_layout (no view is looked up).
 */
public abstract class UserFragmentLayoutBinding extends ViewDataBinding {
  /**
   * Only a subclass can call this; the local field count goes to the base class unchanged.
   */
  protected UserFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller's parent and attach flag reach inflateInternal unchanged; only the component is
    // filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserFragmentLayoutBinding>inflateInternal(inflater, R.layout.user_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns the root view detached, and LayoutInflater
    // then ignores the layout parameters declared on that root.
    return ViewDataBinding.<UserFragmentLayoutBinding>inflateInternal(inflater, R.layout.user_fragment_layout, null, false, component);
  }

  public static UserFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for this view and layout id; the cast
    // narrows it to this type.
    return (UserFragmentLayoutBinding)bind(component, view, R.layout.user_fragment_layout);
  }
}
