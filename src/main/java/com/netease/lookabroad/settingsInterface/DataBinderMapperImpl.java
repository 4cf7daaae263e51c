/*
 * Maps data-binding ids for this module. It binds no layouts of its own, gives the framework the
 * list of other modules' mappers through collectDependencies, and turns binding-variable ids back
 * into their names. Both getDataBinder overloads and getLayoutId read tables that hold no entries,
 * so they end at null or 0. convertBrIdToString reads the 18-entry InnerBrLookup table. All tables
 * are static and filled once, and each nested holder class is initialized the first time its sKeys
 * is used.
 */
package com.netease.lookabroad.settingsInterface;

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
   * Records which layouts need their root view to carry a tag. It is created with no entries, so
   * get returns the SparseIntArray default of 0 for every layoutId and the tag checks below never
   * throw.
   */
  private static final SparseIntArray tagRequirements = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 19 matches the nineteen mappers added below. Each call builds a new list of
    // new instances.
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
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (tagRequirements.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Returning null reports that this mapper has no binding for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
      int layoutId) {
    // A null or empty array returns here, before view[0] is read, because reading view[0] would
    // otherwise throw.
    if(view == null || view.length == 0) {
      return null;
    }

    if (tagRequirements.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map lookup. Because InnerLayoutIdLookup is empty, every
    // other tag also ends at 0 through the null-to-0 guard on the unboxed result.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 17 map to names; for example, 3 gives "click". Any other id, such as 18 or -1, gets
    // null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * The initial capacity of 18 equals the number of puts in the static block.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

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
      sKeys.put(12, "selected");
      sKeys.put(13, "title");
      sKeys.put(14, "titleText");
      sKeys.put(15, "uiMeta");
      sKeys.put(16, "viewmodel");
      sKeys.put(17, "visility");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * This map is empty, so getLayoutId resolves no tag to a layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
