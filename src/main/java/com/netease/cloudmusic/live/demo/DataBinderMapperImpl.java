/*
 * Creates the binding object for this module's data-bound layouts. It takes an inflated root view,
 * or the sibling roots of a merge layout, plus a layout resource id, and returns a new instance of
 * the binding class fixed for that layout. The resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a dense local number from 1 to 63, and that number picks one of
 * two factory switches: one for 1–50 and one for 51–63. Each branch checks the root's tag against
 * the expected "layout/<name>_0" string before it constructs the binding, so a view from a
 * different layout throws instead of being bound. The nested BrNames and LayoutTagMap tables serve
 * the reverse lookups for binding-variable names and tag strings. All tables are filled once in
 * static initializers and are only read by the methods here.
 */
package com.netease.cloudmusic.live.demo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.databinding.AlphaVideoBinding2;
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.BackgroundItemBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.ChatFollowButtonBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.ChatTextBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.ChatTextBindingImpl2;
import com.netease.cloudmusic.live.demo.databinding.ChatTextViewBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.ColorTextBinding;
import com.netease.cloudmusic.live.demo.databinding.DialogInputBinding2;
import com.netease.cloudmusic.live.demo.databinding.DialogKickMicConfirmBinding;
import com.netease.cloudmusic.live.demo.databinding.DialogProfileMoreViewerBinding;
import com.netease.cloudmusic.live.demo.databinding.EndBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.FragmentLiveContainerBinding;
import com.netease.cloudmusic.live.demo.databinding.FragmentProfileBinding;
import com.netease.cloudmusic.live.demo.databinding.FrameImageBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.InputPanelBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.ItemAvatarBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.ItemChatSimpleBinding;
import com.netease.cloudmusic.live.demo.databinding.ItemLiveContainerBinding;
import com.netease.cloudmusic.live.demo.databinding.ItemRoomShareBinding;
import com.netease.cloudmusic.live.demo.databinding.ItemTagBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutDynamicGiftToastBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutDynamicPendantBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutLiveRoomProfileBottomHolderBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutLotteryWheelBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutPendantImageBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutPendantWebviewLoadingBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutVideoTextureBinding;
import com.netease.cloudmusic.live.demo.databinding.LayoutViewerEndFragmentBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveBackgroundItemBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.LiveFadeBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveGiftItemBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.LiveItemOnlineOnmicUserBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveItemOnlineUserBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveItemOnlineUserFirstBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveLabelBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.LiveLayoutBottomPanelBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveLayoutMoreButtonBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveLayoutNormalBottomButtonBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveLayoutRoomLoadingBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveMergeNormalBottomAnchorBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveMicUserBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveHeaderBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.LiveRoomBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.LiveTextBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.LiveUserInfoBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.LiveanchorBackgroundActivityBinding;
import com.netease.cloudmusic.live.demo.databinding.LiveanchorItemBackgroundAddBinding;
import com.netease.cloudmusic.live.demo.databinding.ListItemBinding;
import com.netease.cloudmusic.live.demo.databinding.MultiMicGuideBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.NoticeBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.OnlineHeaderBinding;
import com.netease.cloudmusic.live.demo.databinding.ProfileHeaderBinding2;
import com.netease.cloudmusic.live.demo.databinding.RoomHeaderBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.RoomLayoutBinding;
import com.netease.cloudmusic.live.demo.databinding.RoomPopupBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.RoomPopupBindingImpl2;
import com.netease.cloudmusic.live.demo.databinding.RoomSlotBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.RoomTitleBinding;
import com.netease.cloudmusic.live.demo.databinding.StatsBinding;
import com.netease.cloudmusic.live.demo.databinding.TexturePlayerBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.UserPanelBindingImpl;
import com.netease.cloudmusic.live.demo.databinding.WarningMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout ids come from LayoutIds and the binding classes from the databinding package. Adding
 * a layout means changing four places together: a constant below, an INTERNAL_LAYOUT_ID_LOOKUP
 * entry, a case in the right factory switch, and a LayoutTagMap entry.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 and run to 63 without gaps. SparseIntArray.get returns 0 for a
   * missing key, and getDataBinder treats any value not above 0 as an unknown layout, so a layout
   * numbered 0 could never be built.
   */
  private static final int LAYOUT_DIALOGANCHORWARNINGS = 1;

  private static final int LAYOUT_DIALOGKICKMICCONFIRM = 2;

  private static final int LAYOUT_DIALOGPROFILEMOREANCHOR = 3;

  private static final int LAYOUT_DIALOGPROFILEMOREMANAGER = 4;

  private static final int LAYOUT_DIALOGPROFILEMOREVIEWER = 5;

  private static final int LAYOUT_FRAGMENTLIVECONTAINER = 6;

  private static final int LAYOUT_FRAGMENTMULTIMICGUIDE = 7;

  private static final int LAYOUT_FRAGMENTPROFILE = 8;

  private static final int LAYOUT_FRAGMENTROOMSHARE = 9;

  private static final int LAYOUT_ITEMCHATMULTIMICGUIDE = 10;

  private static final int LAYOUT_ITEMCHATMULTIMICREQUEST = 11;

  private static final int LAYOUT_ITEMCHATNOTICECHANGE = 12;

  private static final int LAYOUT_ITEMCHATSIMPLE = 13;

  private static final int LAYOUT_ITEMCHATSYSTEM = 14;

  private static final int LAYOUT_ITEMFOLLOWCHATCONTENT = 15;

  private static final int LAYOUT_ITEMLIVECONTAINER = 16;

  private static final int LAYOUT_ITEMNORMALCHAT = 17;

  private static final int LAYOUT_ITEMNORMALCHATCONTENT = 18;

  private static final int LAYOUT_ITEMROOMSHARE = 19;

  private static final int LAYOUT_KLACTIVITYFORBIDEND = 20;

  private static final int LAYOUT_KLDIALOGBECOMEADMIN = 21;

  private static final int LAYOUT_KLDIALOGEDITTITLE = 22;

  private static final int LAYOUT_KLLAYOUTVIEWERENDHEADER = 23;

  private static final int LAYOUT_KLLAYOUTVIEWERENDTOOLBAR = 24;

  private static final int LAYOUT_LAYOUTDYNAMICGIFTTOAST = 25;

  private static final int LAYOUT_LAYOUTDYNAMICPENDANT = 26;

  private static final int LAYOUT_LAYOUTKEYBOARD = 27;

  private static final int LAYOUT_LAYOUTLIVEROOMPROFILEBOTTOMHOLDER = 28;

  private static final int LAYOUT_LAYOUTLOTTERYWHEEL = 29;

  private static final int LAYOUT_LAYOUTNOTICEPLUGIN = 30;

  private static final int LAYOUT_LAYOUTPENDANTIMAGE = 31;

  private static final int LAYOUT_LAYOUTPENDANTWEBVIEWLOADING = 32;

  private static final int LAYOUT_LAYOUTRECENTGIFT = 33;

  private static final int LAYOUT_LAYOUTROOMSLOT = 34;

  private static final int LAYOUT_LAYOUTSLIDINGGUIDE = 35;

  private static final int LAYOUT_LAYOUTUSERONLINEANCHOR = 36;

  private static final int LAYOUT_LAYOUTUSERONLINELIST = 37;

  private static final int LAYOUT_LAYOUTVIDEOTEXTURE = 38;

  private static final int LAYOUT_LAYOUTVIEWERENDFRAGMENT = 39;

  private static final int LAYOUT_LIVEITEMBOTTOMPANEL = 40;

  private static final int LAYOUT_LIVEITEMONLINEONMICUSER = 41;

  private static final int LAYOUT_LIVEITEMONLINEUSER = 42;

  private static final int LAYOUT_LIVEITEMONLINEUSERENTRANCE = 43;

  private static final int LAYOUT_LIVEITEMONLINEUSERFIRST = 44;

  private static final int LAYOUT_LIVELAYOUTBOTTOMPANEL = 45;

  private static final int LAYOUT_LIVELAYOUTCOMMENTBUTTON = 46;

  private static final int LAYOUT_LIVELAYOUTDYNAMICBACKGROUND = 47;

  private static final int LAYOUT_LIVELAYOUTDYNAMICBOTTOM = 48;

  private static final int LAYOUT_LIVELAYOUTDYNAMICFOREGROUND = 49;

  /**
   * This is the last number in the first group. (50 - 1) / 50 is 0, so this layout is still built
   * by createBindingGroupOne.
   */
  private static final int LAYOUT_LIVELAYOUTLIVEINFO = 50;

  /**
   * The second group starts here, because (51 - 1) / 50 is 1. Every constant from here to 63 must
   * have a case in createBindingGroupTwo, or getDataBinder returns null for it.
   */
  private static final int LAYOUT_LIVELAYOUTMOREBUTTON = 51;

  private static final int LAYOUT_LIVELAYOUTNORMALBOTTOMBUTTON = 52;

  private static final int LAYOUT_LIVELAYOUTNORMALENTER = 53;

  private static final int LAYOUT_LIVELAYOUTROOMLOADING = 54;

  /**
   * This is a merge layout, whose content has no single root. Its binding is built from a View
   * array, and together with 56, 61 and 62 it is the only layout handled by the View[] overload of
   * getDataBinder.
   */
  private static final int LAYOUT_LIVEMERGENORMALBOTTOMANCHOR = 55;

  /**
   * This is a merge layout like 55; its binding class takes a View array.
   */
  private static final int LAYOUT_LIVEMERGENORMALBOTTOMVIEWER = 56;

  private static final int LAYOUT_LIVEANCHORBACKGROUNDACTIVITY = 57;

  private static final int LAYOUT_LIVEANCHORITEMBACKGROUNDADD = 58;

  private static final int LAYOUT_LIVEANCHORITEMBACKGROUNDNONE = 59;

  private static final int LAYOUT_LIVEANCHORITEMBACKGROUNDNORMAL = 60;

  /**
   * This is a merge layout; its binding takes a View array on both getDataBinder paths.
   */
  private static final int LAYOUT_MERGENORMALHEADER = 61;

  /**
   * This is the fourth merge layout, handled the same way as 55, 56 and 61.
   */
  private static final int LAYOUT_MERGENORMALHEADERVIEWER = 62;

  /**
   * This is the highest local number, and two factories are still enough because (63 - 1) / 50 is
   * 1. A layout numbered 101 or higher would match neither branch in getDataBinder, which would
   * then return null.
   */
  private static final int LAYOUT_POPUPMANAGEMICGUIDE = 63;

  /**
   * Maps each layout resource id (the key) to its local number (the value). The capacity of 63
   * equals the number of puts below, so the array does not grow while the static block runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(63);

  static {
    // Runs once, when the class is initialized. The order of the puts does not matter because
    // SparseIntArray keeps its keys sorted. Each resource id should appear only once, since a
    // second put for the same key replaces the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_anchor_warnings, LAYOUT_DIALOGANCHORWARNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_kick_mic_confirm, LAYOUT_DIALOGKICKMICCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_profile_more_anchor, LAYOUT_DIALOGPROFILEMOREANCHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_profile_more_manager, LAYOUT_DIALOGPROFILEMOREMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_profile_more_viewer, LAYOUT_DIALOGPROFILEMOREVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_live_container, LAYOUT_FRAGMENTLIVECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_multi_mic_guide, LAYOUT_FRAGMENTMULTIMICGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_room_share, LAYOUT_FRAGMENTROOMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_chat_multi_mic_guide, LAYOUT_ITEMCHATMULTIMICGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_chat_multi_mic_request, LAYOUT_ITEMCHATMULTIMICREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_chat_notice_change, LAYOUT_ITEMCHATNOTICECHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_chat_simple, LAYOUT_ITEMCHATSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_chat_system, LAYOUT_ITEMCHATSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_follow_chat_content, LAYOUT_ITEMFOLLOWCHATCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_live_container, LAYOUT_ITEMLIVECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_normal_chat, LAYOUT_ITEMNORMALCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_normal_chat_content, LAYOUT_ITEMNORMALCHATCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_room_share, LAYOUT_ITEMROOMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.kl_activity_forbid_end, LAYOUT_KLACTIVITYFORBIDEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.kl_dialog_become_admin, LAYOUT_KLDIALOGBECOMEADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.kl_dialog_edittitle, LAYOUT_KLDIALOGEDITTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.kl_layout_viewer_end_header, LAYOUT_KLLAYOUTVIEWERENDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.kl_layout_viewer_end_toolbar, LAYOUT_KLLAYOUTVIEWERENDTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_dynamic_gift_toast, LAYOUT_LAYOUTDYNAMICGIFTTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_dynamic_pendant, LAYOUT_LAYOUTDYNAMICPENDANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_keyboard, LAYOUT_LAYOUTKEYBOARD);
    // Example entry: the resource id for layout_live_room_profile_bottom_holder maps to local
    // number 28, which createBindingGroupOne handles.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_live_room_profile_bottom_holder, LAYOUT_LAYOUTLIVEROOMPROFILEBOTTOMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_lottery_wheel, LAYOUT_LAYOUTLOTTERYWHEEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_notice_plugin, LAYOUT_LAYOUTNOTICEPLUGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_pendant_image, LAYOUT_LAYOUTPENDANTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_pendant_webview_loading, LAYOUT_LAYOUTPENDANTWEBVIEWLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_recent_gift, LAYOUT_LAYOUTRECENTGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_room_slot, LAYOUT_LAYOUTROOMSLOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_sliding_guide, LAYOUT_LAYOUTSLIDINGGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_user_online_anchor, LAYOUT_LAYOUTUSERONLINEANCHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_user_online_list, LAYOUT_LAYOUTUSERONLINELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_video_texture, LAYOUT_LAYOUTVIDEOTEXTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_viewer_end_fragment, LAYOUT_LAYOUTVIEWERENDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_item_bottom_panel, LAYOUT_LIVEITEMBOTTOMPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_item_online_onmic_user, LAYOUT_LIVEITEMONLINEONMICUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_item_online_user, LAYOUT_LIVEITEMONLINEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_item_online_user_entrance, LAYOUT_LIVEITEMONLINEUSERENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_item_online_user_first, LAYOUT_LIVEITEMONLINEUSERFIRST);
    // LayoutIds.live_layout_bottom_panel and LayoutIds.live_item_bottom_panel are separate keys
    // here, with local numbers 45 and 40, so each gets its own binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_bottom_panel, LAYOUT_LIVELAYOUTBOTTOMPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_comment_button, LAYOUT_LIVELAYOUTCOMMENTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_dynamic_background, LAYOUT_LIVELAYOUTDYNAMICBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_dynamic_bottom, LAYOUT_LIVELAYOUTDYNAMICBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_dynamic_foreground, LAYOUT_LIVELAYOUTDYNAMICFOREGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_live_info, LAYOUT_LIVELAYOUTLIVEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_more_button, LAYOUT_LIVELAYOUTMOREBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_normal_bottom_button, LAYOUT_LIVELAYOUTNORMALBOTTOMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_normal_enter, LAYOUT_LIVELAYOUTNORMALENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_layout_room_loading, LAYOUT_LIVELAYOUTROOMLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_merge_normal_bottom_anchor, LAYOUT_LIVEMERGENORMALBOTTOMANCHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.live_merge_normal_bottom_viewer, LAYOUT_LIVEMERGENORMALBOTTOMVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.liveanchor_background_activity, LAYOUT_LIVEANCHORBACKGROUNDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.liveanchor_item_background_add, LAYOUT_LIVEANCHORITEMBACKGROUNDADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.liveanchor_item_background_none, LAYOUT_LIVEANCHORITEMBACKGROUNDNONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.liveanchor_item_background_normal, LAYOUT_LIVEANCHORITEMBACKGROUNDNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.merge_normal_header, LAYOUT_MERGENORMALHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.merge_normal_header_viewer, LAYOUT_MERGENORMALHEADERVIEWER);
    // This table must stay in step with LayoutTagMap. A layout registered here but missing from
    // idByTag can still be bound by resource id, but getLayoutId returns 0 for its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.popup_manage_mic_guide, LAYOUT_POPUPMANAGEMICGUIDE);
  }

  /**
   * Returns the mappers of the libraries and modules this one depends on. This mapper's own tables
   * list only this module's 63 layouts and 60 variable names.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 26 equals the number of add calls below, so the list never resizes
    // while it is being built.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(26);
    // The first entry is the data-binding library's base-adapter mapper; each later entry belongs
    // to another module's package.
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
    // A new list of new mapper instances is built on each call, so a caller that changes the
    // returned list does not affect later calls.
    return result;
  }

  /**
   * Builds the binding for local numbers 1 through 50. In each case, if the root's tag equals that
   * layout's tag string, the binding is built from the component and the single root. Any other
   * tag throws IllegalArgumentException naming the layout and the tag received. The tag is never
   * null here, because getDataBinder rejects null tags before it calls this method.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The switch runs on the dense local number; resource ids appear only as keys in
    // INTERNAL_LAYOUT_ID_LOOKUP and as values in LayoutTagMap.
    switch (localizedLayoutId) {
      case  LAYOUT_DIALOGANCHORWARNINGS: {
        // equals is called on the string literal, so the comparison is by value. A tag that is not
        // a String fails the comparison and reaches the throw below instead of raising a cast
        // error.
        if ("layout/dialog_anchor_warnings_0".equals(tag)) {
          // Worked example: for a root tagged "layout/dialog_anchor_warnings_0" with
          // LayoutIds.dialog_anchor_warnings, the lookup gives 1. Since (1 - 1) / 50 is 0, the
          // call reaches this case and returns a WarningMessageBindingImpl.
          return new WarningMessageBindingImpl(component, view);
        }
        // The message appends the tag as received, so the log shows which layout the root actually
        // came from.
        throw new IllegalArgumentException("The tag for dialog_anchor_warnings is invalid. Received: " + tag);
      }
      // Local number 2. The root's tag must be exactly "layout/dialog_kick_mic_confirm_0"; a
      // prefix or a different suffix does not match.
      case  LAYOUT_DIALOGKICKMICCONFIRM: {
        if ("layout/dialog_kick_mic_confirm_0".equals(tag)) {
          return new DialogKickMicConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_kick_mic_confirm is invalid. Received: " + tag);
      }
      // The three profile-more dialogs each get a separate binding class. The anchor layout gets
      // RoomPopupBindingImpl and the manager layout gets RoomPopupBindingImpl2, so their results
      // cannot be swapped when casting.
      case  LAYOUT_DIALOGPROFILEMOREANCHOR: {
        if ("layout/dialog_profile_more_anchor_0".equals(tag)) {
          return new RoomPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_profile_more_anchor is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPROFILEMOREMANAGER: {
        if ("layout/dialog_profile_more_manager_0".equals(tag)) {
          return new RoomPopupBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_profile_more_manager is invalid. Received: " + tag);
      }
      // The viewer variant, local number 5, returns DialogProfileMoreViewerBinding rather than
      // either RoomPopup class.
      case  LAYOUT_DIALOGPROFILEMOREVIEWER: {
        if ("layout/dialog_profile_more_viewer_0".equals(tag)) {
          return new DialogProfileMoreViewerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_profile_more_viewer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVECONTAINER: {
        if ("layout/fragment_live_container_0".equals(tag)) {
          return new FragmentLiveContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMULTIMICGUIDE: {
        if ("layout/fragment_multi_mic_guide_0".equals(tag)) {
          // Binding class names do not follow layout names; fragment_multi_mic_guide, for example,
          // yields LiveTextBindingImpl. This switch is the only record here of which class each
          // layout produces, so check it before casting a result.
          return new LiveTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_multi_mic_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOMSHARE: {
        if ("layout/fragment_room_share_0".equals(tag)) {
          return new LiveHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATMULTIMICGUIDE: {
        if ("layout/item_chat_multi_mic_guide_0".equals(tag)) {
          return new MultiMicGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_multi_mic_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATMULTIMICREQUEST: {
        if ("layout/item_chat_multi_mic_request_0".equals(tag)) {
          return new LiveMicUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_multi_mic_request is invalid. Received: " + tag);
      }
      // item_chat_notice_change (local number 12) yields ChatTextBindingImpl2, while
      // item_chat_system (14) yields ChatTextBindingImpl, so the two chat layouts give different
      // classes.
      case  LAYOUT_ITEMCHATNOTICECHANGE: {
        if ("layout/item_chat_notice_change_0".equals(tag)) {
          return new ChatTextBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_notice_change is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATSIMPLE: {
        if ("layout/item_chat_simple_0".equals(tag)) {
          // Some classes end in "Binding" and others in "BindingImpl"; this method builds both
          // kinds the same way, with the component and the root view.
          return new ItemChatSimpleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_simple is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATSYSTEM: {
        if ("layout/item_chat_system_0".equals(tag)) {
          return new ChatTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_system is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFOLLOWCHATCONTENT: {
        if ("layout/item_follow_chat_content_0".equals(tag)) {
          return new ChatFollowButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_follow_chat_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVECONTAINER: {
        if ("layout/item_live_container_0".equals(tag)) {
          return new ItemLiveContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_container is invalid. Received: " + tag);
      }
      // item_normal_chat (17) and item_normal_chat_content (18) map to unrelated classes:
      // AvatarItemBindingImpl and ChatTextViewBindingImpl.
      case  LAYOUT_ITEMNORMALCHAT: {
        if ("layout/item_normal_chat_0".equals(tag)) {
          return new AvatarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_normal_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNORMALCHATCONTENT: {
        if ("layout/item_normal_chat_content_0".equals(tag)) {
          return new ChatTextViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_normal_chat_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMROOMSHARE: {
        if ("layout/item_room_share_0".equals(tag)) {
          return new ItemRoomShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_room_share is invalid. Received: " + tag);
      }
      case  LAYOUT_KLACTIVITYFORBIDEND: {
        if ("layout/kl_activity_forbid_end_0".equals(tag)) {
          return new LiveUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for kl_activity_forbid_end is invalid. Received: " + tag);
      }
      case  LAYOUT_KLDIALOGBECOMEADMIN: {
        if ("layout/kl_dialog_become_admin_0".equals(tag)) {
          return new LiveRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for kl_dialog_become_admin is invalid. Received: " + tag);
      }
      case  LAYOUT_KLDIALOGEDITTITLE: {
        if ("layout/kl_dialog_edittitle_0".equals(tag)) {
          return new DialogInputBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for kl_dialog_edittitle is invalid. Received: " + tag);
      }
      case  LAYOUT_KLLAYOUTVIEWERENDHEADER: {
        if ("layout/kl_layout_viewer_end_header_0".equals(tag)) {
          return new EndBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for kl_layout_viewer_end_header is invalid. Received: " + tag);
      }
      case  LAYOUT_KLLAYOUTVIEWERENDTOOLBAR: {
        if ("layout/kl_layout_viewer_end_toolbar_0".equals(tag)) {
          return new LiveFadeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for kl_layout_viewer_end_toolbar is invalid. Received: " + tag);
      }
      // Local number 25: (25 - 1) / 50 is 0, so this layout belongs to the first group.
      case  LAYOUT_LAYOUTDYNAMICGIFTTOAST: {
        if ("layout/layout_dynamic_gift_toast_0".equals(tag)) {
          return new LayoutDynamicGiftToastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_dynamic_gift_toast is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDYNAMICPENDANT: {
        if ("layout/layout_dynamic_pendant_0".equals(tag)) {
          return new LayoutDynamicPendantBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_dynamic_pendant is invalid. Received: " + tag);
      }
      // Local number 27. The layout named keyboard yields InputPanelBindingImpl.
      case  LAYOUT_LAYOUTKEYBOARD: {
        if ("layout/layout_keyboard_0".equals(tag)) {
          return new InputPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_keyboard is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVEROOMPROFILEBOTTOMHOLDER: {
        if ("layout/layout_live_room_profile_bottom_holder_0".equals(tag)) {
          return new LayoutLiveRoomProfileBottomHolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_room_profile_bottom_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOTTERYWHEEL: {
        if ("layout/layout_lottery_wheel_0".equals(tag)) {
          return new LayoutLotteryWheelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_lottery_wheel is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTICEPLUGIN: {
        if ("layout/layout_notice_plugin_0".equals(tag)) {
          return new NoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_notice_plugin is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPENDANTIMAGE: {
        if ("layout/layout_pendant_image_0".equals(tag)) {
          return new LayoutPendantImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pendant_image is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPENDANTWEBVIEWLOADING: {
        if ("layout/layout_pendant_webview_loading_0".equals(tag)) {
          return new LayoutPendantWebviewLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pendant_webview_loading is invalid. Received: " + tag);
      }
      // layout_recent_gift, local number 33, produces LiveGiftItemBindingImpl.
      case  LAYOUT_LAYOUTRECENTGIFT: {
        if ("layout/layout_recent_gift_0".equals(tag)) {
          return new LiveGiftItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_recent_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMSLOT: {
        if ("layout/layout_room_slot_0".equals(tag)) {
          return new RoomSlotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_slot is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSLIDINGGUIDE: {
        if ("layout/layout_sliding_guide_0".equals(tag)) {
          return new ItemTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_sliding_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSERONLINEANCHOR: {
        if ("layout/layout_user_online_anchor_0".equals(tag)) {
          return new ProfileHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_user_online_anchor is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSERONLINELIST: {
        if ("layout/layout_user_online_list_0".equals(tag)) {
          return new OnlineHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_user_online_list is invalid. Received: " + tag);
      }
      // Local number 38 returns LayoutVideoTextureBinding, one of the classes whose name does
      // follow its layout name.
      case  LAYOUT_LAYOUTVIDEOTEXTURE: {
        if ("layout/layout_video_texture_0".equals(tag)) {
          return new LayoutVideoTextureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_texture is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIEWERENDFRAGMENT: {
        if ("layout/layout_viewer_end_fragment_0".equals(tag)) {
          return new LayoutViewerEndFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_viewer_end_fragment is invalid. Received: " + tag);
      }
      // live_item_bottom_panel (40) yields ItemAvatarBindingImpl, while live_layout_bottom_panel
      // (45) yields LiveLayoutBottomPanelBinding; the similar names lead to different classes.
      case  LAYOUT_LIVEITEMBOTTOMPANEL: {
        if ("layout/live_item_bottom_panel_0".equals(tag)) {
          return new ItemAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_item_bottom_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEITEMONLINEONMICUSER: {
        if ("layout/live_item_online_onmic_user_0".equals(tag)) {
          return new LiveItemOnlineOnmicUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_item_online_onmic_user is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEITEMONLINEUSER: {
        if ("layout/live_item_online_user_0".equals(tag)) {
          return new LiveItemOnlineUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_item_online_user is invalid. Received: " + tag);
      }
      // Local number 43 returns FrameImageBindingImpl for the online-user entrance layout.
      case  LAYOUT_LIVEITEMONLINEUSERENTRANCE: {
        if ("layout/live_item_online_user_entrance_0".equals(tag)) {
          return new FrameImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_item_online_user_entrance is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEITEMONLINEUSERFIRST: {
        if ("layout/live_item_online_user_first_0".equals(tag)) {
          return new LiveItemOnlineUserFirstBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_item_online_user_first is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVELAYOUTBOTTOMPANEL: {
        if ("layout/live_layout_bottom_panel_0".equals(tag)) {
          return new LiveLayoutBottomPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_bottom_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVELAYOUTCOMMENTBUTTON: {
        if ("layout/live_layout_comment_button_0".equals(tag)) {
          return new LiveLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_comment_button is invalid. Received: " + tag);
      }
      // live_layout_dynamic_background (47) yields TexturePlayerBindingImpl; the foreground layout
      // two cases below yields AlphaVideoBinding2.
      case  LAYOUT_LIVELAYOUTDYNAMICBACKGROUND: {
        if ("layout/live_layout_dynamic_background_0".equals(tag)) {
          return new TexturePlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_dynamic_background is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVELAYOUTDYNAMICBOTTOM: {
        if ("layout/live_layout_dynamic_bottom_0".equals(tag)) {
          return new ListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_dynamic_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVELAYOUTDYNAMICFOREGROUND: {
        if ("layout/live_layout_dynamic_foreground_0".equals(tag)) {
          return new AlphaVideoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_dynamic_foreground is invalid. Received: " + tag);
      }
      // This is the last case of the first group; local number 50 is the top of this method's
      // range.
      case  LAYOUT_LIVELAYOUTLIVEINFO: {
        if ("layout/live_layout_live_info_0".equals(tag)) {
          return new RoomLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_live_info is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case above. getDataBinder sends only 1 through 50 here,
    // and each of those has a case, so with the current constants this line is not reached from
    // there.
    return null;
  }

  /**
   * Follows the same pattern as createBindingGroupOne, for local numbers 51 through 63. Four of
   * these cases are merge layouts (55, 56, 61 and 62), whose bindings take a View array; on this
   * single-view path the one root is wrapped in a one-element array.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      // Worked example: LayoutIds.live_layout_more_button maps to 51, and (51 - 1) / 50 is 1, so
      // getDataBinder sends it here and gets a LiveLayoutMoreButtonBinding.
      case  LAYOUT_LIVELAYOUTMOREBUTTON: {
        if ("layout/live_layout_more_button_0".equals(tag)) {
          return new LiveLayoutMoreButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_more_button is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVELAYOUTNORMALBOTTOMBUTTON: {
        if ("layout/live_layout_normal_bottom_button_0".equals(tag)) {
          return new LiveLayoutNormalBottomButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_normal_bottom_button is invalid. Received: " + tag);
      }
      // live_layout_normal_enter (53) yields ColorTextBinding.
      case  LAYOUT_LIVELAYOUTNORMALENTER: {
        if ("layout/live_layout_normal_enter_0".equals(tag)) {
          return new ColorTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_normal_enter is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVELAYOUTROOMLOADING: {
        if ("layout/live_layout_room_loading_0".equals(tag)) {
          return new LiveLayoutRoomLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_layout_room_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEMERGENORMALBOTTOMANCHOR: {
        if ("layout/live_merge_normal_bottom_anchor_0".equals(tag)) {
          // Wrapping the lone root lets one constructor serve both this path and the View[]
          // overload of getDataBinder, which passes every sibling root.
          return new LiveMergeNormalBottomAnchorBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for live_merge_normal_bottom_anchor is invalid. Received: " + tag);
      }
      // This is the viewer counterpart of the bottom-anchor merge layout. It is built the same
      // way, as a UserPanelBindingImpl from a one-element array.
      case  LAYOUT_LIVEMERGENORMALBOTTOMVIEWER: {
        if ("layout/live_merge_normal_bottom_viewer_0".equals(tag)) {
          return new UserPanelBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for live_merge_normal_bottom_viewer is invalid. Received: " + tag);
      }
      // Local number 57. The three liveanchor item layouts that follow (58–60) each get a separate
      // class: the add, none and normal variants.
      case  LAYOUT_LIVEANCHORBACKGROUNDACTIVITY: {
        if ("layout/liveanchor_background_activity_0".equals(tag)) {
          return new LiveanchorBackgroundActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for liveanchor_background_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEANCHORITEMBACKGROUNDADD: {
        if ("layout/liveanchor_item_background_add_0".equals(tag)) {
          return new LiveanchorItemBackgroundAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for liveanchor_item_background_add is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEANCHORITEMBACKGROUNDNONE: {
        if ("layout/liveanchor_item_background_none_0".equals(tag)) {
          return new LiveBackgroundItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for liveanchor_item_background_none is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEANCHORITEMBACKGROUNDNORMAL: {
        if ("layout/liveanchor_item_background_normal_0".equals(tag)) {
          return new BackgroundItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for liveanchor_item_background_normal is invalid. Received: " + tag);
      }
      // merge_normal_header (61) yields RoomHeaderBindingImpl, wrapped like the other merge
      // layouts.
      case  LAYOUT_MERGENORMALHEADER: {
        if ("layout/merge_normal_header_0".equals(tag)) {
          return new RoomHeaderBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for merge_normal_header is invalid. Received: " + tag);
      }
      // merge_normal_header_viewer (62) yields StatsBinding and also takes a View array.
      case  LAYOUT_MERGENORMALHEADERVIEWER: {
        if ("layout/merge_normal_header_viewer_0".equals(tag)) {
          return new StatsBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for merge_normal_header_viewer is invalid. Received: " + tag);
      }
      // This is the highest local number, 63; its layout yields RoomTitleBinding.
      case  LAYOUT_POPUPMANAGEMICGUIDE: {
        if ("layout/popup_manage_mic_guide_0".equals(tag)) {
          return new RoomTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_manage_mic_guide is invalid. Received: " + tag);
      }
    }
    // With the current constants this line is not reached from getDataBinder, since 51 through 63
    // all have cases above.
    return null;
  }

  /**
   * Entry point for a single root view. It returns null when the resource id is not one of this
   * module's layouts and throws RuntimeException when the root has no tag. Otherwise it passes the
   * local number to the factory for its group, and that factory builds the binding or throws on a
   * mismatched tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, which is why no local number is 0
    // and why the check below tests for a value above 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is found, so a view whose layout is unknown here returns
      // null without any tag check.
      final Object tag = view.getTag();
      // Checking here lets the factories assume a non-null tag. Without this check, a null tag
      // would fail their comparison and throw IllegalArgumentException with "Received: null"
      // instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50, one factory method per group
      if ((localizedLayoutId - 1) / 50 == 0) {
        // Integer division picks the group. Local numbers 1 to 50 give 0; for example, (50 - 1) /
        // 50 = 0.
        return createBindingGroupOne(component, view, localizedLayoutId, tag);
      } else if ((localizedLayoutId - 1) / 50 == 1) {
        // Local numbers 51 to 100 give 1. The highest number is 63, so no layout needs a third
        // group.
        return createBindingGroupTwo(component, view, localizedLayoutId, tag);
      }
    }
    // Also returned for a resource id this module does not register; a null result tells the
    // caller that this mapper has no binding for that layout.
    return null;
  }

  /**
   * The reverse of the tag check: turns a root's tag string into its layout resource id. A null
   * tag and an unknown tag both give 0, meaning no match.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The HashMap lookup needs an exact match, including the "layout/" prefix and the "_0" suffix
    // as stored in LayoutTagMap.
    Integer tmpVal = LayoutTagMap.idByTag.get(tag);
    // The Integer is unboxed only after the null test, so a missing key returns 0 instead of
    // throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a binding-variable id to its name through BrNames. Ids outside 0 to 59 are not in the
   * table; SparseArray.get returns null for them, and this method passes that null through.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrNames.namesById.get(localId);
    return tmpVal;
  }

  /**
   * Entry point for merge layouts, whose content has several top-level roots. It returns null for
   * a null or empty array, for an unknown id, and for any known layout other than the four merge
   * layouts in the switch. It throws when the first root's tag is null or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first so that views[0] below is always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the other roots in the array go to the binding
      // constructor as they are.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the four merge layouts appear here. The other 59 local numbers fall out of the switch
      // and reach the null return at the end.
      switch(localizedLayoutId) {
        case  LAYOUT_LIVEMERGENORMALBOTTOMANCHOR: {
          if ("layout/live_merge_normal_bottom_anchor_0".equals(tag)) {
            // Unlike createBindingGroupTwo, which wraps a single root, this passes the caller's
            // whole array, so the binding receives every sibling root.
            return new LiveMergeNormalBottomAnchorBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for live_merge_normal_bottom_anchor is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEMERGENORMALBOTTOMVIEWER: {
          if ("layout/live_merge_normal_bottom_viewer_0".equals(tag)) {
            return new UserPanelBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for live_merge_normal_bottom_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGENORMALHEADER: {
          if ("layout/merge_normal_header_0".equals(tag)) {
            return new RoomHeaderBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for merge_normal_header is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGENORMALHEADERVIEWER: {
          if ("layout/merge_normal_header_viewer_0".equals(tag)) {
            return new StatsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for merge_normal_header_viewer is invalid. Received: " + tag);
        }
      }
    }
    // Reached for null or empty input, unknown ids, and layouts that are not merge layouts.
    return null;
  }

  /**
   * Table of binding-variable names by id, read only by convertBrIdToString. Ids run from 0 to 59
   * without gaps, and the capacity of 60 equals the number of entries.
   */
  private static class BrNames {
    /**
     * A SparseArray keyed by int avoids boxing the ids; its get returns null for an id that was
     * never put.
     */
    static final SparseArray<String> namesById = new SparseArray<String>(60);

    static {
      // Names are stored exactly as given, so "roomVM" (42) and "roomVm" (43) are separate
      // variables that differ only in case.
      namesById.put(0, "_all");
      namesById.put(1, "accountBindInfo");
      namesById.put(2, "alpha");
      namesById.put(3, "anchor");
      namesById.put(4, "anonymous");
      namesById.put(5, "avatarUrl");
      namesById.put(6, "bottom");
      namesById.put(7, "cancelText");
      namesById.put(8, "chatClickListener");
      namesById.put(9, "chatVm");
      namesById.put(10, "click");
      namesById.put(11, "clickListener");
      namesById.put(12, "clicker");
      namesById.put(13, "closeSkeleton");
      namesById.put(14, "config");
      namesById.put(15, "confirmText");
      namesById.put(16, "content");
      namesById.put(17, "contentText");
      namesById.put(18, "countryEntry");
      namesById.put(19, "data");
      namesById.put(20, "detailVM");
      namesById.put(21, "fansVM");
      namesById.put(22, "followedState");
      // Worked example: convertBrIdToString(23) looks up this table and returns "inputViewModel".
      namesById.put(23, "inputViewModel");
      namesById.put(24, "isAnchor");
      namesById.put(25, "isLightMode");
      namesById.put(26, "item");
      namesById.put(27, "last");
      namesById.put(28, "leftChar");
      namesById.put(29, "liveInfo");
      namesById.put(30, "meta");
      namesById.put(31, "msg");
      namesById.put(32, "msgDialogType");
      namesById.put(33, "noticeVm");
      namesById.put(34, "onMicMeta");
      namesById.put(35, "position");
      namesById.put(36, "privateViewModel");
      namesById.put(37, "profile");
      namesById.put(38, "profileVm");
      namesById.put(39, "reason");
      namesById.put(40, "request");
      namesById.put(41, "roomPopupInfo");
      namesById.put(42, "roomVM");
      namesById.put(43, "roomVm");
      namesById.put(44, "rtcVM");
      namesById.put(45, "selected");
      namesById.put(46, "subVm");
      namesById.put(47, "syncVm");
      namesById.put(48, "title");
      namesById.put(49, "titleBean");
      namesById.put(50, "titleText");
      namesById.put(51, "uiMeta");
      namesById.put(52, "unReadCount");
      namesById.put(53, "url");
      namesById.put(54, "userModifyViewModel");
      namesById.put(55, "viewmodel");
      namesById.put(56, "visility");
      // Another example: id 57 maps to "vm", so convertBrIdToString(57) returns "vm".
      namesById.put(57, "vm");
      namesById.put(58, "volumeVm");
      // This is the highest id. convertBrIdToString(60) finds no entry and returns null.
      namesById.put(59, "warnMsg");
    }
  }

  /**
   * Maps each tag string back to its layout resource id, for getLayoutId. It holds the same 63
   * layouts as INTERNAL_LAYOUT_ID_LOOKUP and the same tag strings the factory switches compare
   * against, so a renamed tag must be changed in both places.
   */
  private static class LayoutTagMap {
    /**
     * The capacity of 63 is only an initial size. With the default load factor the HashMap grows
     * once its threshold is passed, and that growth happens while this static block fills it, not
     * afterward.
     */
    static final HashMap<String, Integer> idByTag = new HashMap<String, Integer>(63);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same string the factory switch
      // compares for that layout.
      idByTag.put("layout/dialog_anchor_warnings_0", LayoutIds.dialog_anchor_warnings);
      idByTag.put("layout/dialog_kick_mic_confirm_0", LayoutIds.dialog_kick_mic_confirm);
      idByTag.put("layout/dialog_profile_more_anchor_0", LayoutIds.dialog_profile_more_anchor);
      idByTag.put("layout/dialog_profile_more_manager_0", LayoutIds.dialog_profile_more_manager);
      idByTag.put("layout/dialog_profile_more_viewer_0", LayoutIds.dialog_profile_more_viewer);
      idByTag.put("layout/fragment_live_container_0", LayoutIds.fragment_live_container);
      idByTag.put("layout/fragment_multi_mic_guide_0", LayoutIds.fragment_multi_mic_guide);
      idByTag.put("layout/fragment_profile_0", LayoutIds.fragment_profile);
      idByTag.put("layout/fragment_room_share_0", LayoutIds.fragment_room_share);
      idByTag.put("layout/item_chat_multi_mic_guide_0", LayoutIds.item_chat_multi_mic_guide);
      idByTag.put("layout/item_chat_multi_mic_request_0", LayoutIds.item_chat_multi_mic_request);
      idByTag.put("layout/item_chat_notice_change_0", LayoutIds.item_chat_notice_change);
      idByTag.put("layout/item_chat_simple_0", LayoutIds.item_chat_simple);
      idByTag.put("layout/item_chat_system_0", LayoutIds.item_chat_system);
      idByTag.put("layout/item_follow_chat_content_0", LayoutIds.item_follow_chat_content);
      idByTag.put("layout/item_live_container_0", LayoutIds.item_live_container);
      idByTag.put("layout/item_normal_chat_0", LayoutIds.item_normal_chat);
      idByTag.put("layout/item_normal_chat_content_0", LayoutIds.item_normal_chat_content);
      idByTag.put("layout/item_room_share_0", LayoutIds.item_room_share);
      idByTag.put("layout/kl_activity_forbid_end_0", LayoutIds.kl_activity_forbid_end);
      idByTag.put("layout/kl_dialog_become_admin_0", LayoutIds.kl_dialog_become_admin);
      idByTag.put("layout/kl_dialog_edittitle_0", LayoutIds.kl_dialog_edittitle);
      idByTag.put("layout/kl_layout_viewer_end_header_0", LayoutIds.kl_layout_viewer_end_header);
      idByTag.put("layout/kl_layout_viewer_end_toolbar_0", LayoutIds.kl_layout_viewer_end_toolbar);
      idByTag.put("layout/layout_dynamic_gift_toast_0", LayoutIds.layout_dynamic_gift_toast);
      idByTag.put("layout/layout_dynamic_pendant_0", LayoutIds.layout_dynamic_pendant);
      idByTag.put("layout/layout_keyboard_0", LayoutIds.layout_keyboard);
      idByTag.put("layout/layout_live_room_profile_bottom_holder_0", LayoutIds.layout_live_room_profile_bottom_holder);
      idByTag.put("layout/layout_lottery_wheel_0", LayoutIds.layout_lottery_wheel);
      idByTag.put("layout/layout_notice_plugin_0", LayoutIds.layout_notice_plugin);
      idByTag.put("layout/layout_pendant_image_0", LayoutIds.layout_pendant_image);
      idByTag.put("layout/layout_pendant_webview_loading_0", LayoutIds.layout_pendant_webview_loading);
      idByTag.put("layout/layout_recent_gift_0", LayoutIds.layout_recent_gift);
      idByTag.put("layout/layout_room_slot_0", LayoutIds.layout_room_slot);
      idByTag.put("layout/layout_sliding_guide_0", LayoutIds.layout_sliding_guide);
      idByTag.put("layout/layout_user_online_anchor_0", LayoutIds.layout_user_online_anchor);
      idByTag.put("layout/layout_user_online_list_0", LayoutIds.layout_user_online_list);
      idByTag.put("layout/layout_video_texture_0", LayoutIds.layout_video_texture);
      idByTag.put("layout/layout_viewer_end_fragment_0", LayoutIds.layout_viewer_end_fragment);
      idByTag.put("layout/live_item_bottom_panel_0", LayoutIds.live_item_bottom_panel);
      idByTag.put("layout/live_item_online_onmic_user_0", LayoutIds.live_item_online_onmic_user);
      idByTag.put("layout/live_item_online_user_0", LayoutIds.live_item_online_user);
      idByTag.put("layout/live_item_online_user_entrance_0", LayoutIds.live_item_online_user_entrance);
      idByTag.put("layout/live_item_online_user_first_0", LayoutIds.live_item_online_user_first);
      idByTag.put("layout/live_layout_bottom_panel_0", LayoutIds.live_layout_bottom_panel);
      idByTag.put("layout/live_layout_comment_button_0", LayoutIds.live_layout_comment_button);
      idByTag.put("layout/live_layout_dynamic_background_0", LayoutIds.live_layout_dynamic_background);
      idByTag.put("layout/live_layout_dynamic_bottom_0", LayoutIds.live_layout_dynamic_bottom);
      idByTag.put("layout/live_layout_dynamic_foreground_0", LayoutIds.live_layout_dynamic_foreground);
      idByTag.put("layout/live_layout_live_info_0", LayoutIds.live_layout_live_info);
      idByTag.put("layout/live_layout_more_button_0", LayoutIds.live_layout_more_button);
      idByTag.put("layout/live_layout_normal_bottom_button_0", LayoutIds.live_layout_normal_bottom_button);
      idByTag.put("layout/live_layout_normal_enter_0", LayoutIds.live_layout_normal_enter);
      idByTag.put("layout/live_layout_room_loading_0", LayoutIds.live_layout_room_loading);
      idByTag.put("layout/live_merge_normal_bottom_anchor_0", LayoutIds.live_merge_normal_bottom_anchor);
      idByTag.put("layout/live_merge_normal_bottom_viewer_0", LayoutIds.live_merge_normal_bottom_viewer);
      idByTag.put("layout/liveanchor_background_activity_0", LayoutIds.liveanchor_background_activity);
      idByTag.put("layout/liveanchor_item_background_add_0", LayoutIds.liveanchor_item_background_add);
      idByTag.put("layout/liveanchor_item_background_none_0", LayoutIds.liveanchor_item_background_none);
      idByTag.put("layout/liveanchor_item_background_normal_0", LayoutIds.liveanchor_item_background_normal);
      idByTag.put("layout/merge_normal_header_0", LayoutIds.merge_normal_header);
      idByTag.put("layout/merge_normal_header_viewer_0", LayoutIds.merge_normal_header_viewer);
      // This is the last entry. A new layout needs a line here as well, or getLayoutId returns 0
      // for its tag.
      idByTag.put("layout/popup_manage_mic_guide_0", LayoutIds.popup_manage_mic_guide);
    }
  }
}
