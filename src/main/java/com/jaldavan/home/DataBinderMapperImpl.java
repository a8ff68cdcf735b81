/*
 * Maps this module's data-binding layouts to their binding classes for the AndroidX data binding
 * library. A layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local
 * number from 1 to 16, which selects a switch case. The view's tag must then equal the expected
 * "layout/<name>_0" string before the matching BindingImpl is built. getLayoutId goes the other
 * way, from tag string to resource id, and convertBrIdToString names the two variable ids in BR.
 * collectDependencies returns four other modules' mappers alongside this one.
 */
package com.jaldavan.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.home.databinding.HomeFragmentDailyBindingImpl;
import com.jaldavan.home.databinding.HomeFragmentFindMoreBindingImpl;
import com.jaldavan.home.databinding.HomeFragmentHomeBindingImpl;
import com.jaldavan.home.databinding.HomeFragmentNominateBindingImpl;
import com.jaldavan.home.databinding.HomeItemBannerViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemBriefCardViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemCategoryCardViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemCategoryItemCardViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemCategoryItemSubjectCardViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemContentBannerViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemFollowCardViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemSingleTitleViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemSubjectCardViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemTitleLeftRightViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemTopBannerViewBindingImpl;
import com.jaldavan.home.databinding.HomeItemVideoCardViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept to
   * mean that a layout does not belong to this module.
   */
  private static final int LAYOUT_HOMEFRAGMENTDAILY = 1;

  private static final int LAYOUT_HOMEFRAGMENTFINDMORE = 2;

  private static final int LAYOUT_HOMEFRAGMENTHOME = 3;

  private static final int LAYOUT_HOMEFRAGMENTNOMINATE = 4;

  private static final int LAYOUT_HOMEITEMBANNERVIEW = 5;

  private static final int LAYOUT_HOMEITEMBRIEFCARDVIEW = 6;

  private static final int LAYOUT_HOMEITEMCATEGORYCARDVIEW = 7;

  private static final int LAYOUT_HOMEITEMCATEGORYITEMCARDVIEW = 8;

  private static final int LAYOUT_HOMEITEMCATEGORYITEMSUBJECTCARDVIEW = 9;

  private static final int LAYOUT_HOMEITEMCONTENTBANNERVIEW = 10;

  private static final int LAYOUT_HOMEITEMFOLLOWCARDVIEW = 11;

  private static final int LAYOUT_HOMEITEMSINGLETITLEVIEW = 12;

  private static final int LAYOUT_HOMEITEMSUBJECTCARDVIEW = 13;

  private static final int LAYOUT_HOMEITEMTITLELEFTRIGHTVIEW = 14;

  private static final int LAYOUT_HOMEITEMTOPBANNERVIEW = 15;

  private static final int LAYOUT_HOMEITEMVIDEOCARDVIEW = 16;

  /**
   * The capacity of 16 matches the number of layouts put into the table below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Each layout needs an entry here, a constant above, a case in getDataBinder and a tag in
    // InnerLayoutIdLookup. A layout missing from any of these is either not bound or is rejected.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_daily, LAYOUT_HOMEFRAGMENTDAILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_find_more, LAYOUT_HOMEFRAGMENTFINDMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_home, LAYOUT_HOMEFRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_nominate, LAYOUT_HOMEFRAGMENTNOMINATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_banner_view, LAYOUT_HOMEITEMBANNERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_brief_card_view, LAYOUT_HOMEITEMBRIEFCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_category_card_view, LAYOUT_HOMEITEMCATEGORYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_category_item_card_view, LAYOUT_HOMEITEMCATEGORYITEMCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_category_item_subject_card_view, LAYOUT_HOMEITEMCATEGORYITEMSUBJECTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_content_banner_view, LAYOUT_HOMEITEMCONTENTBANNERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_follow_card_view, LAYOUT_HOMEITEMFOLLOWCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_single_title_view, LAYOUT_HOMEITEMSINGLETITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_subject_card_view, LAYOUT_HOMEITEMSUBJECTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_title_left_right_view, LAYOUT_HOMEITEMTITLELEFTRIGHTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_top_banner_view, LAYOUT_HOMEITEMTOPBANNERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_video_card_view, LAYOUT_HOMEITEMVIDEOCARDVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layouts from other modules come back as 0, which skips the switch and falls through to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched against the expected layout string, so it is
      // rejected with an exception instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.home_fragment_daily maps to 1, which selects the first case. A tag of
      // "layout/home_fragment_daily_0" builds HomeFragmentDailyBindingImpl, and any other tag,
      // such as "layout/home_fragment_daily_1", throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_HOMEFRAGMENTDAILY: {
          if ("layout/home_fragment_daily_0".equals(tag)) {
            return new HomeFragmentDailyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_daily is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENTFINDMORE: {
          if ("layout/home_fragment_find_more_0".equals(tag)) {
            return new HomeFragmentFindMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_find_more is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENTHOME: {
          if ("layout/home_fragment_home_0".equals(tag)) {
            return new HomeFragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENTNOMINATE: {
          if ("layout/home_fragment_nominate_0".equals(tag)) {
            return new HomeFragmentNominateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_nominate is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBANNERVIEW: {
          if ("layout/home_item_banner_view_0".equals(tag)) {
            return new HomeItemBannerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_banner_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBRIEFCARDVIEW: {
          if ("layout/home_item_brief_card_view_0".equals(tag)) {
            return new HomeItemBriefCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_brief_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMCATEGORYCARDVIEW: {
          if ("layout/home_item_category_card_view_0".equals(tag)) {
            return new HomeItemCategoryCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_category_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMCATEGORYITEMCARDVIEW: {
          if ("layout/home_item_category_item_card_view_0".equals(tag)) {
            return new HomeItemCategoryItemCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_category_item_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMCATEGORYITEMSUBJECTCARDVIEW: {
          if ("layout/home_item_category_item_subject_card_view_0".equals(tag)) {
            return new HomeItemCategoryItemSubjectCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_category_item_subject_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMCONTENTBANNERVIEW: {
          if ("layout/home_item_content_banner_view_0".equals(tag)) {
            return new HomeItemContentBannerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_content_banner_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMFOLLOWCARDVIEW: {
          if ("layout/home_item_follow_card_view_0".equals(tag)) {
            return new HomeItemFollowCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_follow_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMSINGLETITLEVIEW: {
          if ("layout/home_item_single_title_view_0".equals(tag)) {
            return new HomeItemSingleTitleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_single_title_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMSUBJECTCARDVIEW: {
          if ("layout/home_item_subject_card_view_0".equals(tag)) {
            return new HomeItemSubjectCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_subject_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMTITLELEFTRIGHTVIEW: {
          if ("layout/home_item_title_left_right_view_0".equals(tag)) {
            return new HomeItemTitleLeftRightViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_title_left_right_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMTOPBANNERVIEW: {
          if ("layout/home_item_top_banner_view_0".equals(tag)) {
            return new HomeItemTopBannerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_top_banner_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMVIDEOCARDVIEW: {
          if ("layout/home_item_video_card_view_0".equals(tag)) {
            return new HomeItemVideoCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_video_card_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every switch
    // case either returns or throws.
    return null;
  }

  /**
   * The multi-view variant returns null for a null or empty array. For a known layout it still
   * throws if the first view has no tag. Every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated the same as an unknown tag, returning 0.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/home_item_banner_view_0" gives R.layout.home_item_banner_view. An unknown
    // tag finds no entry and yields 0 rather than unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.jaldavan.base.DataBinderMapperImpl());
    result.add(new com.jaldavan.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested static class, this table is initialized only on the first call that reads it, not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * These keys must stay identical to the tag strings checked in getDataBinder, or getLayoutId
     * and getDataBinder will disagree on the same layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/home_fragment_daily_0", com.jaldavan.home.R.layout.home_fragment_daily);
      sKeys.put("layout/home_fragment_find_more_0", com.jaldavan.home.R.layout.home_fragment_find_more);
      sKeys.put("layout/home_fragment_home_0", com.jaldavan.home.R.layout.home_fragment_home);
      sKeys.put("layout/home_fragment_nominate_0", com.jaldavan.home.R.layout.home_fragment_nominate);
      sKeys.put("layout/home_item_banner_view_0", com.jaldavan.home.R.layout.home_item_banner_view);
      sKeys.put("layout/home_item_brief_card_view_0", com.jaldavan.home.R.layout.home_item_brief_card_view);
      sKeys.put("layout/home_item_category_card_view_0", com.jaldavan.home.R.layout.home_item_category_card_view);
      sKeys.put("layout/home_item_category_item_card_view_0", com.jaldavan.home.R.layout.home_item_category_item_card_view);
      sKeys.put("layout/home_item_category_item_subject_card_view_0", com.jaldavan.home.R.layout.home_item_category_item_subject_card_view);
      sKeys.put("layout/home_item_content_banner_view_0", com.jaldavan.home.R.layout.home_item_content_banner_view);
      sKeys.put("layout/home_item_follow_card_view_0", com.jaldavan.home.R.layout.home_item_follow_card_view);
      sKeys.put("layout/home_item_single_title_view_0", com.jaldavan.home.R.layout.home_item_single_title_view);
      sKeys.put("layout/home_item_subject_card_view_0", com.jaldavan.home.R.layout.home_item_subject_card_view);
      sKeys.put("layout/home_item_title_left_right_view_0", com.jaldavan.home.R.layout.home_item_title_left_right_view);
      sKeys.put("layout/home_item_top_banner_view_0", com.jaldavan.home.R.layout.home_item_top_banner_view);
      sKeys.put("layout/home_item_video_card_view_0", com.jaldavan.home.R.layout.home_item_video_card_view);
    }
  }
}
