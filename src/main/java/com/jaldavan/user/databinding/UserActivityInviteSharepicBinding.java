/*
 * Gives typed access to the invite-card screen layout. Each inflate overload builds
 * R.layout.user_activity_invite_sharepic and returns the binding with its two views already
 * resolved, while bind wraps a view tree that was inflated elsewhere. This abstract class only
 * holds the view references. The Impl subclass finds those views when the data binding runtime
 * builds it through inflateInternal or bind. Overloads that take no component pass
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
 * Binding for R.layout.user_activity_invite_sharepic: the invite cards, one a page, swiped sideways.
 */
public abstract class UserActivityInviteSharepicBinding extends ViewDataBinding {
  /**
   * The binding only holds this reference and sets no adapter or layout manager on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView sharepicPager;

  @NonNull
  public final com.hjq.bar.TitleBar titleBar;

  protected UserActivityInviteSharepicBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView sharepicPager, com.hjq.bar.TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sharepicPager = sharepicPager;
    this.titleBar = titleBar;
  }

  @NonNull
  public static UserActivityInviteSharepicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityInviteSharepicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view comes back unattached, but root still supplies the layout
    // params for its top element.
    return ViewDataBinding.<UserActivityInviteSharepicBinding>inflateInternal(inflater, R.layout.user_activity_invite_sharepic, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityInviteSharepicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityInviteSharepicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the top element's layout_ attributes have nothing to resolve against
    // until the caller adds it to one.
    return ViewDataBinding.<UserActivityInviteSharepicBinding>inflateInternal(inflater, R.layout.user_activity_invite_sharepic, null, false, component);
  }

  /**
   * The view must be the root of an already inflated user_activity_invite_sharepic layout, and the
   * result is cast to this type.
   */
  public static UserActivityInviteSharepicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityInviteSharepicBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserActivityInviteSharepicBinding)bind(component, view, R.layout.user_activity_invite_sharepic);
  }
}
