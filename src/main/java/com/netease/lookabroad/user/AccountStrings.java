/*
 * Gives the user module's string resource ids fixed names so callers read them from one place.
 * Each constant is only an R.string id; text comes from resolving it through Resources, as
 * FragmentLoginPhoneSmsBinding does for the resend label and the code-screen title. The private
 * constructor keeps the class from being instantiated elsewhere.
 */
package com.netease.lookabroad.user;

/**
 * Strings of the user/login and private-message screens, by the names the code reads.
 */
public final class AccountStrings {
    /**
     * Private so the class serves only as a holder of constants.
     */
    private AccountStrings() {
    }

    /**
     * Each value is a resource id, not text; look it up with getString or pass it to an overload
     * that takes a string resource id.
     */
    public static final int BIND_BLOCKED_TOAST = R.string.bind_blocked_toast;
    public static final int BIND_FAILED_TOAST = R.string.bind_failed_toast;
    public static final int BIND_SUCCESS_TOAST = R.string.bind_success_toast;
    /**
     * COPY_SUCCESS (copy_success) and copySuccess (copySuccess) name two different resources, so
     * the two are not interchangeable.
     */
    public static final int COPY_SUCCESS = R.string.copy_success;
    public static final int LOGIN_FAILED_TOAST = R.string.login_failed_toast;
    public static final int SEND_FAILED_TOAST = R.string.send_failed_toast;
    public static final int SEND_SUCCESS_TOAST = R.string.send_success_toast;
    public static final int STRING_ID_LABEL = R.string.string_id_label;
    public static final int account_account_sms_regain = R.string.account_account_sms_regain;
    /**
     * Field names do not always match resource names: fansButtonFriends reads fans_button_friends
     * and, at the end, newFansTitle reads privateMsg_new_fans.
     */
    public static final int fansButtonFriends = R.string.fans_button_friends;
    public static final int fansButtonFollowBack = R.string.fans_button_follow_back;
    /**
     * Shown as the resend label whenever the view model or its smsButtonText is null, or
     * smsButtonText holds null.
     */
    public static final int account_get_sms_code = R.string.account_get_sms_code;
    public static final int anchorNoFormat = R.string.anchorNoFormat;
    public static final int anchorNumberFormat = R.string.anchorNumberFormat;
    public static final int anchorTag = R.string.anchorTag;
    public static final int birthdayNotSet = R.string.birthdayNotSet;
    public static final int copySuccess = R.string.copySuccess;
    public static final int deleteSuccess = R.string.deleteSuccess;
    public static final int emptyMsgHint = R.string.emptyMsgHint;
    public static final int errorText = R.string.errorText;
    public static final int genderNotSet = R.string.genderNotSet;
    public static final int hotCountriesTitle = R.string.hotCountriesTitle;
    public static final int languageChinese = R.string.languageChinese;
    public static final int languageEnglish = R.string.languageEnglish;
    public static final int languageIndonesian = R.string.languageIndonesian;
    /**
     * A format string: the SMS screen passes the full phone number to getString as its one
     * argument.
     */
    public static final int login_sms_code_title = R.string.login_sms_code_title;
    public static final int login_warning = R.string.login_warning;
    public static final int managerTag = R.string.managerTag;
    /**
     * Two separate resources, block_cannot_chat and blocked_cannot_chat, whose names differ by one
     * letter; check which one a caller needs.
     */
    public static final int message_chatroom_message_block_cannot_chat = R.string.message_chatroom_message_block_cannot_chat;
    public static final int message_chatroom_message_blocked_cannot_chat = R.string.message_chatroom_message_blocked_cannot_chat;
    public static final int message_chatroom_message_panelDelete = R.string.message_chatroom_message_panelDelete;
    public static final int message_chatroom_message_panelTop = R.string.message_chatroom_message_panelTop;
    public static final int message_chatroom_message_panelUnread = R.string.message_chatroom_message_panelUnread;
    public static final int message_chatroom_message_panelUntop = R.string.message_chatroom_message_panelUntop;
    public static final int message_chatroom_msg_dangerous_words_tips = R.string.message_chatroom_msg_dangerous_words_tips;
    public static final int message_chatroom_msg_list_audio = R.string.message_chatroom_msg_list_audio;
    public static final int message_chatroom_msg_list_image = R.string.message_chatroom_msg_list_image;
    public static final int message_in_black_list = R.string.message_in_black_list;
    public static final int message_input_empty = R.string.message_input_empty;
    public static final int message_unsupported_message_tip = R.string.message_unsupported_message_tip;
    public static final int modifySuccess = R.string.modifySuccess;
    public static final int network_unavailable = R.string.network_unavailable;
    public static final int noMoreText = R.string.noMoreText;
    public static final int operation_success = R.string.operation_success;
    /**
     * Pin and unpin results are four separate resources, one per outcome.
     */
    public static final int pinFailed = R.string.pinFailed;
    public static final int pinSucceeded = R.string.pinSucceeded;
    public static final int privateMsgTitle = R.string.privateMsgTitle;
    public static final int rightArrowText = R.string.rightArrowText;
    public static final int saveErrorMessage = R.string.saveErrorMessage;
    public static final int sessionMenuTitle = R.string.sessionMenuTitle;
    public static final int signatureEmptyHint = R.string.signatureEmptyHint;
    public static final int unpinFailed = R.string.unpinFailed;
    public static final int unpinSucceeded = R.string.unpinSucceeded;
    public static final int unreadOverflowText = R.string.unreadOverflowText;
    public static final int uploadFailed = R.string.uploadFailed;
    public static final int uploadSuccess = R.string.uploadSuccess;
    public static final int user_bind_phone_text = R.string.user_bind_phone_text;
    /**
     * These two point at resources under the privateMsg_ prefix even though the field names do not
     * carry it.
     */
    public static final int newFansTitle = R.string.privateMsg_new_fans;
    public static final int newFanFollowed = R.string.privateMsg_new_fan_followed;
}
