/*
 * Exposes final references to the views of the user_activity_coindetail layout, among them a
 * refresh container, a list and a load-state view, so calling code can drive them directly. Every
 * static inflate and bind method routes to ViewDataBinding with that one layout resource id. The
 * library supplies the subclass that finds the views and passes them to the protected constructor.
 * The overloads without a component fill in DataBindingUtil's default one.
 */
package com.jaldavan.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavan.user.R;
import com.hjq.bar.TitleBar;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class UserActivityCoindetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView coindetailConfirmBtn;

  @NonNull
  public final LinearLayout coindetailCountLayout;

  @NonNull
  public final TextView coindetailCountTextview;

  @NonNull
  public final ImageView coindetailIvBack;

  @NonNull
  public final LinearLayout coindetailLayout1;

  /**
   * Held as its concrete type, so its own methods can be called without a cast.
   */
  @NonNull
  public final PublicLoadLayout coindetailPublicLoadLayout;

  @NonNull
  public final RecyclerView coindetailRecycleview;

  @NonNull
  public final TextView coindetailTip1Textview;

  @NonNull
  public final TextView coindetailTip2Textview;

  @NonNull
  public final TextView coindetailTip3Textview;

  @NonNull
  public final TextView coindetailTip4Textview;

  @NonNull
  public final RelativeLayout coindetailTopLayout;

  @NonNull
  public final TextView coindetailTvTitle;

  @NonNull
  public final TextView coindetailUnitTextview;

  /**
   * Declared as SmartRefreshLayout rather than a generic view, so refresh and load-more listeners
   * can be set on it directly.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Argument order is the alphabetical field order. The subclass fills it with positional casts
   * from its bindings array, so any change here must be mirrored there to keep each view in its
   * own field.
   */
  protected UserActivityCoindetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView coindetailConfirmBtn, LinearLayout coindetailCountLayout,
      TextView coindetailCountTextview, ImageView coindetailIvBack, LinearLayout coindetailLayout1,
      PublicLoadLayout coindetailPublicLoadLayout, RecyclerView coindetailRecycleview,
      TextView coindetailTip1Textview, TextView coindetailTip2Textview,
      TextView coindetailTip3Textview, TextView coindetailTip4Textview,
      RelativeLayout coindetailTopLayout, TextView coindetailTvTitle,
      TextView coindetailUnitTextview, SmartRefreshLayout refreshLayout, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coindetailConfirmBtn = coindetailConfirmBtn;
    this.coindetailCountLayout = coindetailCountLayout;
    this.coindetailCountTextview = coindetailCountTextview;
    this.coindetailIvBack = coindetailIvBack;
    this.coindetailLayout1 = coindetailLayout1;
    this.coindetailPublicLoadLayout = coindetailPublicLoadLayout;
    this.coindetailRecycleview = coindetailRecycleview;
    this.coindetailTip1Textview = coindetailTip1Textview;
    this.coindetailTip2Textview = coindetailTip2Textview;
    this.coindetailTip3Textview = coindetailTip3Textview;
    this.coindetailTip4Textview = coindetailTip4Textview;
    this.coindetailTopLayout = coindetailTopLayout;
    this.coindetailTvTitle = coindetailTvTitle;
    this.coindetailUnitTextview = coindetailUnitTextview;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static UserActivityCoindetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; either way the value returned is this
    // binding, not the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserActivityCoindetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses R.layout.user_activity_coindetail on every path, matching the bind below.
    return ViewDataBinding.<UserActivityCoindetailBinding>inflateInternal(inflater, R.layout.user_activity_coindetail, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityCoindetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout parameters from a container are not applied to the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserActivityCoindetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserActivityCoindetailBinding>inflateInternal(inflater, R.layout.user_activity_coindetail, null, false, component);
  }

  /**
   * Expects a view that was inflated from user_activity_coindetail.
   */
  public static UserActivityCoindetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityCoindetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id decides which binding class is made, and that is what makes this cast hold.
    return (UserActivityCoindetailBinding)bind(component, view, R.layout.user_activity_coindetail);
  }
}
