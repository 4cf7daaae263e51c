/*
 * Maps three layouts to their generated binding classes for data binding. getDataBinder turns a
 * layout resource id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root
 * view's tag names that layout, and only then builds the binding. getLayoutId goes the other way,
 * from tag to layout id, through InnerLayoutIdLookup. convertBrIdToString names the local variable
 * ids 0 to 4, and collectDependencies returns two further mappers from other libraries.
 */
package com.netease.cloudmusic.common;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these three.
   */
  private static final int LAYOUT_EMPTYLAYOUT = 1;

  private static final int LAYOUT_LAYOUTLISTEMPTY = 2;

  private static final int LAYOUT_LAYOUTLISTLOADING = 3;

  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(3);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.common.R.layout.emptylayout, LAYOUT_EMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.common.R.layout.layout_list_empty, LAYOUT_LAYOUTLISTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.common.R.layout.layout_list_loading, LAYOUT_LAYOUTLISTLOADING);
  }
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Example: R.layout.layout_list_empty maps to 2, so the view must carry the tag
      // "layout/layout_list_empty_0" or an IllegalArgumentException follows; a missing tag throws
      // RuntimeException before the switch is reached.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EMPTYLAYOUT: {
          if("layout/emptylayout_0".equals(tag)) {
            return new com.netease.cloudmusic.common.databinding.ModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for emptylayout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLISTEMPTY: {
          if("layout/layout_list_empty_0".equals(tag)) {
            return new com.netease.cloudmusic.common.databinding.ImageTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_list_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLISTLOADING: {
          if("layout/layout_list_loading_0".equals(tag)) {
            return new com.netease.cloudmusic.common.databinding.ProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_list_loading is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids absent from the table fall through to null.
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // For a known layout only views[0] is checked for a tag; every path that doesn't throw returns
    // null.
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
    // A null or unrecognised tag returns 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 4; for example, 3 gives "item".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.vhbinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized on first use, so both tables are filled only when a
   * lookup first touches them.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "data");
      sKeys.put(3, "item");
      sKeys.put(4, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/emptylayout_0", com.netease.cloudmusic.common.R.layout.emptylayout);
      sKeys.put("layout/layout_list_empty_0", com.netease.cloudmusic.common.R.layout.layout_list_empty);
      sKeys.put("layout/layout_list_loading_0", com.netease.cloudmusic.common.R.layout.layout_list_loading);
    }
  }
}
