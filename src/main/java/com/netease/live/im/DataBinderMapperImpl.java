/*
 * Data-binding mapper for a module that declares no layouts of its own. It lists four dependency
 * mappers for the data binding library to consult as well, and it maps binding-variable ids to
 * their names. Layout lookups return 0. The tag checks in both getDataBinder overloads run only
 * when viewTagIds marks a layout, and that table is empty, so both overloads always return null.
 */
package com.netease.live.im;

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
   * This table is empty, so get returns the default 0 for every layout id and the tag checks below
   * never run.
   */
  private static final SparseIntArray viewTagIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (viewTagIds.get(layoutId) > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below against a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    if (viewTagIds.get(layoutId) > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // layoutIds is empty, so every non-null tag misses and 0 is returned; null is tested first and
    // also gives 0.
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 9; for example, 3 yields "data" and 10
    // yields null.
    return BrIds.names.get(localId);
  }

  private static class BrIds {
    /**
     * Index i holds the name for binding id i, filled once when the class is first used; capacity
     * 10 matches the ten entries.
     */
    static final SparseArray<String> names = new SparseArray<String>(10);

    static {
      names.put(0, "_all");
      names.put(1, "click");
      names.put(2, "clickListener");
      names.put(3, "data");
      names.put(4, "item");
      names.put(5, "last");
      names.put(6, "selected");
      names.put(7, "uiMeta");
      names.put(8, "viewmodel");
      names.put(9, "visility");
    }
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
  }
}
