/*
 * Maps this module's data-binding layouts to their binding classes, in both directions. A layout
 * resource id is first turned into a small local code from 1 to 19 through
 * INTERNAL_LAYOUT_ID_LOOKUP; getDataBinder then switches on that code, checks the root view's tag
 * string and constructs the matching binding. getLayoutId goes the other way, from tag string to
 * resource id through InnerLayoutIdLookup, and convertBrIdToString turns binding variable ids into
 * names through BindingNameLookup. All three tables are static and filled once when their class
 * loads, so a layout must be present in both layout tables and in the switch to work in every
 * direction.
 */
package com.netease.cloudmusic.live.startlive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * For layouts it does not own, it returns null rather than throwing, which lets a caller go on to
 * other mappers, such as those listed by collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only mean a
   * layout from outside this module.
   */
  private static final int LAYOUT_DIALOGMUSICEFFECT = 1;

  private static final int LAYOUT_DIALOGSOUNDEFFECT = 2;

  private static final int LAYOUT_DIALOGSPECIALTONE = 3;

  private static final int LAYOUT_FRAGMENTMUSICOPTIONAL = 4;

  private static final int LAYOUT_FRAGMENTSTARTLIVEAUDIOQUALITY = 5;

  private static final int LAYOUT_ITEMMUSICCLEAR = 6;

  private static final int LAYOUT_ITEMSPECIALTONE = 7;

  private static final int LAYOUT_ITEMSTARTLIVEAUDIOQUALITY = 8;

  private static final int LAYOUT_KLANCHORENDACTIVITY = 9;

  private static final int LAYOUT_KLCREATELIVE = 10;

  private static final int LAYOUT_KLDIALOGCREATECONVENSION = 11;

  private static final int LAYOUT_KLDIALOGMICROPHONEVOLUME = 12;

  private static final int LAYOUT_LAYOUTENTRYLOTTERRY = 13;

  private static final int LAYOUT_LAYOUTMUSICPLAYERITEM = 14;

  private static final int LAYOUT_LAYOUTMUSICSCANNINGLOADING = 15;

  private static final int LAYOUT_LIVEANCHORITEMMUSIC = 16;

  private static final int LAYOUT_LIVEANCHORMUSICDIALOG = 17;

  private static final int LAYOUT_LIVEANCHORMUSICLIST = 18;

  /**
   * The last code, 19, equals the lookup's initial capacity and the number of entries put into it
   * below; a new layout would take the next free code.
   */
  private static final int LAYOUT_MERGENORMALHEADERANCHOR = 19;

  /**
   * Resource id to local code, sized for its 19 entries so the static block fills it without
   * growing it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put links one R.layout id to its code; the pairs must agree with the cases in
    // getDataBinder, since a code without a case falls through to return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.dialog_music_effect, LAYOUT_DIALOGMUSICEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.dialog_sound_effect, LAYOUT_DIALOGSOUNDEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.dialog_special_tone, LAYOUT_DIALOGSPECIALTONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.fragment_music_optional, LAYOUT_FRAGMENTMUSICOPTIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.fragment_start_live_audio_quality, LAYOUT_FRAGMENTSTARTLIVEAUDIOQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.item_music_clear, LAYOUT_ITEMMUSICCLEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.item_special_tone, LAYOUT_ITEMSPECIALTONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.item_start_live_audio_quality, LAYOUT_ITEMSTARTLIVEAUDIOQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.kl_anchor_end_activity, LAYOUT_KLANCHORENDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.kl_createlive, LAYOUT_KLCREATELIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.kl_dialog_create_convension, LAYOUT_KLDIALOGCREATECONVENSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.kl_dialog_microphone_volume, LAYOUT_KLDIALOGMICROPHONEVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.layout_entry_lotterry, LAYOUT_LAYOUTENTRYLOTTERRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.layout_music_player_item, LAYOUT_LAYOUTMUSICPLAYERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.layout_music_scanning_loading, LAYOUT_LAYOUTMUSICSCANNINGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.liveanchor_item_music, LAYOUT_LIVEANCHORITEMMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.liveanchor_music_dialog, LAYOUT_LIVEANCHORMUSICDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.liveanchor_music_list, LAYOUT_LIVEANCHORMUSICLIST);
    // merge_normal_header_anchor is the only layout whose binding is also built from an array of
    // root views, in the View[] overload.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.netease.cloudmusic.live.startlive.R.layout.merge_normal_header_anchor, LAYOUT_MERGENORMALHEADERANCHOR);
  }

  /**
   * Builds the binding for a single root view. Example: R.layout.kl_createlive looks up to code
   * 10, the view's tag must equal "layout/kl_createlive_0", and a StartLiveBindingImpl over that
   * view is returned; the same view with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids missing from the table come back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Code 0 means the layout belongs to another module, so nothing is checked or thrown and the
    // method ends with null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched against its expected string, so it
      // fails with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one layout with one binding class and accepts only the tag string that
      // layout's root carries, its name wrapped as "layout/<name>_0".
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGMUSICEFFECT: {
          if ("layout/dialog_music_effect_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.LiveSettingsBindingImpl(component, view);
          }
          // The message names the expected layout and echoes the received tag, so the mismatch can
          // be traced from the exception text alone.
          throw new IllegalArgumentException("The tag for dialog_music_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSOUNDEFFECT: {
          if ("layout/dialog_sound_effect_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.TabPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sound_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSPECIALTONE: {
          if ("layout/dialog_special_tone_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.RecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_special_tone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICOPTIONAL: {
          if ("layout/fragment_music_optional_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.RecyclerPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_optional is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTLIVEAUDIOQUALITY: {
          if ("layout/fragment_start_live_audio_quality_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.StartLiveRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_live_audio_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMUSICCLEAR: {
          if ("layout/item_music_clear_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.StartLiveProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_music_clear is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPECIALTONE: {
          if ("layout/item_special_tone_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.SpecialToneIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_special_tone is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTARTLIVEAUDIOQUALITY: {
          if ("layout/item_start_live_audio_quality_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.StartLiveTitleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_start_live_audio_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_KLANCHORENDACTIVITY: {
          if ("layout/kl_anchor_end_activity_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.AnchorEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kl_anchor_end_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_KLCREATELIVE: {
          if ("layout/kl_createlive_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.StartLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kl_createlive is invalid. Received: " + tag);
        }
        case  LAYOUT_KLDIALOGCREATECONVENSION: {
          if ("layout/kl_dialog_create_convension_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.TaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kl_dialog_create_convension is invalid. Received: " + tag);
        }
        case  LAYOUT_KLDIALOGMICROPHONEVOLUME: {
          if ("layout/kl_dialog_microphone_volume_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.ProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kl_dialog_microphone_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTENTRYLOTTERRY: {
          if ("layout/layout_entry_lotterry_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.WheelEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_entry_lotterry is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICPLAYERITEM: {
          if ("layout/layout_music_player_item_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.ProgressPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_player_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICSCANNINGLOADING: {
          if ("layout/layout_music_scanning_loading_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.PlayBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_scanning_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEANCHORITEMMUSIC: {
          if ("layout/liveanchor_item_music_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.SongItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for liveanchor_item_music is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEANCHORMUSICDIALOG: {
          if ("layout/liveanchor_music_dialog_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.TabPagerBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for liveanchor_music_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEANCHORMUSICLIST: {
          if ("layout/liveanchor_music_list_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.SwipeRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for liveanchor_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGENORMALHEADERANCHOR: {
          if ("layout/merge_normal_header_anchor_0".equals(tag)) {
            // This binding is built through its View[] constructor, so the single view is wrapped
            // in a one-element array, the same constructor the View[] overload calls with all root
            // views.
            return new com.netease.cloudmusic.live.startlive.binding.LiveStartActionsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for merge_normal_header_anchor is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for code 0, because every code from 1 to 19 has a case above that either
    // returns or throws.
    return null;
  }

  /**
   * Inverse of the tag check: turns a root tag string into its R.layout id. Example:
   * "layout/item_music_clear_0" gives R.layout.item_music_clear, while null or any string not in
   * the table gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test, so a missing key yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for layouts that yield several root views; only merge_normal_header_anchor is built
   * here, and every other layout of this module gets null from this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array gives null before any lookup, which also keeps views[0] below from
    // failing.
    if(views == null || views.length == 0) return null;
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; the remaining views are handed to the binding
      // unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MERGENORMALHEADERANCHOR: {
          if ("layout/merge_normal_header_anchor_0".equals(tag)) {
            return new com.netease.cloudmusic.live.startlive.binding.LiveStartActionsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for merge_normal_header_anchor is invalid. Received: " + tag);
        }
      }
    }
    // Reached both for layouts of other modules, code 0, and for this module's single-root
    // layouts, which have no case in this switch.
    return null;
  }

  /**
   * Returns one mapper per module this one depends on, each its own DataBinderMapperImpl, so
   * layouts and binding ids outside this module can be resolved by them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 27 matches the 27 mappers added below, so the list never grows while it is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(27);
    // Every call builds fresh mapper instances and a new list; nothing is cached here.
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
    result.add(new com.netease.live.im.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.home.interf.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.user.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names a binding variable id. Example: 49 gives "shareListener"; an id outside 0 to 63 returns
   * null, as SparseArray.get does for a missing key.
   */
  @Override
  public String convertBrIdToString(int id) {
    return BindingNameLookup.sKeys.get(id);
  }

  /**
   * A nested holder, so its 64 entries are loaded only when convertBrIdToString first touches it.
   */
  private static class BindingNameLookup {
    /**
     * Initial capacity 64 equals the number of entries, with ids running 0 to 63 without gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<>(64);

    static {
      // Id 0 is "_all"; the names after it rise by one id each and run in case-sensitive
      // alphabetical order.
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
      sKeys.put(22, "followedState");
      sKeys.put(23, "inputViewModel");
      sKeys.put(24, "isAnchor");
      sKeys.put(25, "isLightMode");
      sKeys.put(26, "item");
      sKeys.put(27, "last");
      sKeys.put(28, "leftChar");
      sKeys.put(29, "liveInfo");
      sKeys.put(30, "meta");
      sKeys.put(31, "msg");
      sKeys.put(32, "msgDialogType");
      sKeys.put(33, "noticeVm");
      sKeys.put(34, "onMicMeta");
      sKeys.put(35, "page");
      sKeys.put(36, "player");
      sKeys.put(37, "playerVM");
      sKeys.put(38, "position");
      sKeys.put(39, "privateViewModel");
      sKeys.put(40, "profile");
      sKeys.put(41, "profileVm");
      sKeys.put(42, "reason");
      sKeys.put(43, "request");
      sKeys.put(44, "roomPopupInfo");
      sKeys.put(45, "roomVM");
      sKeys.put(46, "roomVm");
      sKeys.put(47, "rtcVM");
      sKeys.put(48, "selected");
      sKeys.put(49, "shareListener");
      sKeys.put(50, "subVm");
      sKeys.put(51, "syncVm");
      sKeys.put(52, "title");
      sKeys.put(53, "titleBean");
      sKeys.put(54, "titleText");
      sKeys.put(55, "uiMeta");
      sKeys.put(56, "unReadCount");
      sKeys.put(57, "url");
      sKeys.put(58, "userModifyViewModel");
      sKeys.put(59, "viewmodel");
      sKeys.put(60, "visility");
      sKeys.put(61, "vm");
      sKeys.put(62, "volumeVm");
      sKeys.put(63, "warnMsg");
    }
  }

  /**
   * Tag string to R.layout id; its 19 keys are the same strings the switch in getDataBinder
   * accepts, and it is loaded only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key is the layout name wrapped as "layout/<name>_0"; a layout left out here would get
      // 0 from getLayoutId even though getDataBinder still accepts its tag.
      sKeys.put("layout/dialog_music_effect_0", com.netease.cloudmusic.live.startlive.R.layout.dialog_music_effect);
      sKeys.put("layout/dialog_sound_effect_0", com.netease.cloudmusic.live.startlive.R.layout.dialog_sound_effect);
      sKeys.put("layout/dialog_special_tone_0", com.netease.cloudmusic.live.startlive.R.layout.dialog_special_tone);
      sKeys.put("layout/fragment_music_optional_0", com.netease.cloudmusic.live.startlive.R.layout.fragment_music_optional);
      sKeys.put("layout/fragment_start_live_audio_quality_0", com.netease.cloudmusic.live.startlive.R.layout.fragment_start_live_audio_quality);
      sKeys.put("layout/item_music_clear_0", com.netease.cloudmusic.live.startlive.R.layout.item_music_clear);
      sKeys.put("layout/item_special_tone_0", com.netease.cloudmusic.live.startlive.R.layout.item_special_tone);
      sKeys.put("layout/item_start_live_audio_quality_0", com.netease.cloudmusic.live.startlive.R.layout.item_start_live_audio_quality);
      sKeys.put("layout/kl_anchor_end_activity_0", com.netease.cloudmusic.live.startlive.R.layout.kl_anchor_end_activity);
      sKeys.put("layout/kl_createlive_0", com.netease.cloudmusic.live.startlive.R.layout.kl_createlive);
      sKeys.put("layout/kl_dialog_create_convension_0", com.netease.cloudmusic.live.startlive.R.layout.kl_dialog_create_convension);
      sKeys.put("layout/kl_dialog_microphone_volume_0", com.netease.cloudmusic.live.startlive.R.layout.kl_dialog_microphone_volume);
      sKeys.put("layout/layout_entry_lotterry_0", com.netease.cloudmusic.live.startlive.R.layout.layout_entry_lotterry);
      sKeys.put("layout/layout_music_player_item_0", com.netease.cloudmusic.live.startlive.R.layout.layout_music_player_item);
      sKeys.put("layout/layout_music_scanning_loading_0", com.netease.cloudmusic.live.startlive.R.layout.layout_music_scanning_loading);
      sKeys.put("layout/liveanchor_item_music_0", com.netease.cloudmusic.live.startlive.R.layout.liveanchor_item_music);
      sKeys.put("layout/liveanchor_music_dialog_0", com.netease.cloudmusic.live.startlive.R.layout.liveanchor_music_dialog);
      sKeys.put("layout/liveanchor_music_list_0", com.netease.cloudmusic.live.startlive.R.layout.liveanchor_music_list);
      sKeys.put("layout/merge_normal_header_anchor_0", com.netease.cloudmusic.live.startlive.R.layout.merge_normal_header_anchor);
    }
  }
}
