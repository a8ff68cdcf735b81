/*
 * Produces a binding for the user_fragment_signin_new layout and exposes six of its views as
 * public final fields: an image view, four text views and a RecyclerView. The concrete subclass
 * locates the views and hands them to the protected constructor, which stores each one once. The
 * inflate and bind overloads pass this layout id to the base ViewDataBinding helpers. They supply
 * the default binding component when the caller gives none.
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
 * Binding for R.layout.user_fragment_signin_new, the sign-in calendar dialog.
 */
public abstract class UserFragmentSigninNewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView signCloseImgview;

  @NonNull
  public final android.widget.TextView signCoincount;

  @NonNull
  public final android.widget.TextView signDays;

  /**
   * Handed over exactly as found; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView signRecycleview;

  @NonNull
  public final android.widget.TextView signTip1;

  @NonNull
  public final android.widget.TextView twiceReceiveBtn;

  /**
   * Parameters run in field-name order, from signCloseImgview to twiceReceiveBtn. The subclass
   * must pass its slots in this order, whatever their slot numbers are.
   */
  protected UserFragmentSigninNewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView signCloseImgview, android.widget.TextView signCoincount, android.widget.TextView signDays, androidx.recyclerview.widget.RecyclerView signRecycleview, android.widget.TextView signTip1, android.widget.TextView twiceReceiveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signCloseImgview = signCloseImgview;
    this.signCoincount = signCoincount;
    this.signDays = signDays;
    this.signRecycleview = signRecycleview;
    this.signTip1 = signTip1;
    this.twiceReceiveBtn = twiceReceiveBtn;
  }

  @NonNull
  public static UserFragmentSigninNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFragmentSigninNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides what is inflated; the type argument only types the returned binding.
    return ViewDataBinding.<UserFragmentSigninNewBinding>inflateInternal(inflater, R.layout.user_fragment_signin_new, root, attachToRoot, component);
  }

  @NonNull
  public static UserFragmentSigninNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserFragmentSigninNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation: no parent is used and the root is not attached, so its declared layout
    // parameters are dropped.
    return ViewDataBinding.<UserFragmentSigninNewBinding>inflateInternal(inflater, R.layout.user_fragment_signin_new, null, false, component);
  }

  public static UserFragmentSigninNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserFragmentSigninNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general binding for this view and layout id, cast here to this type.
    return (UserFragmentSigninNewBinding)bind(component, view, R.layout.user_fragment_signin_new);
  }
}
