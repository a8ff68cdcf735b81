/*
 * Holds direct, final references to the views of the user_activity_cash layout, so callers can
 * reach each one without looking it up by id. The static inflate and bind methods all funnel into
 * ViewDataBinding with that layout's resource id. The library then builds the concrete subclass,
 * which maps the views and hands them to the protected constructor in its parameter order. The
 * inflate overloads with two and four arguments, and the one-argument bind, supply
 * DataBindingUtil's default component to their deprecated counterparts.
 */
package com.jaldavan.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavan.common.views.CountDownTextView;
import com.jaldavan.common.views.vertifyEditText.VerifyEditText;
import com.jaldavan.user.R;
import com.hjq.bar.TitleBar;

public abstract class UserActivityCashBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView amountsRecycleview;

  @NonNull
  public final TextView bindPhoneNum;

  @NonNull
  public final AppCompatCheckBox cashCheckbox;

  @NonNull
  public final LinearLayout cashCountLayout;

  @NonNull
  public final TextView cashInfoBtn;

  @NonNull
  public final TextView cashOutConfirmBtn;

  @NonNull
  public final CountDownTextView cashSendvcodeBtn;

  @NonNull
  public final TextView cashTip1;

  @NonNull
  public final TextView coindetailCountTextview;

  @NonNull
  public final LinearLayout coindetailLayoutBanner;

  @NonNull
  public final TextView coindetailTip1Textview;

  @NonNull
  public final TextView coindetailTip2Textview;

  @NonNull
  public final TextView coindetailTip4Textview;

  @NonNull
  public final RelativeLayout coindetailTopLayout;

  @NonNull
  public final LinearLayout contentScrollview;

  /**
   * Typed as a plain View because it is an included layout; it gets no binding of its own, so its
   * children have to be looked up on this view.
   */
  @NonNull
  public final View includeAmountsLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LinearLayout totalCashCountLayout;

  @NonNull
  public final TextView totalWithdrawTextview;

  @NonNull
  public final VerifyEditText vertifyInputNew;

  @NonNull
  public final Button wxFriendsBtn;

  @NonNull
  public final ImageView wxavatar;

  @NonNull
  public final TextView wxnickname;

  @NonNull
  public final TextView wxnicknameText;

  /**
   * Parameters follow the field order, which is alphabetical rather than the layout's order. The
   * subclass fills them with positional casts from its bindings array, so adding, removing or
   * reordering a parameter must be matched there, or a view lands in the wrong field or fails its
   * cast.
   */
  protected UserActivityCashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView amountsRecycleview, TextView bindPhoneNum, AppCompatCheckBox cashCheckbox,
      LinearLayout cashCountLayout, TextView cashInfoBtn, TextView cashOutConfirmBtn,
      CountDownTextView cashSendvcodeBtn, TextView cashTip1, TextView coindetailCountTextview,
      LinearLayout coindetailLayoutBanner, TextView coindetailTip1Textview,
      TextView coindetailTip2Textview, TextView coindetailTip4Textview,
      RelativeLayout coindetailTopLayout, LinearLayout contentScrollview, View includeAmountsLayout,
      TitleBar titleBar, LinearLayout totalCashCountLayout, TextView totalWithdrawTextview,
      VerifyEditText vertifyInputNew, Button wxFriendsBtn, ImageView wxavatar, TextView wxnickname,
      TextView wxnicknameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountsRecycleview = amountsRecycleview;
    this.bindPhoneNum = bindPhoneNum;
    this.cashCheckbox = cashCheckbox;
    this.cashCountLayout = cashCountLayout;
    this.cashInfoBtn = cashInfoBtn;
    this.cashOutConfirmBtn = cashOutConfirmBtn;
    this.cashSendvcodeBtn = cashSendvcodeBtn;
    this.cashTip1 = cashTip1;
    this.coindetailCountTextview = coindetailCountTextview;
    this.coindetailLayoutBanner = coindetailLayoutBanner;
    this.coindetailTip1Textview = coindetailTip1Textview;
    this.coindetailTip2Textview = coindetailTip2Textview;
    this.coindetailTip4Textview = coindetailTip4Textview;
    this.coindetailTopLayout = coindetailTopLayout;
    this.contentScrollview = contentScrollview;
    this.includeAmountsLayout = includeAmountsLayout;
    this.titleBar = titleBar;
    this.totalCashCountLayout = totalCashCountLayout;
    this.totalWithdrawTextview = totalWithdrawTextview;
    this.vertifyInputNew = vertifyInputNew;
    this.wxFriendsBtn = wxFriendsBtn;
    this.wxavatar = wxavatar;
    this.wxnickname = wxnickname;
    this.wxnicknameText = wxnicknameText;
  }

  @NonNull
  public static UserActivityCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters for the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserActivityCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every factory path ends here or in the bind below, always with R.layout.user_activity_cash,
    // so the binding type and the layout cannot disagree.
    return ViewDataBinding.<UserActivityCashBinding>inflateInternal(inflater, R.layout.user_activity_cash, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityCashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no parent layout parameters until the
    // caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserActivityCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<UserActivityCashBinding>inflateInternal(inflater, R.layout.user_activity_cash, null, false, component);
  }

  /**
   * Takes a view already inflated from user_activity_cash, for example one set as an activity's
   * content, and yields the binding for that view's tree.
   */
  public static UserActivityCashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityCashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id passed in selects this binding class.
    return (UserActivityCashBinding)bind(component, view, R.layout.user_activity_cash);
  }
}
