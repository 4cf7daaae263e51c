/*
 * Connects the search module's layouts to their generated binding classes for the data binding
 * library. getDataBinder turns a layout resource id into a local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string and constructs the matching binding. getLayoutId goes the other way,
 * from tag to resource id. convertBrIdToString names variable ids from InnerBrLookup, and
 * collectDependencies returns the twenty other generated mappers, so the library can consult them
 * as well.
 */
package com.netease.lookabroad.search.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.search.impl.binding.ActivitySearchBinding;
import com.netease.lookabroad.search.impl.binding.FragmentSearchBinding;
import com.netease.lookabroad.search.impl.binding.ItemSearchHistoryBindingImpl;
import com.netease.lookabroad.search.impl.binding.PluginSearchHistoryBindingImpl;
import com.netease.lookabroad.search.impl.binding.SearchEmptyBindingImpl;
import com.netease.lookabroad.search.impl.binding.SearchRecordItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * stand for a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYSEARCH = 1;

  private static final int LAYOUT_FRAGMENTSEARCH = 2;

  private static final int LAYOUT_ITEMSEARCHHISTORY = 3;

  private static final int LAYOUT_LAYOUTITEMSEARCHRECORD = 4;

  private static final int LAYOUT_LAYOUTPLUGINSEARCHHISTORY = 5;

  private static final int LAYOUT_LAYOUTSEARCHEMPTY = 6;

  /**
   * Filled once in the static block below. Adding a layout means updating this block, the switch
   * in getDataBinder and InnerLayoutIdLookup together.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_SEARCH, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SEARCH, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ITEM_SEARCH_HISTORY, LAYOUT_ITEMSEARCHHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.LAYOUT_ITEM_SEARCH_RECORD, LAYOUT_LAYOUTITEMSEARCHRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.LAYOUT_PLUGIN_SEARCH_HISTORY, LAYOUT_LAYOUTPLUGINSEARCHHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.LAYOUT_SEARCH_EMPTY, LAYOUT_LAYOUTSEARCHEMPTY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id this module does not own yields 0, skips the switch and ends in return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every layout handled here needs a tag on its root; a missing tag throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSEARCH: {
          // The tag must match exactly, including the _0 suffix. Example: ACTIVITY_SEARCH maps to
          // index 1, and only the tag "layout/activity_search_0" yields an ActivitySearchBinding;
          // any other tag throws IllegalArgumentException.
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHHISTORY: {
          if ("layout/item_search_history_0".equals(tag)) {
            return new ItemSearchHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMSEARCHRECORD: {
          if ("layout/layout_item_search_record_0".equals(tag)) {
            return new SearchRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_search_record is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLUGINSEARCHHISTORY: {
          if ("layout/layout_plugin_search_history_0".equals(tag)) {
            return new PluginSearchHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_plugin_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHEMPTY: {
          if ("layout/layout_search_empty_0".equals(tag)) {
            return new SearchEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_empty is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, an untagged first view throws, and a tagged one still reaches return
    // null, as no case here builds a binding from several root views.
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
    // Both a null tag and an unknown tag give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 20 or any negative number.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 20 matches the twenty mappers added below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(20);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.aws.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.fcm.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.iaws.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.ifcm.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.ioverseaLogin.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.overseaLogin.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.overseas.ipayment.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.overseas.payment.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.vhbinding.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.globalShare.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.hybrid.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.ihybrid.DataBinderMapperImpl());
    result.add(new com.netease.live.im.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.searchinterface.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index-to-name table for variable ids 0 to 19. As a nested class, its static block runs only
   * when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bottom");
      sKeys.put(2, "cancelText");
      sKeys.put(3, "click");
      sKeys.put(4, "clickListener");
      sKeys.put(5, "closeSkeleton");
      sKeys.put(6, "confirmText");
      sKeys.put(7, "content");
      sKeys.put(8, "contentText");
      sKeys.put(9, "data");
      sKeys.put(10, "item");
      sKeys.put(11, "last");
      sKeys.put(12, "meta");
      sKeys.put(13, "selected");
      sKeys.put(14, "title");
      sKeys.put(15, "titleText");
      sKeys.put(16, "uiMeta");
      sKeys.put(17, "viewmodel");
      sKeys.put(18, "visility");
      sKeys.put(19, "vm");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: each tag maps back to its LayoutIds value. This
   * table is also loaded on first use, by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_search_0", LayoutIds.ACTIVITY_SEARCH);
      sKeys.put("layout/fragment_search_0", LayoutIds.FRAGMENT_SEARCH);
      sKeys.put("layout/item_search_history_0", LayoutIds.ITEM_SEARCH_HISTORY);
      sKeys.put("layout/layout_item_search_record_0", LayoutIds.LAYOUT_ITEM_SEARCH_RECORD);
      sKeys.put("layout/layout_plugin_search_history_0", LayoutIds.LAYOUT_PLUGIN_SEARCH_HISTORY);
      sKeys.put("layout/layout_search_empty_0", LayoutIds.LAYOUT_SEARCH_EMPTY);
    }
  }
}
