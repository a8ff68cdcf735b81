/*
 * Gives typed access to the SMS-code step layout. inflate builds
 * R.layout.user_activity_phone_vertify2 and returns the binding with its five views already
 * resolved, and bind wraps a tree that was inflated elsewhere. This class only holds the
 * references, including two custom widgets from the common views package. The Impl subclass finds
 * them when the data binding runtime constructs it through inflateInternal or bind. Overloads
 * without a component use DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.user_activity_phone_vertify2, step 2 of phone verification: the SMS code.
 */
public abstract class UserActivityPhoneVertify2Binding extends ViewDataBinding {
  /**
   * This is a plain TextView, not a Button, and the binding attaches no click handling to it.
   */
  @NonNull
  public final android.widget.TextView coindetailConfirmBtn;

  @NonNull
  public final android.widget.TextView phoneNumTip2;

  /**
   * Custom countdown view. This binding only holds the reference and never starts or stops it.
   */
  @NonNull
  public final com.jaldavan.common.views.CountDownTextView retryCodebtn;

  @NonNull
  public final com.hjq.bar.TitleBar titleBar;

  /**
   * Custom code-entry view. The layout binds no variable to it, so its input is read or cleared
   * through the view itself.
   */
  @NonNull
  public final com.jaldavan.common.views.vertifyEditText.VerifyEditText vertifyInput;

  protected UserActivityPhoneVertify2Binding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView coindetailConfirmBtn, android.widget.TextView phoneNumTip2, com.jaldavan.common.views.CountDownTextView retryCodebtn, com.hjq.bar.TitleBar titleBar, com.jaldavan.common.views.vertifyEditText.VerifyEditText vertifyInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coindetailConfirmBtn = coindetailConfirmBtn;
    this.phoneNumTip2 = phoneNumTip2;
    this.retryCodebtn = retryCodebtn;
    this.titleBar = titleBar;
    this.vertifyInput = vertifyInput;
  }

  @NonNull
  public static UserActivityPhoneVertify2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityPhoneVertify2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false returns the view unattached, while root still supplies its layout params.
    return ViewDataBinding.<UserActivityPhoneVertify2Binding>inflateInternal(inflater, R.layout.user_activity_phone_vertify2, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityPhoneVertify2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityPhoneVertify2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<UserActivityPhoneVertify2Binding>inflateInternal(inflater, R.layout.user_activity_phone_vertify2, null, false, component);
  }

  public static UserActivityPhoneVertify2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityPhoneVertify2Binding bind(@NonNull View view, @Nullable Object component) {
    return (UserActivityPhoneVertify2Binding)bind(component, view, R.layout.user_activity_phone_vertify2);
  }
}
