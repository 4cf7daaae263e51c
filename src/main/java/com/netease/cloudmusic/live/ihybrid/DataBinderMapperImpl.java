/*
 * Serves the data binding framework for this module using empty tables. Layout ids resolve to 0,
 * and any binding id other than 0 resolves to null. Both getDataBinder overloads return null
 * unless a tag rule fails, which cannot happen while no rules are stored. collectDependencies
 * returns a fresh one-element list holding one other mapper.
 */
package com.netease.cloudmusic.live.ihybrid;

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
  private static final SparseIntArray tagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
                  // SparseArray.get gives null for absent keys, so only localId 0 maps to "_all";
                  // localId 5, for example, returns null.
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
    Integer tmpVal = LayoutIdMap.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The tests are ordered so that views[0] is read only after the null and length checks pass.
    // Because tagRequirements is empty, its get returns 0, the third test is true and the method
    // returns null.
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
