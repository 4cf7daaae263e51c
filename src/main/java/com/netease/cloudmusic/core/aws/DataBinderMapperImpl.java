/*
 * Supplies data binding lookups for a module with no layouts of its own, and passes real bindings
 * to the mappers returned by collectDependencies. Both lookup tables are empty. As a result,
 * getLayoutId returns 0 for any tag, and each getDataBinder overload returns null before it reads
 * any view's tag. Binding variable ids 0 to 4 resolve to names.
 */
package com.netease.cloudmusic.core.aws;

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
  public DataBinderMapperImpl() {
  }

  /**
   * The holder classes defer building each table until first access, through Java's lazy class
   * initialization.
   */
  private static class LayoutIdHolder {
    static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>(0);
  }

  private static class BrNameHolder {
    static final SparseArray<String> BR_NAMES = new SparseArray<>(5);

    static {
      BR_NAMES.put(0, "_all");
      BR_NAMES.put(1, "click");
      BR_NAMES.put(2, "data");
      BR_NAMES.put(3, "item");
      BR_NAMES.put(4, "viewmodel");
    }
  }

  private static final SparseIntArray REQUIRES_TAG = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and this table is empty, so this check
    // always returns null.
    if (REQUIRES_TAG.get(layoutId) <= 0) {
      return null;
    }
    if (view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
      return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }

    if (REQUIRES_TAG.get(layoutId) <= 0) {
      return null;
    }
    if (views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
      return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids outside 0 to 4 return null.
    return BrNameHolder.BR_NAMES.get(id);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.LAYOUT_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The base adapters, common and iaws mappers cover layouts this mapper does not know.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.iaws.DataBinderMapperImpl());
    return result;
  }
}
