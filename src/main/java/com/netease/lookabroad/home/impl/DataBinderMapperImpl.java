/*
 * Maps this module's layout resource ids to their generated binding classes and answers reverse
 * lookups for layout tags and BR ids. getDataBinder translates a resource id through sLayoutIds
 * into a local constant, checks that the root view's tag matches the layout, and constructs the
 * binding. getLayoutId and convertBrIdToString read lazily built tables in the two nested classes.
 * collectDependencies supplies the mappers of the other modules, so ids this class does not know
 * can be resolved elsewhere.
 */
package com.netease.lookabroad.home.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.home.impl.binding.UserCardBindingImpl;
import com.netease.lookabroad.home.impl.binding.UserInfoBinding;
import com.netease.lookabroad.home.impl.binding.BannerPagerBindingImpl;
import com.netease.lookabroad.home.impl.binding.HomeFeedItemBindingImpl;
import com.netease.lookabroad.home.impl.binding.ImageTextsBindingImpl;
import com.netease.lookabroad.home.impl.binding.LabelDividerBindingImpl;
import com.netease.lookabroad.home.impl.binding.ThreeTextsBindingImpl;
import com.netease.lookabroad.home.impl.binding.IconActionBindingImpl;
import com.netease.lookabroad.home.impl.binding.RecyclerBindingImpl;
import com.netease.lookabroad.home.impl.binding.RecyclerHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and
   * getDataBinder treats 0 as "not this module's layout".
   */
  private static final int LAYOUT_FRAGMENTHOMEFEED = 1;

  private static final int LAYOUT_FRAGMENTMESSAGE = 2;

  private static final int LAYOUT_FRAGMENTMINE = 3;

  private static final int LAYOUT_LAYOUTHOMEFEEDBANNER = 4;

  private static final int LAYOUT_LAYOUTHOMEFEEDBIGCARD = 5;

  private static final int LAYOUT_LAYOUTITEMMINEENTRY = 6;

  private static final int LAYOUT_LAYOUTITEMMINELIVECENTERENTRY = 7;

  private static final int LAYOUT_LAYOUTITEMMINEPROFILEINFO = 8;

  private static final int LAYOUT_LAYOUTMINEANONYMOUSPLUGIN = 9;

  private static final int LAYOUT_LAYOUTMINEENTRYLISTPLUGIN = 10;

  private static final int LAYOUT_LAYOUTMINELIVECENTERPLUGIN = 11;

  private static final int LAYOUT_LAYOUTMINEPROFILEPLUGIN = 12;

  /**
   * Sized for its twelve entries. Each layout resource maps to one of the constants above, and
   * this table must stay in step with the switch in getDataBinder and with InnerLayoutIdLookup.
   */
  private static final SparseIntArray sLayoutIds = new SparseIntArray(12);

  static {
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.fragment_home_feed, LAYOUT_FRAGMENTHOMEFEED);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_home_feed_banner, LAYOUT_LAYOUTHOMEFEEDBANNER);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_home_feed_bigcard, LAYOUT_LAYOUTHOMEFEEDBIGCARD);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_item_mine_entry, LAYOUT_LAYOUTITEMMINEENTRY);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_item_mine_live_center_entry, LAYOUT_LAYOUTITEMMINELIVECENTERENTRY);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_item_mine_profile_info, LAYOUT_LAYOUTITEMMINEPROFILEINFO);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_mine_anonymous_plugin, LAYOUT_LAYOUTMINEANONYMOUSPLUGIN);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_mine_entry_list_plugin, LAYOUT_LAYOUTMINEENTRYLISTPLUGIN);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_mine_live_center_plugin, LAYOUT_LAYOUTMINELIVECENTERPLUGIN);
    sLayoutIds.put(com.netease.lookabroad.home.impl.R.layout.layout_mine_profile_plugin, LAYOUT_LAYOUTMINEPROFILEPLUGIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table yields 0, fails the check below and ends in a null return,
    // leaving the layout to another mapper.
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root of a layout this module knows must carry its layout tag, so an untagged view
      // throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local id from 1 to 12 has a case, so a known id either builds a binding or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTHOMEFEED: {
          // The tag must match exactly. Any other value throws IllegalArgumentException rather
          // than returning null, so a wrongly tagged or mismatched view fails at once.
          if ("layout/fragment_home_feed_0".equals(tag)) {
            return new com.netease.lookabroad.home.impl.binding.HomeFeedBindingImpl(component, view);
          }
          // The message includes the received tag to show which layout was actually inflated.
          throw new IllegalArgumentException("The tag for fragment_home_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGE: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new com.netease.lookabroad.home.impl.binding.MineFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new UserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEFEEDBANNER: {
          if ("layout/layout_home_feed_banner_0".equals(tag)) {
            return new BannerPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_feed_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEFEEDBIGCARD: {
          if ("layout/layout_home_feed_bigcard_0".equals(tag)) {
            return new HomeFeedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_feed_bigcard is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMMINEENTRY: {
          if ("layout/layout_item_mine_entry_0".equals(tag)) {
            return new ImageTextsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_mine_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMMINELIVECENTERENTRY: {
          if ("layout/layout_item_mine_live_center_entry_0".equals(tag)) {
            return new LabelDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_mine_live_center_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMMINEPROFILEINFO: {
          if ("layout/layout_item_mine_profile_info_0".equals(tag)) {
            return new ThreeTextsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_mine_profile_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINEANONYMOUSPLUGIN: {
          if ("layout/layout_mine_anonymous_plugin_0".equals(tag)) {
            return new IconActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_anonymous_plugin is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINEENTRYLISTPLUGIN: {
          if ("layout/layout_mine_entry_list_plugin_0".equals(tag)) {
            return new RecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_entry_list_plugin is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINELIVECENTERPLUGIN: {
          if ("layout/layout_mine_live_center_plugin_0".equals(tag)) {
            return new RecyclerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_live_center_plugin is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINEPROFILEPLUGIN: {
          if ("layout/layout_mine_profile_plugin_0".equals(tag)) {
            return new UserCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_profile_plugin is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids not in sLayoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Known layouts still have the tag of the first view checked, and an untagged first view
    // throws.
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method returns null or throws, so no binding is ever built here from
    // a view array.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for any unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_mine_0" returns R.layout.fragment_mine, while an unlisted tag
    // finds no entry and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so any id outside 0 to 61 yields null. For
    // example, 0 gives "_all" and 52 gives "titleText".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the 25 mappers added below. A new list and new mapper instances are
    // created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(25);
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

  /**
   * Nested so the table is filled only when the class is first used, on the first
   * convertBrIdToString call. Its keys run without gaps from 0 to 61, filling the 62 reserved
   * slots.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(62);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "accountBindInfo");
      sKeys.put(2, "alpha");
      sKeys.put(3, "anchor");
      sKeys.put(4, "anonymous");
      sKeys.put(5, "avatarUrl");
      sKeys.put(6, "bottom");
      sKeys.put(7, "cancelText");
      sKeys.put(8, "chatClickListener");
      sKeys.put(9, "chatVm");
      sKeys.put(10, "click");
      sKeys.put(11, "clickListener");
      sKeys.put(12, "clicker");
      sKeys.put(13, "closeSkeleton");
      sKeys.put(14, "config");
      sKeys.put(15, "confirmText");
      sKeys.put(16, "content");
      sKeys.put(17, "contentText");
      sKeys.put(18, "countryEntry");
      sKeys.put(19, "data");
      sKeys.put(20, "detailVM");
      sKeys.put(21, "fansVM");
      sKeys.put(22, "feedVm");
      sKeys.put(23, "followedState");
      sKeys.put(24, "inputViewModel");
      sKeys.put(25, "isAnchor");
      sKeys.put(26, "isLightMode");
      sKeys.put(27, "item");
      sKeys.put(28, "last");
      sKeys.put(29, "leftChar");
      sKeys.put(30, "liveInfo");
      sKeys.put(31, "meta");
      sKeys.put(32, "mineVM");
      sKeys.put(33, "msg");
      sKeys.put(34, "msgDialogType");
      sKeys.put(35, "noticeVm");
      sKeys.put(36, "onMicMeta");
      sKeys.put(37, "position");
      sKeys.put(38, "privateViewModel");
      sKeys.put(39, "profile");
      sKeys.put(40, "profileVm");
      sKeys.put(41, "reason");
      sKeys.put(42, "request");
      sKeys.put(43, "roomPopupInfo");
      sKeys.put(44, "roomVM");
      sKeys.put(45, "roomVm");
      sKeys.put(46, "rtcVM");
      sKeys.put(47, "selected");
      sKeys.put(48, "subVm");
      sKeys.put(49, "syncVm");
      sKeys.put(50, "title");
      sKeys.put(51, "titleBean");
      sKeys.put(52, "titleText");
      sKeys.put(53, "uiMeta");
      sKeys.put(54, "unReadCount");
      sKeys.put(55, "url");
      sKeys.put(56, "userModifyViewModel");
      sKeys.put(57, "viewmodel");
      sKeys.put(58, "visility");
      sKeys.put(59, "vm");
      sKeys.put(60, "volumeVm");
      sKeys.put(61, "warnMsg");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder, keyed by the full tag string. Adding a layout
   * needs a constant, an sLayoutIds entry, a switch case and an entry here with the same tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/fragment_home_feed_0", com.netease.lookabroad.home.impl.R.layout.fragment_home_feed);
      sKeys.put("layout/fragment_message_0", com.netease.lookabroad.home.impl.R.layout.fragment_message);
      sKeys.put("layout/fragment_mine_0", com.netease.lookabroad.home.impl.R.layout.fragment_mine);
      sKeys.put("layout/layout_home_feed_banner_0", com.netease.lookabroad.home.impl.R.layout.layout_home_feed_banner);
      sKeys.put("layout/layout_home_feed_bigcard_0", com.netease.lookabroad.home.impl.R.layout.layout_home_feed_bigcard);
      sKeys.put("layout/layout_item_mine_entry_0", com.netease.lookabroad.home.impl.R.layout.layout_item_mine_entry);
      sKeys.put("layout/layout_item_mine_live_center_entry_0", com.netease.lookabroad.home.impl.R.layout.layout_item_mine_live_center_entry);
      sKeys.put("layout/layout_item_mine_profile_info_0", com.netease.lookabroad.home.impl.R.layout.layout_item_mine_profile_info);
      sKeys.put("layout/layout_mine_anonymous_plugin_0", com.netease.lookabroad.home.impl.R.layout.layout_mine_anonymous_plugin);
      sKeys.put("layout/layout_mine_entry_list_plugin_0", com.netease.lookabroad.home.impl.R.layout.layout_mine_entry_list_plugin);
      sKeys.put("layout/layout_mine_live_center_plugin_0", com.netease.lookabroad.home.impl.R.layout.layout_mine_live_center_plugin);
      sKeys.put("layout/layout_mine_profile_plugin_0", com.netease.lookabroad.home.impl.R.layout.layout_mine_profile_plugin);
    }
  }
}
