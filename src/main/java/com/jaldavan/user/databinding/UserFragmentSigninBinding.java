/*
 * Produces a binding for the user_fragment_signin layout and exposes three of its views as public
 * final fields: two text views and an SVGA image view. The concrete subclass finds the views and
 * passes them to the protected constructor, which only stores them. The static inflate and bind
 * overloads route through the base ViewDataBinding helpers with this layout id. Those without a
 * component argument first fetch the default binding component.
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
 * Binding for R.layout.user_fragment_signin, the older sign-in dialog.
 */
public abstract class UserFragmentSigninBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView signgleReceiveBtn;

  @NonNull
  public final com.opensource.svgaplayer.SVGAImageView svgaImg;

  @NonNull
  public final android.widget.TextView twiceReceiveBtn;

  /**
   * Parameter order is signgleReceiveBtn, svgaImg, twiceReceiveBtn, and the subclass must follow
   * that order when it unpacks its bindings array.
   */
  protected UserFragmentSigninBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView signgleReceiveBtn, com.opensource.svgaplayer.SVGAImageView svgaImg, android.widget.TextView twiceReceiveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signgleReceiveBtn = signgleReceiveBtn;
    this.svgaImg = svgaImg;
    this.twiceReceiveBtn = twiceReceiveBtn;
  }

  @NonNull
  public static UserFragmentSigninBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the default component is supplied; the parent and the attach flag are passed through as
    // given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFragmentSigninBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects what is inflated; the type argument only types the result.
    return ViewDataBinding.<UserFragmentSigninBinding>inflateInternal(inflater, R.layout.user_fragment_signin, root, attachToRoot, component);
  }

  @NonNull
  public static UserFragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFragmentSigninBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is inflated without a parent and never attached, so its declared layout parameters
    // are not applied.
    return ViewDataBinding.<UserFragmentSigninBinding>inflateInternal(inflater, R.layout.user_fragment_signin, null, false, component);
  }

  public static UserFragmentSigninBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserFragmentSigninBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind yields a general binding for this view and layout id, and the cast narrows it
    // to this type.
    return (UserFragmentSigninBinding)bind(component, view, R.layout.user_fragment_signin);
  }
}
