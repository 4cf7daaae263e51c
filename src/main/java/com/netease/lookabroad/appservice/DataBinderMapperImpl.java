/*
 * A data binding mapper for the app module that defines no layouts of its own. Its layout map is
 * empty and both getDataBinder overloads return null, so binding lookups rely on the mappers
 * returned by collectDependencies. It still answers getLayoutId, which yields 0 for every tag, and
 * convertBrIdToString, which turns binding ids 0 to 68 into variable names.
 */
package com.netease.lookabroad.appservice;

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
   * Lists layout ids whose root view must carry a tag. With no entries, get returns its default of
   * 0 for any id.
   */
  private static final SparseIntArray requiredTagIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 35 matches the 35 mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(35);
    // Each dependency module supplies its own mapper, which covers the layouts and ids it
    // generated.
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
    result.add(new com.netease.cloudmusic.live.ground.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.hybrid.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.iground.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.ihybrid.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.ilive.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.istartlive.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.startlive.DataBinderMapperImpl());
    result.add(new com.netease.live.im.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.gift.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.home.impl.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.home.interf.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.payimpl.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.search.impl.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.searchinterface.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.settings.impl.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.settingsInterface.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.user.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For a layout listed in requiredTagIds, an untagged view throws. A tagged view still yields
    // null because this mapper constructs no bindings.
    if(requiredTagIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    }
    // An unlisted layout returns null, leaving the lookup to the other mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // An unknown tag gives a null Integer; the check returns 0 instead of unboxing null, which
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 68, for example 69.
    return BrIdMap.names.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    if(requiredTagIds.get(layoutId) > 0) {
      // Only the first view's tag is checked, not the rest of the array.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    }
    return null;
  }

  /**
   * A holder class: the empty map is created only when LayoutIdMap is first used, on the first
   * getLayoutId call with a non-null tag.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
  }

  private static class BrIdMap {
    /**
     * The capacity of 69 equals the contiguous ids 0 to 68 filled below, with names in sorted
     * order.
     */
    static final SparseArray<String> names = new SparseArray<>(69);
    static {
      // Id 0 is data binding's "_all" entry, which stands for every property rather than a single
      // variable.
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
      names.put(23, "feedVm");
      names.put(24, "followedState");
      names.put(25, "gift");
      names.put(26, "inputViewModel");
      names.put(27, "isAnchor");
      names.put(28, "isLightMode");
      names.put(29, "item");
      names.put(30, "last");
      names.put(31, "leftChar");
      names.put(32, "liveInfo");
      names.put(33, "meta");
      names.put(34, "mineVM");
      names.put(35, "msg");
      names.put(36, "msgDialogType");
      names.put(37, "noticeVm");
      names.put(38, "onMicMeta");
      names.put(39, "page");
      names.put(40, "player");
      names.put(41, "playerVM");
      names.put(42, "position");
      names.put(43, "privateViewModel");
      names.put(44, "profile");
      names.put(45, "profileVm");
      names.put(46, "reason");
      names.put(47, "request");
      names.put(48, "roomPopupInfo");
      names.put(49, "roomVM");
      // roomVM (49) and roomVm (50) are separate names because the names differ in case.
      names.put(50, "roomVm");
      names.put(51, "rtcVM");
      names.put(52, "selected");
      names.put(53, "shareListener");
      names.put(54, "subVm");
      names.put(55, "syncVm");
      names.put(56, "title");
      names.put(57, "titleBean");
      names.put(58, "titleText");
      names.put(59, "uiInfo");
      names.put(60, "uiMeta");
      names.put(61, "unReadCount");
      names.put(62, "url");
      names.put(63, "userModifyViewModel");
      names.put(64, "viewmodel");
      names.put(65, "visility");
      names.put(66, "vm");
      names.put(67, "volumeVm");
      names.put(68, "warnMsg");
    }
  }
}
