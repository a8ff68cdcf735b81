/*
 * Gives typed access to the ore-detail layout. inflate builds R.layout.user_activity_stone_detail
 * and returns the binding with its seven views resolved, and bind wraps a tree inflated elsewhere.
 * Besides the title bar, a back image and two text views, it exposes a SmartRefreshLayout, a
 * RecyclerView and a PublicLoadLayout, and the binding wires none of them to each other. The Impl
 * subclass finds the views when the data binding runtime builds it. Overloads without a component
 * use DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.user_activity_stone_detail: ore balance and its history.
 */
public abstract class UserActivityStoneDetailBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView coindetailRecycleview;

  /**
   * Pull-to-refresh container. Refresh and load-more listeners must be set by the caller, since
   * nothing here sets them.
   */
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

  /**
   * A back image separate from the title bar, which gets no click handler from this binding.
   */
  @NonNull
  public final android.widget.ImageView stoneIvBack;

  @NonNull
  public final com.letv.android.client.commonlib.view.PublicLoadLayout stonePublicLoadLayout;

  /**
   * stoneetailNum and stoneetailTotleNum are two distinct TextViews. The layout binds no values,
   * so each one is set through its own setText.
   */
  @NonNull
  public final android.widget.TextView stoneetailNum;

  @NonNull
  public final android.widget.TextView stoneetailTotleNum;

  @NonNull
  public final com.hjq.bar.TitleBar titleBar;

  protected UserActivityStoneDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView coindetailRecycleview, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, android.widget.ImageView stoneIvBack, com.letv.android.client.commonlib.view.PublicLoadLayout stonePublicLoadLayout, android.widget.TextView stoneetailNum, android.widget.TextView stoneetailTotleNum, com.hjq.bar.TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coindetailRecycleview = coindetailRecycleview;
    this.refreshLayout = refreshLayout;
    this.stoneIvBack = stoneIvBack;
    this.stonePublicLoadLayout = stonePublicLoadLayout;
    this.stoneetailNum = stoneetailNum;
    this.stoneetailTotleNum = stoneetailTotleNum;
    this.titleBar = titleBar;
  }

  @NonNull
  public static UserActivityStoneDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityStoneDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserActivityStoneDetailBinding>inflateInternal(inflater, R.layout.user_activity_stone_detail, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityStoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityStoneDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the top element's layout_ attributes wait until the caller attaches
    // it.
    return ViewDataBinding.<UserActivityStoneDetailBinding>inflateInternal(inflater, R.layout.user_activity_stone_detail, null, false, component);
  }

  public static UserActivityStoneDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityStoneDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserActivityStoneDetailBinding)bind(component, view, R.layout.user_activity_stone_detail);
  }
}
