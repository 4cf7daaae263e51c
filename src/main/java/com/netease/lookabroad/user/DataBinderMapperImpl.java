/*
 * Creates data-binding objects for this module's layouts. The layoutCodes table turns a view's
 * layout resource id into a dense code from 1 to 63, and the code picks one of two switch groups.
 * The chosen case checks the view's tag against the one string expected for that layout before it
 * constructs the matching binding class around the view. getLayoutId runs the other way, turning a
 * tag string back into a layout resource id through LayoutIdMap, and convertBrIdToString turns a
 * binding variable id into its name through BrIdNames. The tables are static, filled once in
 * static initializers and only read afterwards, so they must agree: a layout added to one needs
 * matching entries in the others and a case in the right switch group.
 */
package com.netease.lookabroad.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.binding.ActionButtonBindingImpl;
import com.netease.lookabroad.user.binding.MsgListBindingImpl;
import com.netease.lookabroad.user.binding.TemplateV3BindingImpl;
import com.netease.lookabroad.user.binding.ItemTemplateHolderBinding;
import com.netease.lookabroad.user.binding.FragmentAccountRiskBinding;
import com.netease.lookabroad.user.binding.FragmentPrivateMsgHomeBinding2;
import com.netease.lookabroad.user.binding.TemplateMessageBinding;
import com.netease.lookabroad.user.binding.FragmentHostBinding;
import com.netease.lookabroad.user.binding.RoundedLayoutBinding;
import com.netease.lookabroad.user.binding.ProfileHeaderBinding2;
import com.netease.lookabroad.user.binding.MessageTextBinding;
import com.netease.lookabroad.user.binding.ProfileItemBinding;
import com.netease.lookabroad.user.binding.RecyclerPanelBindingImpl;
import com.netease.lookabroad.user.binding.ProfileEditBinding;
import com.netease.lookabroad.user.binding.MessageTextBinding2;
import com.netease.lookabroad.user.binding.LoginButtonBinding;
import com.netease.lookabroad.user.binding.ItemBinding;
import com.netease.lookabroad.user.binding.UserEditBinding;
import com.netease.lookabroad.user.binding.MessageTimeBinding;
import com.netease.lookabroad.user.binding.AvatarBinding;
import com.netease.lookabroad.user.binding.FragmentContainerBinding5;
import com.netease.lookabroad.user.binding.ActivityUnbindFacebookBinding;
import com.netease.lookabroad.user.binding.FragmentLanguageSelectBinding;
import com.netease.lookabroad.user.binding.FragmentProfileInnerBinding;
import com.netease.lookabroad.user.binding.ItemPrivateMsgUnsupportedMeBinding;
import com.netease.lookabroad.user.binding.LayoutItemFollowerBinding;
import com.netease.lookabroad.user.binding.CommonButtonLayoutBindingImpl;
import com.netease.lookabroad.user.binding.FaceBookLayoutBindingImpl;
import com.netease.lookabroad.user.binding.LanguageItemBindingImpl;
import com.netease.lookabroad.user.binding.PrivateMsgItemBindingImpl;
import com.netease.lookabroad.user.binding.ThreePartyLoginBindingImpl;
import com.netease.lookabroad.user.binding.ProfileActionBindingImpl;
import com.netease.lookabroad.user.binding.CountrySelectBindingImpl;
import com.netease.lookabroad.user.binding.CountryItemBindingImpl;
import com.netease.lookabroad.user.binding.AboutMeBindingImpl;
import com.netease.lookabroad.user.binding.LayoutPrivateMsgOperateBinding;
import com.netease.lookabroad.user.binding.DialogProfileEditExitConfirmBinding;
import com.netease.lookabroad.user.binding.FragmentLoginEditProfileBinding;
import com.netease.lookabroad.user.binding.ItemLoginCountryTitleBinding;
import com.netease.lookabroad.user.binding.ProfileHeaderBinding3;
import com.netease.lookabroad.user.binding.LiveRoomControlBinding;
import com.netease.lookabroad.user.binding.UserMenuBinding;
import com.netease.lookabroad.user.binding.LoginPageBinding;
import com.netease.lookabroad.user.binding.ItemPrivateMsgExtendBinding;
import com.netease.lookabroad.user.binding.ItemProfileRevenueHolderBinding;
import com.netease.lookabroad.user.binding.UserStateBinding2;
import com.netease.lookabroad.user.binding.ProfileActionsBinding;
import com.netease.lookabroad.user.binding.PhoneBindFormBinding;
import com.netease.lookabroad.user.binding.ItemPrivateMsgHomeBinding;
import com.netease.lookabroad.user.binding.ItemProfileSignatureSimBinding;
import com.netease.lookabroad.user.binding.ViewChatLiveStatusBinding;
import com.netease.lookabroad.user.binding.DialogReportUserBinding;
import com.netease.lookabroad.user.binding.FragmentLoginPhoneSmsBinding;
import com.netease.lookabroad.user.binding.TextColorBindingImpl;
import com.netease.lookabroad.user.binding.MessageItemBindingImpl;
import com.netease.lookabroad.user.binding.ActionButtonBindingImpl2;
import com.netease.lookabroad.user.binding.FragmentPrivateMsgChatRoomBinding;
import com.netease.lookabroad.user.binding.ItemPrivateMsgImageBinding;
import com.netease.lookabroad.user.binding.ItemSendPrivateMsgBaseHolderBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every table it reads is static, so separate instances of this mapper
 * give the same answers for the same arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout resource id to a local code from 1 to 63, and the capacity of 63 matches the
   * number of put calls below. SparseIntArray.get returns 0 for a key that was never put, and no
   * layout is given code 0, so 0 means the layout is not one of this mapper's.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(63);

  static {
    // Codes follow the alphabetical order of the layout names and run without gaps from 1.
    // getDataBinder derives the switch group from the code, and each case matches one exact code.
    // If two LayoutIds constants were equal, the later put would overwrite the earlier one and
    // only the later code's case would ever be reached.
    layoutCodes.put(LayoutIds.ACTIVITY_LOGIN, 1);
    layoutCodes.put(LayoutIds.ACTIVITY_PRIVATE_MSG, 2);
    layoutCodes.put(LayoutIds.ACTIVITY_PRIVATE_MSG_FANS, 3);
    layoutCodes.put(LayoutIds.ACTIVITY_PROFILE, 4);
    layoutCodes.put(LayoutIds.ACTIVITY_PROFILE_EDIT, 5);
    layoutCodes.put(LayoutIds.ACTIVITY_UNBIND_FACEBOOK, 6);
    layoutCodes.put(LayoutIds.DIALOG_BLOCK, 7);
    layoutCodes.put(LayoutIds.DIALOG_BLOCK_AND_KICK_OUT, 8);
    layoutCodes.put(LayoutIds.DIALOG_PROFILE_EDIT_EXIT_CONFIRM, 9);
    layoutCodes.put(LayoutIds.DIALOG_REPORT, 10);
    layoutCodes.put(LayoutIds.DIALOG_REPORT_ANCHOR, 11);
    layoutCodes.put(LayoutIds.DIALOG_REPORT_USER, 12);
    layoutCodes.put(LayoutIds.DIALOG_UNFOLLOW, 13);
    layoutCodes.put(LayoutIds.FRAGMENT_ACCOUNT_BANNED_ALERT, 14);
    layoutCodes.put(LayoutIds.FRAGMENT_ACCOUNT_RISK, 15);
    layoutCodes.put(LayoutIds.FRAGMENT_CHAT_ROOM_PRIVATE_MSG_HOME, 16);
    layoutCodes.put(LayoutIds.FRAGMENT_FOLLOWER, 17);
    layoutCodes.put(LayoutIds.FRAGMENT_GENDER_SELECT, 18);
    layoutCodes.put(LayoutIds.FRAGMENT_LANGUAGE_SELECT, 19);
    layoutCodes.put(LayoutIds.FRAGMENT_LOGIN_BOTTOM_THIRD_PARTY, 20);
    layoutCodes.put(LayoutIds.FRAGMENT_LOGIN_COUNTRY_PICK, 21);
    layoutCodes.put(LayoutIds.FRAGMENT_LOGIN_EDIT_PROFILE, 22);
    layoutCodes.put(LayoutIds.FRAGMENT_LOGIN_HOME, 23);
    layoutCodes.put(LayoutIds.FRAGMENT_LOGIN_PHONE, 24);
    layoutCodes.put(LayoutIds.FRAGMENT_LOGIN_PHONE_SMS, 25);
    layoutCodes.put(LayoutIds.FRAGMENT_PRIVATE_MSG_CHAT_ROOM, 26);
    layoutCodes.put(LayoutIds.FRAGMENT_PRIVATE_MSG_FOLLOWER, 27);
    layoutCodes.put(LayoutIds.FRAGMENT_PRIVATE_MSG_HOME, 28);
    layoutCodes.put(LayoutIds.FRAGMENT_PROFILE_EDIT, 29);
    layoutCodes.put(LayoutIds.FRAGMENT_PROFILE_EDIT_NICKNAME, 30);
    layoutCodes.put(LayoutIds.FRAGMENT_PROFILE_EDIT_SIGNATURE, 31);
    layoutCodes.put(LayoutIds.FRAGMENT_PROFILE_INNER, 32);
    // Item layouts start at code 33 and run on past code 50, so this family of related layouts is
    // split between bindFirstGroup and bindSecondGroup.
    layoutCodes.put(LayoutIds.ITEM_LANGUAGE_SELECT, 33);
    layoutCodes.put(LayoutIds.ITEM_LOGIN_COUNTRY, 34);
    layoutCodes.put(LayoutIds.ITEM_LOGIN_COUNTRY_TITLE, 35);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_EXTEND, 36);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_HOME, 37);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_HOME_EMPTY_MSG, 38);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_IMAGE, 39);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_TEMPLATE_V3_ME, 40);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_TEMPLATE_V3_OTHER, 41);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_TEXT_ME, 42);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_TEXT_OTHER, 43);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_TIPS, 44);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_UNSUPPORTED_ME, 45);
    layoutCodes.put(LayoutIds.ITEM_PRIVATE_MSG_UNSUPPORTED_OTHER, 46);
    layoutCodes.put(LayoutIds.ITEM_PROFILE_ABOUT_HOLDER, 47);
    layoutCodes.put(LayoutIds.ITEM_PROFILE_DETAIL_HOLDER, 48);
    layoutCodes.put(LayoutIds.ITEM_PROFILE_REVENUE_HOLDER, 49);
    // Last code of the first group: (50 - 1) / 50 = 0.
    layoutCodes.put(LayoutIds.ITEM_PROFILE_SIGNATURE_SIM, 50);
    // First code of the second group: (51 - 1) / 50 = 1, so its case lives in bindSecondGroup
    // rather than bindFirstGroup.
    layoutCodes.put(LayoutIds.ITEM_RECEIVE_PRIVATE_MSG_BASE_HOLDER, 51);
    layoutCodes.put(LayoutIds.ITEM_SEND_PRIVATE_MSG_BASE_HOLDER, 52);
    layoutCodes.put(LayoutIds.ITEM_TEMPLATE_HOLDER, 53);
    layoutCodes.put(LayoutIds.LAYOUT_COMMON_NAVIGATOR, 54);
    layoutCodes.put(LayoutIds.LAYOUT_COMMON_PROFILE_HEADER, 55);
    layoutCodes.put(LayoutIds.LAYOUT_FACE_BOOK_BTN, 56);
    layoutCodes.put(LayoutIds.LAYOUT_FOLLOWER_ITEM, 57);
    layoutCodes.put(LayoutIds.LAYOUT_ITEM_FOLLOWER, 58);
    layoutCodes.put(LayoutIds.LAYOUT_LOGIN_PHONE_BTN, 59);
    layoutCodes.put(LayoutIds.LAYOUT_PRIVATE_MSG_OPERATE, 60);
    layoutCodes.put(LayoutIds.LAYOUT_PROFILE_BOTTOM_HOLDER, 61);
    layoutCodes.put(LayoutIds.POPUP_PROFILE_PASSENGER, 62);
    // Highest code. A new layout would take 64, which still falls in group 1 since (64 - 1) / 50 =
    // 1; that holds up to code 100, and code 101 would need a third group and a third branch in
    // getDataBinder.
    layoutCodes.put(LayoutIds.VIEW_CHAT_LIVE_STATUS, 63);
  }

  /**
   * Returns the binding for a single inflated root view, or null when layoutId is not one of this
   * mapper's layouts. A null tag raises RuntimeException, and a tag that differs from the expected
   * string raises IllegalArgumentException naming the layout and the received tag. For example, a
   * root view of fragment_follower tagged "layout/fragment_follower_0" gets code 17 and group (17
   * - 1) / 50 = 0, and case 17 builds a RecyclerPanelBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layoutId missing from layoutCodes yields 0, which skips the whole block and ends in the
    // null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Every real code is positive, so this test is the one filter between this mapper's layouts
    // and all others.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other layouts may carry no tag without
      // raising an error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50
      int group = (localizedLayoutId - 1) / 50;
      // Codes 1 to 50 land here.
      if (group == 0) {
        return bindFirstGroup(component, view, localizedLayoutId, tag);
      }
      // Codes 51 to 100 land here. Only 51 to 63 have cases, so any other code in this group falls
      // through the switch to null.
      if (group == 1) {
        return bindSecondGroup(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for unknown layouts and for any code that neither group handles.
    return null;
  }

  /**
   * Builds the binding for codes 1 to 50; its layoutId parameter holds the local code, not the
   * resource id. Each case calls equals on the string literal, so the check never dereferences
   * tag, and tag may be any Object. A tag that is not an equal String, such as one with a
   * different suffix, is rejected with IllegalArgumentException rather than falling through to
   * another case.
   */
  private final ViewDataBinding bindFirstGroup(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      case  1: {
        // The expected tag has the form layout/<layout name>_0, and the same string is this
        // layout's key in LayoutIdMap, so renaming the layout means changing both places.
        if ("layout/activity_login_0".equals(tag)) {
          // Written with its full package because this class, like those in cases 2 to 4, is not
          // among the imports at the top.
          return new com.netease.lookabroad.user.binding.FragmentContainerBindingImpl(component, view);
        }
        // Each case ends in a throw when the tag differs, so no case ever falls through into the
        // next one.
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      // A view tagged "layout/activity_private_msg_0" but passed with the layoutId of
      // activity_login would reach case 1 and be rejected there, since each case accepts only its
      // own tag.
      case  2: {
        if ("layout/activity_private_msg_0".equals(tag)) {
          return new com.netease.lookabroad.user.binding.FragmentFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_private_msg is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_private_msg_fans_0".equals(tag)) {
          return new com.netease.lookabroad.user.binding.FragmentHostBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_private_msg_fans is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_profile_0".equals(tag)) {
          return new com.netease.lookabroad.user.binding.FragmentContainerBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_profile_edit_0".equals(tag)) {
          // Each constructor receives the component and view exactly as the caller passed them;
          // component is forwarded without any null check.
          return new FragmentContainerBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_edit is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_unbind_facebook_0".equals(tag)) {
          return new ActivityUnbindFacebookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_unbind_facebook is invalid. Received: " + tag);
      }
      // Dialog layouts take codes 7 to 13, all inside the first group.
      case  7: {
        if ("layout/dialog_block_0".equals(tag)) {
          return new ProfileActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_block is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/dialog_block_and_kick_out_0".equals(tag)) {
          return new CommonButtonLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_block_and_kick_out is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/dialog_profile_edit_exit_confirm_0".equals(tag)) {
          return new DialogProfileEditExitConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_profile_edit_exit_confirm is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/dialog_report_0".equals(tag)) {
          // No binding object is cached: each successful call builds a new one around the view it
          // was given.
          return new ProfileActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/dialog_report_anchor_0".equals(tag)) {
          return new UserMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report_anchor is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/dialog_report_user_0".equals(tag)) {
          return new DialogReportUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report_user is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/dialog_unfollow_0".equals(tag)) {
          return new ActionButtonBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_unfollow is invalid. Received: " + tag);
      }
      // Codes 13 and 14 construct two different classes. No two cases in either group construct
      // the same class, so within this mapper the class of a returned binding identifies its
      // layout.
      case  14: {
        if ("layout/fragment_account_banned_alert_0".equals(tag)) {
          return new ActionButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_banned_alert is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/fragment_account_risk_0".equals(tag)) {
          return new FragmentAccountRiskBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_risk is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/fragment_chat_room_private_msg_home_0".equals(tag)) {
          return new RoundedLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_room_private_msg_home is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/fragment_follower_0".equals(tag)) {
          return new RecyclerPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_follower is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/fragment_gender_select_0".equals(tag)) {
          return new ItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gender_select is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/fragment_language_select_0".equals(tag)) {
          return new FragmentLanguageSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language_select is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/fragment_login_bottom_third_party_0".equals(tag)) {
          return new FaceBookLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_bottom_third_party is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/fragment_login_country_pick_0".equals(tag)) {
          return new CountrySelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_country_pick is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/fragment_login_edit_profile_0".equals(tag)) {
          return new FragmentLoginEditProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_edit_profile is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/fragment_login_home_0".equals(tag)) {
          return new LoginPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_home is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/fragment_login_phone_0".equals(tag)) {
          return new PhoneBindFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_phone is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/fragment_login_phone_sms_0".equals(tag)) {
          return new FragmentLoginPhoneSmsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_phone_sms is invalid. Received: " + tag);
      }
      // Trace for code 26: layoutCodes maps FRAGMENT_PRIVATE_MSG_CHAT_ROOM to 26, and (26 - 1) /
      // 50 = 0 sends it to this method. The tag must then equal
      // "layout/fragment_private_msg_chat_room_0" exactly.
      case  26: {
        if ("layout/fragment_private_msg_chat_room_0".equals(tag)) {
          return new FragmentPrivateMsgChatRoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_private_msg_chat_room is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/fragment_private_msg_follower_0".equals(tag)) {
          return new MsgListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_private_msg_follower is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/fragment_private_msg_home_0".equals(tag)) {
          return new FragmentPrivateMsgHomeBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_private_msg_home is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/fragment_profile_edit_0".equals(tag)) {
          return new ProfileHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/fragment_profile_edit_nickname_0".equals(tag)) {
          return new ProfileEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit_nickname is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/fragment_profile_edit_signature_0".equals(tag)) {
          return new UserEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit_signature is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/fragment_profile_inner_0".equals(tag)) {
          return new FragmentProfileInnerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_inner is invalid. Received: " + tag);
      }
      // Item layouts begin here; codes 33 to 50 are handled in this switch and 51 to 53 continue
      // in bindSecondGroup.
      case  33: {
        if ("layout/item_language_select_0".equals(tag)) {
          return new LanguageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_language_select is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/item_login_country_0".equals(tag)) {
          return new CountryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_login_country is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/item_login_country_title_0".equals(tag)) {
          return new ItemLoginCountryTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_login_country_title is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/item_private_msg_extend_0".equals(tag)) {
          return new ItemPrivateMsgExtendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_extend is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/item_private_msg_home_0".equals(tag)) {
          return new ItemPrivateMsgHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_home is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/item_private_msg_home_empty_msg_0".equals(tag)) {
          return new TextColorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_home_empty_msg is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/item_private_msg_image_0".equals(tag)) {
          return new ItemPrivateMsgImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_image is invalid. Received: " + tag);
      }
      // The _me and _other layouts in cases 40/41, 42/43 and 45/46 have separate codes and
      // separate tags, so a view inflated from one of them fails the other's tag check.
      case  40: {
        if ("layout/item_private_msg_template_v3_me_0".equals(tag)) {
          return new TemplateV3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_template_v3_me is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/item_private_msg_template_v3_other_0".equals(tag)) {
          return new TemplateMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_template_v3_other is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/item_private_msg_text_me_0".equals(tag)) {
          return new MessageTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_text_me is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/item_private_msg_text_other_0".equals(tag)) {
          return new MessageTextBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_text_other is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/item_private_msg_tips_0".equals(tag)) {
          return new MessageTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_tips is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/item_private_msg_unsupported_me_0".equals(tag)) {
          return new ItemPrivateMsgUnsupportedMeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_unsupported_me is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/item_private_msg_unsupported_other_0".equals(tag)) {
          return new PrivateMsgItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_private_msg_unsupported_other is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/item_profile_about_holder_0".equals(tag)) {
          return new AboutMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_about_holder is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/item_profile_detail_holder_0".equals(tag)) {
          return new ProfileHeaderBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_detail_holder is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/item_profile_revenue_holder_0".equals(tag)) {
          return new ItemProfileRevenueHolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_revenue_holder is invalid. Received: " + tag);
      }
      // Last case of this method. Code 51 computes group 1 and never reaches this switch, so a
      // case 51 added here would have no effect.
      case  50: {
        if ("layout/item_profile_signature_sim_0".equals(tag)) {
          return new ItemProfileSignatureSimBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_signature_sim is invalid. Received: " + tag);
      }
    }
    // Reached only for a code outside 1 to 50; getDataBinder calls this method only for group 0,
    // which covers just those codes.
    return null;
  }

  /**
   * Builds the binding for group-1 codes with the same tag check as bindFirstGroup. A new layout
   * with code 64 to 100 needs its case here, not in the first group.
   */
  private final ViewDataBinding bindSecondGroup(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Cases keep their absolute codes rather than restarting at 1, because this switch receives
      // the code from layoutCodes unchanged.
      case  51: {
        if ("layout/item_receive_private_msg_base_holder_0".equals(tag)) {
          return new MessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_receive_private_msg_base_holder is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/item_send_private_msg_base_holder_0".equals(tag)) {
          return new ItemSendPrivateMsgBaseHolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_send_private_msg_base_holder is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/item_template_holder_0".equals(tag)) {
          return new ItemTemplateHolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_template_holder is invalid. Received: " + tag);
      }
      // Layouts named layout_ take codes 54 to 61, all in this group.
      case  54: {
        if ("layout/layout_common_navigator_0".equals(tag)) {
          return new FragmentHostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_common_navigator is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/layout_common_profile_header_0".equals(tag)) {
          return new ProfileItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_common_profile_header is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/layout_face_book_btn_0".equals(tag)) {
          return new LoginButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_face_book_btn is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/layout_follower_item_0".equals(tag)) {
          return new AvatarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_follower_item is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/layout_item_follower_0".equals(tag)) {
          return new LayoutItemFollowerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_follower is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/layout_login_phone_btn_0".equals(tag)) {
          return new ThreePartyLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_login_phone_btn is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/layout_private_msg_operate_0".equals(tag)) {
          return new LayoutPrivateMsgOperateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_private_msg_operate is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/layout_profile_bottom_holder_0".equals(tag)) {
          return new LiveRoomControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_bottom_holder is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/popup_profile_passenger_0".equals(tag)) {
          return new UserStateBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_profile_passenger is invalid. Received: " + tag);
      }
      // Highest case; it must stay in step with the last put in layoutCodes and the last key in
      // LayoutIdMap.
      case  63: {
        if ("layout/view_chat_live_status_0".equals(tag)) {
          return new ViewChatLiveStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_chat_live_status is invalid. Received: " + tag);
      }
    }
    // Reached for codes 64 to 100, which getDataBinder routes here as group 1 but which have no
    // case.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. It returns null for a null or empty array
   * and for layouts missing from layoutCodes. For a known layout it throws RuntimeException when
   * the first view has no tag, and otherwise also returns null, so no binding object is built on
   * this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of later views in the array are never read.
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag checks in the switches: a tag such as "layout/dialog_report_0" becomes the
   * resource id LayoutIds.DIALOG_REPORT. Null and unknown tags both give 0, the same value
   * layoutCodes uses for a missing layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // The map's result is unboxed only after the null check, since unboxing a missing entry
    // directly would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding variable id. Ids 0 to 31 have names, and SparseArray.get
   * returns null for any other id, which is passed back as is. For example, 17 gives "item" and 0
   * gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdNames.names.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list of new mapper instances on every call, with no caching between calls. The
   * capacity of 20 matches the twenty add calls, so the list never has to grow, and the order of
   * the adds is the order of the returned list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(20);
    // The first entry is the base-adapter mapper from the androidx data binding library; the other
    // nineteen come from other packages of the program.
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
    result.add(new com.netease.cloudmusic.live.hybrid.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.ihybrid.DataBinderMapperImpl());
    result.add(new com.netease.live.im.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Name table for binding variable ids. As a nested static class it is initialized under Java's
   * class initialization rules, so it is filled only when convertBrIdToString first reads names,
   * not when the outer class loads.
   */
  private static class BrIdNames {
    /**
     * The capacity of 32 matches the 32 ids from 0 to 31.
     */
    static final SparseArray<String> names = new SparseArray<String>(32);

    static {
      // Id 0 is the entry "_all", and the other names follow in alphabetical order with
      // consecutive ids, so inserting a name in the middle shifts every id after it.
      names.put(0, "_all");
      names.put(1, "accountBindInfo");
      names.put(2, "bottom");
      names.put(3, "cancelText");
      names.put(4, "click");
      names.put(5, "clickListener");
      names.put(6, "closeSkeleton");
      names.put(7, "config");
      names.put(8, "confirmText");
      names.put(9, "content");
      names.put(10, "contentText");
      names.put(11, "countryEntry");
      names.put(12, "data");
      names.put(13, "fansVM");
      names.put(14, "followedState");
      names.put(15, "inputViewModel");
      names.put(16, "isLightMode");
      names.put(17, "item");
      names.put(18, "last");
      names.put(19, "liveInfo");
      names.put(20, "meta");
      names.put(21, "msgDialogType");
      names.put(22, "privateViewModel");
      names.put(23, "profileVm");
      names.put(24, "selected");
      names.put(25, "title");
      names.put(26, "titleText");
      names.put(27, "uiMeta");
      names.put(28, "userModifyViewModel");
      names.put(29, "viewmodel");
      names.put(30, "visility");
      names.put(31, "vm");
    }
  }

  /**
   * Tag-to-resource-id table for getLayoutId, nested so that it is built on the first call to
   * getLayoutId. Its keys must be the same strings the switch cases compare against, and its
   * values the same LayoutIds constants used as keys in layoutCodes.
   */
  private static class LayoutIdMap {
    /**
     * Holds 63 entries, one for each layout in layoutCodes.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(63);

    static {
      // Entries follow the order of layoutCodes, so the n-th put here belongs to code n. For
      // example, the 17th key, "layout/fragment_follower_0", maps to FRAGMENT_FOLLOWER, which
      // layoutCodes gives code 17.
      layoutIds.put("layout/activity_login_0", LayoutIds.ACTIVITY_LOGIN);
      layoutIds.put("layout/activity_private_msg_0", LayoutIds.ACTIVITY_PRIVATE_MSG);
      layoutIds.put("layout/activity_private_msg_fans_0", LayoutIds.ACTIVITY_PRIVATE_MSG_FANS);
      layoutIds.put("layout/activity_profile_0", LayoutIds.ACTIVITY_PROFILE);
      layoutIds.put("layout/activity_profile_edit_0", LayoutIds.ACTIVITY_PROFILE_EDIT);
      layoutIds.put("layout/activity_unbind_facebook_0", LayoutIds.ACTIVITY_UNBIND_FACEBOOK);
      layoutIds.put("layout/dialog_block_0", LayoutIds.DIALOG_BLOCK);
      layoutIds.put("layout/dialog_block_and_kick_out_0", LayoutIds.DIALOG_BLOCK_AND_KICK_OUT);
      layoutIds.put("layout/dialog_profile_edit_exit_confirm_0", LayoutIds.DIALOG_PROFILE_EDIT_EXIT_CONFIRM);
      layoutIds.put("layout/dialog_report_0", LayoutIds.DIALOG_REPORT);
      layoutIds.put("layout/dialog_report_anchor_0", LayoutIds.DIALOG_REPORT_ANCHOR);
      layoutIds.put("layout/dialog_report_user_0", LayoutIds.DIALOG_REPORT_USER);
      layoutIds.put("layout/dialog_unfollow_0", LayoutIds.DIALOG_UNFOLLOW);
      layoutIds.put("layout/fragment_account_banned_alert_0", LayoutIds.FRAGMENT_ACCOUNT_BANNED_ALERT);
      layoutIds.put("layout/fragment_account_risk_0", LayoutIds.FRAGMENT_ACCOUNT_RISK);
      layoutIds.put("layout/fragment_chat_room_private_msg_home_0", LayoutIds.FRAGMENT_CHAT_ROOM_PRIVATE_MSG_HOME);
      layoutIds.put("layout/fragment_follower_0", LayoutIds.FRAGMENT_FOLLOWER);
      layoutIds.put("layout/fragment_gender_select_0", LayoutIds.FRAGMENT_GENDER_SELECT);
      layoutIds.put("layout/fragment_language_select_0", LayoutIds.FRAGMENT_LANGUAGE_SELECT);
      layoutIds.put("layout/fragment_login_bottom_third_party_0", LayoutIds.FRAGMENT_LOGIN_BOTTOM_THIRD_PARTY);
      layoutIds.put("layout/fragment_login_country_pick_0", LayoutIds.FRAGMENT_LOGIN_COUNTRY_PICK);
      layoutIds.put("layout/fragment_login_edit_profile_0", LayoutIds.FRAGMENT_LOGIN_EDIT_PROFILE);
      layoutIds.put("layout/fragment_login_home_0", LayoutIds.FRAGMENT_LOGIN_HOME);
      layoutIds.put("layout/fragment_login_phone_0", LayoutIds.FRAGMENT_LOGIN_PHONE);
      layoutIds.put("layout/fragment_login_phone_sms_0", LayoutIds.FRAGMENT_LOGIN_PHONE_SMS);
      layoutIds.put("layout/fragment_private_msg_chat_room_0", LayoutIds.FRAGMENT_PRIVATE_MSG_CHAT_ROOM);
      layoutIds.put("layout/fragment_private_msg_follower_0", LayoutIds.FRAGMENT_PRIVATE_MSG_FOLLOWER);
      layoutIds.put("layout/fragment_private_msg_home_0", LayoutIds.FRAGMENT_PRIVATE_MSG_HOME);
      layoutIds.put("layout/fragment_profile_edit_0", LayoutIds.FRAGMENT_PROFILE_EDIT);
      layoutIds.put("layout/fragment_profile_edit_nickname_0", LayoutIds.FRAGMENT_PROFILE_EDIT_NICKNAME);
      layoutIds.put("layout/fragment_profile_edit_signature_0", LayoutIds.FRAGMENT_PROFILE_EDIT_SIGNATURE);
      layoutIds.put("layout/fragment_profile_inner_0", LayoutIds.FRAGMENT_PROFILE_INNER);
      layoutIds.put("layout/item_language_select_0", LayoutIds.ITEM_LANGUAGE_SELECT);
      layoutIds.put("layout/item_login_country_0", LayoutIds.ITEM_LOGIN_COUNTRY);
      layoutIds.put("layout/item_login_country_title_0", LayoutIds.ITEM_LOGIN_COUNTRY_TITLE);
      layoutIds.put("layout/item_private_msg_extend_0", LayoutIds.ITEM_PRIVATE_MSG_EXTEND);
      layoutIds.put("layout/item_private_msg_home_0", LayoutIds.ITEM_PRIVATE_MSG_HOME);
      layoutIds.put("layout/item_private_msg_home_empty_msg_0", LayoutIds.ITEM_PRIVATE_MSG_HOME_EMPTY_MSG);
      layoutIds.put("layout/item_private_msg_image_0", LayoutIds.ITEM_PRIVATE_MSG_IMAGE);
      layoutIds.put("layout/item_private_msg_template_v3_me_0", LayoutIds.ITEM_PRIVATE_MSG_TEMPLATE_V3_ME);
      layoutIds.put("layout/item_private_msg_template_v3_other_0", LayoutIds.ITEM_PRIVATE_MSG_TEMPLATE_V3_OTHER);
      layoutIds.put("layout/item_private_msg_text_me_0", LayoutIds.ITEM_PRIVATE_MSG_TEXT_ME);
      layoutIds.put("layout/item_private_msg_text_other_0", LayoutIds.ITEM_PRIVATE_MSG_TEXT_OTHER);
      layoutIds.put("layout/item_private_msg_tips_0", LayoutIds.ITEM_PRIVATE_MSG_TIPS);
      layoutIds.put("layout/item_private_msg_unsupported_me_0", LayoutIds.ITEM_PRIVATE_MSG_UNSUPPORTED_ME);
      layoutIds.put("layout/item_private_msg_unsupported_other_0", LayoutIds.ITEM_PRIVATE_MSG_UNSUPPORTED_OTHER);
      layoutIds.put("layout/item_profile_about_holder_0", LayoutIds.ITEM_PROFILE_ABOUT_HOLDER);
      layoutIds.put("layout/item_profile_detail_holder_0", LayoutIds.ITEM_PROFILE_DETAIL_HOLDER);
      layoutIds.put("layout/item_profile_revenue_holder_0", LayoutIds.ITEM_PROFILE_REVENUE_HOLDER);
      layoutIds.put("layout/item_profile_signature_sim_0", LayoutIds.ITEM_PROFILE_SIGNATURE_SIM);
      layoutIds.put("layout/item_receive_private_msg_base_holder_0", LayoutIds.ITEM_RECEIVE_PRIVATE_MSG_BASE_HOLDER);
      layoutIds.put("layout/item_send_private_msg_base_holder_0", LayoutIds.ITEM_SEND_PRIVATE_MSG_BASE_HOLDER);
      layoutIds.put("layout/item_template_holder_0", LayoutIds.ITEM_TEMPLATE_HOLDER);
      layoutIds.put("layout/layout_common_navigator_0", LayoutIds.LAYOUT_COMMON_NAVIGATOR);
      layoutIds.put("layout/layout_common_profile_header_0", LayoutIds.LAYOUT_COMMON_PROFILE_HEADER);
      layoutIds.put("layout/layout_face_book_btn_0", LayoutIds.LAYOUT_FACE_BOOK_BTN);
      layoutIds.put("layout/layout_follower_item_0", LayoutIds.LAYOUT_FOLLOWER_ITEM);
      layoutIds.put("layout/layout_item_follower_0", LayoutIds.LAYOUT_ITEM_FOLLOWER);
      layoutIds.put("layout/layout_login_phone_btn_0", LayoutIds.LAYOUT_LOGIN_PHONE_BTN);
      layoutIds.put("layout/layout_private_msg_operate_0", LayoutIds.LAYOUT_PRIVATE_MSG_OPERATE);
      layoutIds.put("layout/layout_profile_bottom_holder_0", LayoutIds.LAYOUT_PROFILE_BOTTOM_HOLDER);
      layoutIds.put("layout/popup_profile_passenger_0", LayoutIds.POPUP_PROFILE_PASSENGER);
      // Last entry, matching code 63 and case 63 in bindSecondGroup.
      layoutIds.put("layout/view_chat_live_status_0", LayoutIds.VIEW_CHAT_LIVE_STATUS);
    }
  }
}
