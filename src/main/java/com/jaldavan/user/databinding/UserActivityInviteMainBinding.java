/*
 * Gives typed access to the invite screen layout: a TitleBar and nine TextViews. Its inflate
 * variants reach ViewDataBinding.inflateInternal with R.layout.user_activity_invite_main,
 * differing only in parent, attachToRoot and component, and its bind variants map a view already
 * inflated from that layout. The subclass fills every final field once through the protected
 * constructor, so the fields do not change afterwards.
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
 * Binding for R.layout.user_activity_invite_main: invite code, counts and the invite entries.
 */
public abstract class UserActivityInviteMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView inviteTipTextview;

  @NonNull
  public final com.hjq.bar.TitleBar titleBar;

  @NonNull
  public final android.widget.TextView userInviteContact;

  @NonNull
  public final android.widget.TextView userInviteCopybtn;

  @NonNull
  public final android.widget.TextView userInviteFriendCard;

  @NonNull
  public final android.widget.TextView userInviteGradsons;

  @NonNull
  public final android.widget.TextView userInviteRedpackageNum;

  @NonNull
  public final android.widget.TextView userInviteRedpackageTotalnum;

  @NonNull
  public final android.widget.TextView userInviteSons;

  @NonNull
  public final android.widget.TextView userInviteUid;

  /**
   * Parameters come in alphabetical order of field name, not in layout order; the subclass casts
   * each from its own binding slot, so reordering them here needs the same change in the
   * subclass's call.
   */
  protected UserActivityInviteMainBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView inviteTipTextview, com.hjq.bar.TitleBar titleBar, android.widget.TextView userInviteContact, android.widget.TextView userInviteCopybtn, android.widget.TextView userInviteFriendCard, android.widget.TextView userInviteGradsons, android.widget.TextView userInviteRedpackageNum, android.widget.TextView userInviteRedpackageTotalnum, android.widget.TextView userInviteSons, android.widget.TextView userInviteUid) {
    // The subclass passes 0 local fields, as nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteTipTextview = inviteTipTextview;
    this.titleBar = titleBar;
    this.userInviteContact = userInviteContact;
    this.userInviteCopybtn = userInviteCopybtn;
    this.userInviteFriendCard = userInviteFriendCard;
    this.userInviteGradsons = userInviteGradsons;
    this.userInviteRedpackageNum = userInviteRedpackageNum;
    this.userInviteRedpackageTotalnum = userInviteRedpackageTotalnum;
    this.userInviteSons = userInviteSons;
    this.userInviteUid = userInviteUid;
  }

  @NonNull
  public static UserActivityInviteMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which stays null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityInviteMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout params,
    // and a null root gives none.
    return ViewDataBinding.<UserActivityInviteMainBinding>inflateInternal(inflater, R.layout.user_activity_invite_main, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityInviteMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityInviteMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Always inflates detached, with no parent.
    return ViewDataBinding.<UserActivityInviteMainBinding>inflateInternal(inflater, R.layout.user_activity_invite_main, null, false, component);
  }

  public static UserActivityInviteMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityInviteMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from user_activity_invite_main.
    return (UserActivityInviteMainBinding)bind(component, view, R.layout.user_activity_invite_main);
  }
}
