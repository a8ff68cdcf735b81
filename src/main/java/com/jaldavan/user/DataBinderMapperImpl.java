/*
 * Turns this module's 17 layout resource ids into their binding objects and also maps in the other
 * direction. getDataBinder first looks up an R.layout id in INTERNAL_LAYOUT_ID_LOOKUP to get a
 * local id from 1 to 17. It then checks that the root view's tag is that layout's
 * "layout/<name>_0" string and builds the matching *BindingImpl. getLayoutId does the reverse: it
 * goes from that tag string back to the R.layout id through InnerLayoutIdLookup.
 * convertBrIdToString turns the BR constants into their names. collectDependencies returns the
 * mappers of five other modules so their layouts can be resolved as well. The two static tables
 * and the switch cases must list the same layouts and the same tag strings.
 */
package com.jaldavan.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.user.databinding.UserActivityCashBindingImpl;
import com.jaldavan.user.databinding.UserActivityCoindetailBindingImpl;
import com.jaldavan.user.databinding.UserActivityCommonLoginBindingImpl;
import com.jaldavan.user.databinding.UserActivityInviteMainBindingImpl;
import com.jaldavan.user.databinding.UserActivityInviteSharepicBindingImpl;
import com.jaldavan.user.databinding.UserActivityLoginBindingImpl;
import com.jaldavan.user.databinding.UserActivityPhoneVertify2BindingImpl;
import com.jaldavan.user.databinding.UserActivityPhoneVertify3BindingImpl;
import com.jaldavan.user.databinding.UserActivityPhoneVertifyBindingImpl;
import com.jaldavan.user.databinding.UserActivityStoneDetailBindingImpl;
import com.jaldavan.user.databinding.UserFragmentLayoutBindingImpl;
import com.jaldavan.user.databinding.UserFragmentLoginBindingImpl;
import com.jaldavan.user.databinding.UserFragmentSigninBindingImpl;
import com.jaldavan.user.databinding.UserFragmentSigninNewBindingImpl;
import com.jaldavan.user.databinding.UserItemCashAmoutViewBindingImpl;
import com.jaldavan.user.databinding.UserItemCoindetailViewBindingImpl;
import com.jaldavan.user.databinding.UserItemSignViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. So 0 can
   * only mean "not a layout of this module", which is what the check at 117 relies on.
   */
  private static final int LAYOUT_USERACTIVITYCASH = 1;

  private static final int LAYOUT_USERACTIVITYCOINDETAIL = 2;

  private static final int LAYOUT_USERACTIVITYCOMMONLOGIN = 3;

  private static final int LAYOUT_USERACTIVITYINVITEMAIN = 4;

  private static final int LAYOUT_USERACTIVITYINVITESHAREPIC = 5;

  private static final int LAYOUT_USERACTIVITYLOGIN = 6;

  private static final int LAYOUT_USERACTIVITYPHONEVERTIFY = 7;

  private static final int LAYOUT_USERACTIVITYPHONEVERTIFY2 = 8;

  private static final int LAYOUT_USERACTIVITYPHONEVERTIFY3 = 9;

  private static final int LAYOUT_USERACTIVITYSTONEDETAIL = 10;

  private static final int LAYOUT_USERFRAGMENTLAYOUT = 11;

  private static final int LAYOUT_USERFRAGMENTLOGIN = 12;

  private static final int LAYOUT_USERFRAGMENTSIGNIN = 13;

  private static final int LAYOUT_USERFRAGMENTSIGNINNEW = 14;

  private static final int LAYOUT_USERITEMCASHAMOUTVIEW = 15;

  private static final int LAYOUT_USERITEMCOINDETAILVIEW = 16;

  private static final int LAYOUT_USERITEMSIGNVIEW = 17;

  /**
   * Sized for exactly the 17 layouts and filled only once, in the static block that follows. It is
   * read-only after class initialisation.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each put pairs an R.layout resource id with its local constant. Reusing a resource id in a
    // second put would silently replace the first mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_cash, LAYOUT_USERACTIVITYCASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_coindetail, LAYOUT_USERACTIVITYCOINDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_common_login, LAYOUT_USERACTIVITYCOMMONLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_invite_main, LAYOUT_USERACTIVITYINVITEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_invite_sharepic, LAYOUT_USERACTIVITYINVITESHAREPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_login, LAYOUT_USERACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_phone_vertify, LAYOUT_USERACTIVITYPHONEVERTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_phone_vertify2, LAYOUT_USERACTIVITYPHONEVERTIFY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_phone_vertify3, LAYOUT_USERACTIVITYPHONEVERTIFY3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_stone_detail, LAYOUT_USERACTIVITYSTONEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_layout, LAYOUT_USERFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_login, LAYOUT_USERFRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_signin, LAYOUT_USERFRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_signin_new, LAYOUT_USERFRAGMENTSIGNINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_item_cash_amout_view, LAYOUT_USERITEMCASHAMOUTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_item_coindetail_view, LAYOUT_USERITEMCOINDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_item_sign_view, LAYOUT_USERITEMSIGNVIEW);
  }

  /**
   * Binds a single-root layout. It returns null only for layout ids that this module does not own.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.user_activity_cash gives 1. A layout id from another module gives 0,
    // skips the whole block and reaches the null at 227.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout must come with a tag on its root view. A missing tag throws a
      // RuntimeException instead of quietly returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below returns a binding or throws, so no local id from 1 to 17 falls through.
      // The tag must match the "_0" string exactly. Any other value, such as
      // "layout/user_activity_cash_1", raises an IllegalArgumentException that includes the tag it
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_USERACTIVITYCASH: {
          // The literal is on the left of equals, so a tag that is not a String just fails the
          // match and leads to the throw.
          if ("layout/user_activity_cash_0".equals(tag)) {
            return new UserActivityCashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_cash is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYCOINDETAIL: {
          if ("layout/user_activity_coindetail_0".equals(tag)) {
            return new UserActivityCoindetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_coindetail is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYCOMMONLOGIN: {
          if ("layout/user_activity_common_login_0".equals(tag)) {
            return new UserActivityCommonLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_common_login is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYINVITEMAIN: {
          if ("layout/user_activity_invite_main_0".equals(tag)) {
            return new UserActivityInviteMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_invite_main is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYINVITESHAREPIC: {
          if ("layout/user_activity_invite_sharepic_0".equals(tag)) {
            return new UserActivityInviteSharepicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_invite_sharepic is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYLOGIN: {
          if ("layout/user_activity_login_0".equals(tag)) {
            return new UserActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYPHONEVERTIFY: {
          if ("layout/user_activity_phone_vertify_0".equals(tag)) {
            return new UserActivityPhoneVertifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_phone_vertify is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYPHONEVERTIFY2: {
          if ("layout/user_activity_phone_vertify2_0".equals(tag)) {
            return new UserActivityPhoneVertify2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_phone_vertify2 is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYPHONEVERTIFY3: {
          if ("layout/user_activity_phone_vertify3_0".equals(tag)) {
            return new UserActivityPhoneVertify3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_phone_vertify3 is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSTONEDETAIL: {
          if ("layout/user_activity_stone_detail_0".equals(tag)) {
            return new UserActivityStoneDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_stone_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTLAYOUT: {
          if ("layout/user_fragment_layout_0".equals(tag)) {
            return new UserFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTLOGIN: {
          if ("layout/user_fragment_login_0".equals(tag)) {
            return new UserFragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTSIGNIN: {
          if ("layout/user_fragment_signin_0".equals(tag)) {
            return new UserFragmentSigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTSIGNINNEW: {
          if ("layout/user_fragment_signin_new_0".equals(tag)) {
            return new UserFragmentSigninNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_signin_new is invalid. Received: " + tag);
        }
        case  LAYOUT_USERITEMCASHAMOUTVIEW: {
          if ("layout/user_item_cash_amout_view_0".equals(tag)) {
            return new UserItemCashAmoutViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_item_cash_amout_view is invalid. Received: " + tag);
        }
        case  LAYOUT_USERITEMCOINDETAILVIEW: {
          if ("layout/user_item_coindetail_view_0".equals(tag)) {
            return new UserItemCoindetailViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_item_coindetail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_USERITEMSIGNVIEW: {
          if ("layout/user_item_sign_view_0".equals(tag)) {
            return new UserItemSignViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_item_sign_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0, because every case in the switch returns or
    // throws.
    return null;
  }

  /**
   * Multi-root variant. It returns null for every input, but for a known layout it first requires
   * the first view to carry a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on a null or empty array means views[0] at 237 always exists when it is
    // read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same sentinel as the single-view method: 0 means the layout is not one of this
    // module's layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to an R.layout id, with 0 meaning "unknown".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives the same 0 as an unknown tag, so callers need to test only one value.
    if (tag == null) {
      return 0;
    }
    // The holder class is first initialised here, on first use. For example,
    // "layout/user_fragment_login_0" gives R.layout.user_fragment_login, while any string missing
    // from the table gives null and so 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are present. Any other id returns null, because SparseArray.get returns
    // null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below. They are returned in the order they
    // are listed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.jaldavan.base.DataBinderMapperImpl());
    result.add(new com.jaldavan.common.DataBinderMapperImpl());
    result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for the BR ids. Keys 0 and 1 must stay equal to BR._all and BR.viewModel.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Its tag strings are the same ones that getDataBinder compares against. Adding a layout means
   * adding it here, in INTERNAL_LAYOUT_ID_LOOKUP, and as a new switch case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/user_activity_cash_0", com.jaldavan.user.R.layout.user_activity_cash);
      sKeys.put("layout/user_activity_coindetail_0", com.jaldavan.user.R.layout.user_activity_coindetail);
      sKeys.put("layout/user_activity_common_login_0", com.jaldavan.user.R.layout.user_activity_common_login);
      sKeys.put("layout/user_activity_invite_main_0", com.jaldavan.user.R.layout.user_activity_invite_main);
      sKeys.put("layout/user_activity_invite_sharepic_0", com.jaldavan.user.R.layout.user_activity_invite_sharepic);
      sKeys.put("layout/user_activity_login_0", com.jaldavan.user.R.layout.user_activity_login);
      sKeys.put("layout/user_activity_phone_vertify_0", com.jaldavan.user.R.layout.user_activity_phone_vertify);
      sKeys.put("layout/user_activity_phone_vertify2_0", com.jaldavan.user.R.layout.user_activity_phone_vertify2);
      sKeys.put("layout/user_activity_phone_vertify3_0", com.jaldavan.user.R.layout.user_activity_phone_vertify3);
      sKeys.put("layout/user_activity_stone_detail_0", com.jaldavan.user.R.layout.user_activity_stone_detail);
      sKeys.put("layout/user_fragment_layout_0", com.jaldavan.user.R.layout.user_fragment_layout);
      sKeys.put("layout/user_fragment_login_0", com.jaldavan.user.R.layout.user_fragment_login);
      sKeys.put("layout/user_fragment_signin_0", com.jaldavan.user.R.layout.user_fragment_signin);
      sKeys.put("layout/user_fragment_signin_new_0", com.jaldavan.user.R.layout.user_fragment_signin_new);
      sKeys.put("layout/user_item_cash_amout_view_0", com.jaldavan.user.R.layout.user_item_cash_amout_view);
      sKeys.put("layout/user_item_coindetail_view_0", com.jaldavan.user.R.layout.user_item_coindetail_view);
      sKeys.put("layout/user_item_sign_view_0", com.jaldavan.user.R.layout.user_item_sign_view);
    }
  }
}
