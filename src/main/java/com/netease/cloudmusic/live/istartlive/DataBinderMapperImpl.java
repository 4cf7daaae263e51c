/*
 * Supplies this module's data binding lookups, which match the ilive package's: no layouts, the
 * same 18 binding-id names and an empty tag-requirement table. collectDependencies returns 20
 * mappers, which is the ilive package's list plus that package's own mapper. With these tables
 * empty, getLayoutId returns 0 and both getDataBinder overloads return null for any layoutId.
 */
package com.netease.cloudmusic.live.istartlive;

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
    // The list is presized to 20 for the 20 mappers added. That is one more than the ilive
    // package's list, because the ilive mapper itself is also included here.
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
    result.add(new com.netease.cloudmusic.live.ilive.DataBinderMapperImpl());
    result.add(new com.netease.live.im.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
                  // Reads the holder's map, which is built on first use. For example, localId 16
                  // returns "viewmodel", and any id outside 0 to 17 returns null.
                  return BrIdStringMap.brIdStrings.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // This throws only when a layout needs a tag and the view has none. With no requirements
    // stored, the throw is never reached and the method falls through to null.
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
    // A null or empty array returns null before views[0] is touched. Otherwise the empty
    // requirement table makes the third test true, so the throw below is never reached.
    if (views == null || views.length == 0 || tagRequirements.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  private static class LayoutIdMap {
    final static HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(0);

  }

  /**
   * This is a nested holder class, so its static block runs the first time brIdStrings is
   * accessed, not when the outer mapper class loads.
   */
  private static class BrIdStringMap {
    final static SparseArray<String> brIdStrings = new SparseArray<String>(18);

    static {
      brIdStrings.put(0, "_all");
      brIdStrings.put(1, "bottom");
      brIdStrings.put(2, "cancelText");
      brIdStrings.put(3, "click");
      brIdStrings.put(4, "clickListener");
      brIdStrings.put(5, "closeSkeleton");
      brIdStrings.put(6, "confirmText");
      brIdStrings.put(7, "content");
      brIdStrings.put(8, "contentText");
      brIdStrings.put(9, "data");
      brIdStrings.put(10, "item");
      brIdStrings.put(11, "last");
      brIdStrings.put(12, "selected");
      brIdStrings.put(13, "title");
      brIdStrings.put(14, "titleText");
      brIdStrings.put(15, "uiMeta");
      brIdStrings.put(16, "viewmodel");
      brIdStrings.put(17, "visility");
    }
  }
}
