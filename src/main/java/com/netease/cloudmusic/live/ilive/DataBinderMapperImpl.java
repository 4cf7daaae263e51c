/*
 * Connects this module to the data binding framework. collectDependencies returns a new list of 19
 * mappers from other modules, while this module's own tables hold no layouts and 18 binding-id
 * names. Layout lookups resolve to 0, and both getDataBinder overloads return null because the
 * tag-requirement table is empty, so convertBrIdToString is the only method that returns this
 * module's own data. Each map sits in its own nested holder class, so it is filled the first time
 * that holder is used.
 */
package com.netease.cloudmusic.live.ilive;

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
   * The table is empty and never written, so SparseIntArray.get returns 0 for every layoutId and
   * the tag checks below stay inactive.
   */
  private static final SparseIntArray tagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 19 matches the 19 add calls below, so the list never has to grow. Each call
    // builds new mapper instances rather than reusing earlier ones.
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

  @Override
  public String convertBrIdToString(int localId) {
                  return BrIdStringMap.brIdStrings.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // The && short-circuits, so view.getTag() is called only when a requirement exists; while the
    // table is empty the view is never read and the method returns null.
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
    // A 0 result stands for an unknown tag; with layoutIdsByName empty, every non-null tag takes
    // this path.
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
    /**
     * The table is sized for 18 entries, matching keys 0 through 17 put below.
     * convertBrIdToString(9) returns "data", while an id such as 18 has no entry and yields null.
     */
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
