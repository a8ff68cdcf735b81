/*
 * Maps this module's three layouts to their data binding classes and translates between layout
 * ids, root view tags and bindable property names. getDataBinder first turns the resource layout
 * id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's
 * tag equals the expected "layout/<name>_0" string before building the binding. getLayoutId goes
 * the other way, from tag to resource id, using InnerLayoutIdLookup, and convertBrIdToString reads
 * names from InnerBrLookup. collectDependencies returns the mappers of four other modules so their
 * layouts can be resolved as well.
 */
package com.jaldavan.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.main.databinding.MainActivityGuideBindingImpl;
import com.jaldavan.main.databinding.MainActivityMainBindingImpl;
import com.jaldavan.main.databinding.MainPosterLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean a layout this mapper does not know.
   */
  private static final int LAYOUT_MAINACTIVITYGUIDE = 1;

  private static final int LAYOUT_MAINACTIVITYMAIN = 2;

  private static final int LAYOUT_MAINPOSTERLAYOUT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_guide, LAYOUT_MAINACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_main, LAYOUT_MAINACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_poster_layout, LAYOUT_MAINPOSTERLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module resolves to 0, skips the block and ends in the null return,
    // which leaves that layout to another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error and throws, rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MAINACTIVITYGUIDE: {
          // The tag must match exactly. For example, a view inflated for main_activity_guide but
          // tagged "layout/main_activity_main_0" reaches the IllegalArgumentException below.
          if ("layout/main_activity_guide_0".equals(tag)) {
            return new MainActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYMAIN: {
          if ("layout/main_activity_main_0".equals(tag)) {
            return new MainActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPOSTERLAYOUT: {
          if ("layout/main_poster_layout_0".equals(tag)) {
            return new MainPosterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_poster_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed here, so for a known layout this overload still throws on a missing tag
      // and otherwise returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 (_all) and BR.viewModel are mapped. Any other id returns null.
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
   * The static holder fills its table on first use, inside convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder checks, and values are the matching resource
   * layout ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/main_activity_guide_0", R.layout.main_activity_guide);
      sKeys.put("layout/main_activity_main_0", R.layout.main_activity_main);
      sKeys.put("layout/main_poster_layout_0", R.layout.main_poster_layout);
    }
  }
}
