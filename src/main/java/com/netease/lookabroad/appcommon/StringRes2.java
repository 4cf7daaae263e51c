/*
 * Forwards string ids of the appcommon module's R under the names callers use.
 */
package com.netease.lookabroad.appcommon;

/** Strings of the common app layer. */
public final class StringRes2 {
    private StringRes2() {}

    public static final int ICON_TIP = com.netease.lookabroad.appcommon.R.string.ac_icon_tip;
    /**
     * KEY_TOAST_APP_NAME points at app_name, the only entry here without the ac_ prefix.
     */
    public static final int KEY_TOAST_APP_NAME = com.netease.lookabroad.appcommon.R.string.app_name;
    /**
     * The three KEY_TOAST_SHARE_ fields point to separate cancel, fail and success strings.
     */
    public static final int KEY_TOAST_SHARE_CANCEL = com.netease.lookabroad.appcommon.R.string.ac_share_cancel;
    public static final int KEY_TOAST_SHARE_FAIL = com.netease.lookabroad.appcommon.R.string.ac_share_fail;
    public static final int KEY_TOAST_SHARE_SUCCESS = com.netease.lookabroad.appcommon.R.string.ac_share_success;
    public static final int liveRoomId = com.netease.lookabroad.appcommon.R.string.ac_live_room_id;
    public static final int notificationChannelName = com.netease.lookabroad.appcommon.R.string.ac_notification_channel_name;
    /**
     * routerForbidden, routerNotFound and routerUnknownError are three distinct messages; choosing
     * among them is left to the callers.
     */
    public static final int routerForbidden = com.netease.lookabroad.appcommon.R.string.ac_router_forbidden;
    public static final int routerNotFound = com.netease.lookabroad.appcommon.R.string.ac_router_not_found;
    public static final int routerUnknownError = com.netease.lookabroad.appcommon.R.string.ac_router_unknown_error;
    /**
     * saveImageFailed and saveImageSuccess are the two separate result messages for saving an
     * image.
     */
    public static final int saveImageFailed = com.netease.lookabroad.appcommon.R.string.ac_save_image_failed;
    public static final int saveImageSuccess = com.netease.lookabroad.appcommon.R.string.ac_save_image_success;
}
