/*
 * Maps this module's three pay layouts to their generated data-binding classes for the data
 * binding library. A layout resource id is first turned into a small local key from 1 to 3 through
 * layoutKeys. The view's tag must then match the layout name with the suffix _0, and that match
 * picks the binding class. getLayoutId does the reverse lookup from tag to resource id, and
 * convertBrIdToString names a binding property id. collectDependencies lists the mappers of the
 * other modules.
 */
package com.netease.lookabroad.payimpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.payimpl.databinding.ChannelItemBindingImpl;
import com.netease.lookabroad.payimpl.databinding.PayBindingImpl;
import com.netease.lookabroad.payimpl.databinding.ProductItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local keys start at 1 and 0 means the
   * layout is not one of this module's.
   */
  private static final SparseIntArray layoutKeys = new SparseIntArray(3);
  static {
    layoutKeys.put(PayLayouts.itemRechargeChannelLayout, 1);
    layoutKeys.put(PayLayouts.itemRechargeLvLayout, 2);
    layoutKeys.put(PayLayouts.lookabroadFragmentRechargeLayout, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 19 equals the number of mappers added below.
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
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, PayLayouts.itemRechargeLvLayout maps to 2, so case 2 builds a
    // ProductItemBindingImpl. An unknown id gives 0 and falls through to return null.
    int localizedLayoutId = layoutKeys.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // When the layout belongs to this module, a view with no tag is an error rather than a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag string; any other tag throws an
      // IllegalArgumentException that names the tag it received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/item_recharge_channel_0".equals(tag)) {
            return new ChannelItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recharge_channel is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/item_recharge_lv_0".equals(tag)) {
            return new ProductItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recharge_lv is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/lookabroad_fragment_recharge_0".equals(tag)) {
            return new PayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lookabroad_fragment_recharge is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only when it is present, and a missing key gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 17, the keys held in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This is the form for layouts with several root views; a null or empty array returns null at
    // once.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutKeys.get(layoutId);
    // Only the first view's tag is checked. A known layout whose first view has a tag still
    // reaches the final return null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holder class, so the table is built on first access to sKeys, which is the first call to
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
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

  /**
   * Reverse of the tag checks in getDataBinder. Its three keys must stay identical to the strings
   * compared there, or getLayoutId and getDataBinder will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/item_recharge_channel_0", PayLayouts.itemRechargeChannelLayout);
      sKeys.put("layout/item_recharge_lv_0", PayLayouts.itemRechargeLvLayout);
      sKeys.put("layout/lookabroad_fragment_recharge_0", PayLayouts.lookabroadFragmentRechargeLayout);
    }
  }
}
