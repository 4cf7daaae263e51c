/*
 * Maps layout ids and tags to data binding classes for this module, but its layout table and tag
 * map are both empty, so no lookup here finds anything. As a result, getDataBinder returns null
 * and getLayoutId returns 0, and resolving layouts is left to the mappers that collectDependencies
 * hands to the data binding library. convertBrIdToString still turns binding variable ids into
 * their names through the BrIdNameMap table.
 */
package com.netease.lookabroad.searchinterface;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Builds a fresh list on every call; the capacity of 19 equals the nineteen mappers added, so
   * the list never has to grow.
   */
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(19);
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
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  private static final SparseIntArray bindingIds;
  static {
    // Left empty: get on a missing key returns 0, so every layout id misses.
    bindingIds = new SparseIntArray(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int bindingId = bindingIds.get(layoutId);
    // Comparing against 0 is how a miss is detected, since SparseIntArray returns 0 for absent
    // keys; with the empty table this branch is never entered and the method falls through to
    // null.
    if(bindingId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(bindingId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int bindingId = bindingIds.get(layoutId);
    if(bindingId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(bindingId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // With the empty map, any tag, such as "layout/item_about_0", gives null here and so 0.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown id, so 9 gives "data" but 18 gives null.
    return BrIdNameMap.names.get(localId);
  }

  private static class BrIdNameMap {
    final static SparseArray<String> names;

    static {
      names = new SparseArray<String>(18);
        names.put(1, "bottom");
        names.put(2, "cancelText");
        names.put(3, "click");
        names.put(4, "clickListener");
        names.put(5, "closeSkeleton");
        names.put(6, "confirmText");
        names.put(7, "content");
        names.put(8, "contentText");
        names.put(9, "data");
        names.put(10, "item");
        names.put(11, "last");
        names.put(12, "selected");
        names.put(13, "title");
        names.put(14, "titleText");
        names.put(15, "uiMeta");
        names.put(16, "viewmodel");
        names.put(17, "visility");
        // Id 0 is put last, but SparseArray keeps its keys sorted, so the order of the puts does
        // not matter.
        names.put(0, "_all");
      }
  }

  private static class LayoutIdMap {
    final static HashMap<String, Integer> layoutIds;

    static {
      layoutIds = new HashMap<String, Integer>(0);
    }
  }
}
