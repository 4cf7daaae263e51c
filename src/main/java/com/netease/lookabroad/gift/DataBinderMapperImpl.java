/*
 * Maps this module's seven data-binding layouts to their binding classes and back. A layout
 * resource id is first turned into a small code from 1 to 7 through layoutCodes. getDataBinder
 * then checks the root view's tag against the one exact tag string for that code and builds the
 * matching binding. getLayoutId goes the other way, from a tag string to a layout id through
 * LayoutTagIds, and convertBrIdToString turns a numeric bindable id into its property name through
 * BrIdNames. Layouts not in these tables yield null or 0, which leaves them to the mappers
 * returned by collectDependencies.
 */
package com.netease.lookabroad.gift;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.gift.binding.AvatarInfoBindingImpl;
import com.netease.lookabroad.gift.binding.GiftCountBinding;
import com.netease.lookabroad.gift.binding.GiftGradientItemBindingImpl;
import com.netease.lookabroad.gift.binding.GiftPackItemBindingImpl;
import com.netease.lookabroad.gift.binding.GiftPanelBindingImpl;
import com.netease.lookabroad.gift.binding.GiftRecordListBindingImpl;
import com.netease.lookabroad.gift.binding.ListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout resource id to a local code from 1 to 7. SparseIntArray.get returns 0 for an
   * id that was never put here. Because the codes start at 1, that 0 can never collide with a real
   * code, and getDataBinder reads it as a layout outside this module.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(7);

  static {
    // These codes must match the switch cases in getDataBinder. For example, layoutPanelItemGift
    // maps to 5, and case 5 builds a GiftGradientItemBindingImpl.
    layoutCodes.put(GiftLayouts.fragmentGiftPanel, 1);
    layoutCodes.put(GiftLayouts.layoutGiftSubPanel, 2);
    layoutCodes.put(GiftLayouts.layoutItemFlowRecord, 3);
    layoutCodes.put(GiftLayouts.layoutPanelItemBackpack, 4);
    layoutCodes.put(GiftLayouts.layoutPanelItemGift, 5);
    layoutCodes.put(GiftLayouts.layoutPanelItemRecord, 6);
    layoutCodes.put(GiftLayouts.liveItemBatchText, 7);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 25 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(25);
    // Each call builds a new list of 25 new mapper instances, one per module. Nothing is cached
    // between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.biz_user_interface.DataBinderMapperImpl());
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
    result.add(new com.netease.cloudmusic.live.demo.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.globalShare.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.hybrid.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.ihybrid.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.ilive.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.istartlive.DataBinderMapperImpl());
    result.add(new com.netease.live.im.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.home.interf.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.user.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 62, so an unknown id gives null instead
    // of throwing.
    return BrIdNames.names.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A result of 0 means layoutId is not one of the seven layouts in layoutCodes, so control
    // skips to the final return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here with a RuntimeException instead of
      // returning null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own exact tag. Any other tag on a known layout throws an
      // IllegalArgumentException that names the layout and the tag it received. Example: layoutId
      // layoutGiftSubPanel gives code 2, and a view tagged "layout/layout_gift_sub_panel_0" yields
      // a ListBindingImpl.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_gift_panel_0".equals(tag)) {
            return new GiftPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gift_panel is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/layout_gift_sub_panel_0".equals(tag)) {
            return new ListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_gift_sub_panel is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/layout_item_flow_record_0".equals(tag)) {
            return new AvatarInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_flow_record is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_panel_item_backpack_0".equals(tag)) {
            return new GiftPackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_panel_item_backpack is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/layout_panel_item_gift_0".equals(tag)) {
            return new GiftGradientItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_panel_item_gift is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_panel_item_record_0".equals(tag)) {
            return new GiftRecordListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_panel_item_record is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/live_item_batch_text_0".equals(tag)) {
            return new GiftCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for live_item_batch_text is invalid. Received: " + tag);
        }
      }
    }
    // Control reaches this line only when layoutId is not in layoutCodes. Every known code either
    // returns a binding or throws inside the switch.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for any tag that is not in LayoutTagIds.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Only the first view's tag is checked, and only for one of the seven known layouts. No
    // binding is built from the array form, so the method returns null whenever it does not throw.
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the check in getDataBinder: it maps each exact tag string to its layout resource id
   * for getLayoutId. Its strings must match the ones compared in the switch, or a tag would
   * resolve here but be rejected there.
   */
  private static class LayoutTagIds {
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(7);

    static {
      idsByTag.put("layout/fragment_gift_panel_0", GiftLayouts.fragmentGiftPanel);
      idsByTag.put("layout/layout_gift_sub_panel_0", GiftLayouts.layoutGiftSubPanel);
      idsByTag.put("layout/layout_item_flow_record_0", GiftLayouts.layoutItemFlowRecord);
      idsByTag.put("layout/layout_panel_item_backpack_0", GiftLayouts.layoutPanelItemBackpack);
      idsByTag.put("layout/layout_panel_item_gift_0", GiftLayouts.layoutPanelItemGift);
      idsByTag.put("layout/layout_panel_item_record_0", GiftLayouts.layoutPanelItemRecord);
      idsByTag.put("layout/live_item_batch_text_0", GiftLayouts.liveItemBatchText);
    }
  }

  private static class BrIdNames {
    /**
     * Holds the property names for bindable ids 0 through 62. The capacity of 63 matches the
     * number of entries.
     */
    static final SparseArray<String> names = new SparseArray<String>(63);

    static {
      // In the data-binding library, id 0 stands for all properties at once, not a single named
      // property.
      names.put(0, "_all");
      names.put(1, "accountBindInfo");
      names.put(2, "alpha");
      names.put(3, "anchor");
      names.put(4, "anonymous");
      names.put(5, "avatarUrl");
      names.put(6, "balance");
      names.put(7, "bottom");
      names.put(8, "cancelText");
      names.put(9, "chatClickListener");
      names.put(10, "chatVm");
      names.put(11, "click");
      names.put(12, "clickListener");
      names.put(13, "clicker");
      names.put(14, "closeSkeleton");
      names.put(15, "config");
      names.put(16, "confirmText");
      names.put(17, "content");
      names.put(18, "contentText");
      names.put(19, "countryEntry");
      names.put(20, "data");
      names.put(21, "detailVM");
      names.put(22, "fansVM");
      names.put(23, "followedState");
      names.put(24, "gift");
      names.put(25, "inputViewModel");
      names.put(26, "isAnchor");
      names.put(27, "isLightMode");
      names.put(28, "item");
      names.put(29, "last");
      names.put(30, "leftChar");
      names.put(31, "liveInfo");
      names.put(32, "meta");
      names.put(33, "msg");
      names.put(34, "msgDialogType");
      names.put(35, "noticeVm");
      names.put(36, "onMicMeta");
      names.put(37, "position");
      names.put(38, "privateViewModel");
      names.put(39, "profile");
      names.put(40, "profileVm");
      names.put(41, "reason");
      names.put(42, "request");
      names.put(43, "roomPopupInfo");
      names.put(44, "roomVM");
      names.put(45, "roomVm");
      names.put(46, "rtcVM");
      names.put(47, "selected");
      names.put(48, "subVm");
      names.put(49, "syncVm");
      names.put(50, "title");
      names.put(51, "titleBean");
      names.put(52, "titleText");
      names.put(53, "uiInfo");
      names.put(54, "uiMeta");
      names.put(55, "unReadCount");
      names.put(56, "url");
      names.put(57, "userModifyViewModel");
      names.put(58, "viewmodel");
      names.put(59, "visility");
      names.put(60, "vm");
      names.put(61, "volumeVm");
      names.put(62, "warnMsg");
    }
  }
}
