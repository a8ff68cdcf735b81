/*
 * A data-binding class for the guide layout that binds no views, so it only forwards to
 * ViewDataBinding. Every inflate overload ends in inflateInternal with this layout id, and bind
 * ends in the base class's bind. When the caller gives no component, DataBindingUtil's default
 * component is used. The class is abstract, so its instances come from the binding framework's
 * implementation.
 */
package com.jaldavan.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.main.R;

/**
 * Binding for R.layout.main_activity_guide. The layout has no views to bind.
 */
public abstract class MainActivityGuideBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observable fields the binding tracks, passed straight to the
   * base class.
   */
  protected MainActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<MainActivityGuideBinding>inflateInternal(inflater, R.layout.main_activity_guide, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and nothing is attached, so the inflated root gets no layout parameters
    // from a parent.
    return ViewDataBinding.<MainActivityGuideBinding>inflateInternal(inflater, R.layout.main_activity_guide, null, false, component);
  }

  public static MainActivityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind looks up the binding for this layout id and view, and the cast narrows the
    // result to this type.
    return (MainActivityGuideBinding)bind(component, view, R.layout.main_activity_guide);
  }
}
