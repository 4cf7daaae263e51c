/*
 * Maps layout resource ids to data-binding objects for this module and hands everything else to
 * the mappers of its dependencies. getDataBinder turns a layout id into a small internal id
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected
 * "layout/<name>_0" string, and then builds the matching binding. getLayoutId goes the other way,
 * from tag to layout id, through InnerLayoutIdLookup. convertBrIdToString reads binding-variable
 * names from InnerBrLookup. Adding a layout means keeping four places in step: an internal
 * constant, a lookup entry, a switch case and a tag entry.
 */
package com.netease.lookabroad;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.databinding.AvatarBindingImpl;
import com.netease.lookabroad.databinding.RecyclerBindingImpl;
import com.netease.lookabroad.databinding.TabPagerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYHOME = 1;

  private static final int LAYOUT_COMPONENTFEMALEMATCH = 2;

  private static final int LAYOUT_FRAGMENTTESTFEED = 3;

  /**
   * Maps R.layout ids to the internal constants above, with one entry per layout this module
   * binds.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_female_match, LAYOUT_COMPONENTFEMALEMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_feed, LAYOUT_FRAGMENTTESTFEED);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, R.layout.fragment_test_feed looks up to 3 and reaches the
    // LAYOUT_FRAGMENTTESTFEED case, while an unknown id looks up to 0 and falls through to return
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched to a layout variant, so this fails at once instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOME: {
          // Only the "_0" tag is accepted; any other tag value for this layout throws below.
          if ("layout/activity_home_0".equals(tag)) {
            // The binding class does not follow the layout name here: activity_home yields
            // TabPagerBindingImpl, component_female_match yields AvatarBindingImpl and
            // fragment_test_feed yields RecyclerBindingImpl.
            return new TabPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTFEMALEMATCH: {
          if ("layout/component_female_match_0".equals(tag)) {
            return new AvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for component_female_match is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTFEED: {
          if ("layout/fragment_test_feed_0".equals(tag)) {
            return new RecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_feed is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(37);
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
    result.add(new com.netease.cloudmusic.live.compose.DataBinderMapperImpl());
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
    result.add(new com.netease.lookabroad.appservice.DataBinderMapperImpl());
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

  /**
   * Binding-variable id to name table; ids run without gaps from 0 to 71 in alphabetical order of
   * name, and 0 is "_all".
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 72 equals the number of entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(72);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "accountBindInfo");
      sKeys.put(2, "alpha");
      sKeys.put(3, "anchor");
      sKeys.put(4, "anonymous");
      sKeys.put(5, "avatarUrl");
      sKeys.put(6, "balance");
      sKeys.put(7, "bottom");
      sKeys.put(8, "cancelText");
      sKeys.put(9, "chatClickListener");
      sKeys.put(10, "chatVm");
      sKeys.put(11, "click");
      sKeys.put(12, "clickListener");
      sKeys.put(13, "clicker");
      sKeys.put(14, "closeSkeleton");
      sKeys.put(15, "config");
      sKeys.put(16, "confirmText");
      sKeys.put(17, "content");
      sKeys.put(18, "contentText");
      sKeys.put(19, "countryEntry");
      sKeys.put(20, "data");
      sKeys.put(21, "detailVM");
      sKeys.put(22, "fansVM");
      sKeys.put(23, "feedVm");
      sKeys.put(24, "followedState");
      sKeys.put(25, "gift");
      sKeys.put(26, "heartAnimUrl");
      sKeys.put(27, "inputViewModel");
      sKeys.put(28, "isAnchor");
      sKeys.put(29, "isLightMode");
      sKeys.put(30, "item");
      sKeys.put(31, "last");
      sKeys.put(32, "leftChar");
      sKeys.put(33, "liveInfo");
      sKeys.put(34, "meta");
      sKeys.put(35, "mineVM");
      sKeys.put(36, "msg");
      sKeys.put(37, "msgDialogType");
      sKeys.put(38, "myAvatarUrl");
      sKeys.put(39, "noticeVm");
      sKeys.put(40, "onMicMeta");
      sKeys.put(41, "otherAvatarUrl");
      sKeys.put(42, "page");
      sKeys.put(43, "player");
      sKeys.put(44, "playerVM");
      sKeys.put(45, "position");
      sKeys.put(46, "privateViewModel");
      sKeys.put(47, "profile");
      sKeys.put(48, "profileVm");
      sKeys.put(49, "reason");
      sKeys.put(50, "request");
      sKeys.put(51, "roomPopupInfo");
      sKeys.put(52, "roomVM");
      sKeys.put(53, "roomVm");
      sKeys.put(54, "rtcVM");
      sKeys.put(55, "selected");
      sKeys.put(56, "shareListener");
      sKeys.put(57, "subVm");
      sKeys.put(58, "syncVm");
      sKeys.put(59, "title");
      sKeys.put(60, "titleBean");
      sKeys.put(61, "titleText");
      sKeys.put(62, "uiInfo");
      sKeys.put(63, "uiMeta");
      sKeys.put(64, "unReadCount");
      sKeys.put(65, "url");
      sKeys.put(66, "userModifyViewModel");
      sKeys.put(67, "viewmodel");
      sKeys.put(68, "visility");
      sKeys.put(69, "vm");
      sKeys.put(70, "volumeVm");
      sKeys.put(71, "warnMsg");
    }
  }

  /**
   * Tag to layout id table, the reverse of INTERNAL_LAYOUT_ID_LOOKUP; its keys must be exactly the
   * tag strings that getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/component_female_match_0", R.layout.component_female_match);
      sKeys.put("layout/fragment_test_feed_0", R.layout.fragment_test_feed);
    }
  }
}
