/*
 * Answers the data binding framework's lookups for this module, whose own tables are empty except
 * for binding id 0. Layout lookups yield 0, and both getDataBinder overloads return null after a
 * tag check that can never fail. The only other result comes from collectDependencies, which
 * returns a new one-element list holding one other mapper.
 */
package com.netease.cloudmusic.live.iground;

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
   * Nothing is ever put into this table, so SparseIntArray.get returns its default 0 for every
   * layoutId and neither tag check can throw.
   */
  private static final SparseIntArray tagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
                  return BrIdStringMap.brIdStrings.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    if (tagRequirements.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag returns 0 before the map is read, and an unknown tag also yields 0; for example,
    // getLayoutId("anything") returns 0 because layoutIdsByName is empty.
    Integer tmpVal = LayoutIdMap.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0 || tagRequirements.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  private static class LayoutIdMap {
    final static HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(0);

  }

  private static class BrIdStringMap {
    final static SparseArray<String> brIdStrings = new SparseArray<String>(1);

    static {
      brIdStrings.put(0, "_all");
    }
  }
}
