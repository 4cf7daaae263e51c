package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Strings of the shared UI (permission dialogs, image browser).
 */
public final class BrowserStringIds {
    public static final int appName = R.string.app_name;
    public static final int permissionCamera = R.string.s1_permission_camera;
    public static final int permissionRecord = R.string.s1_permission_record;
    public static final int permissionSdcard = R.string.s1_permission_sdcard;
    public static final int permissionSettingTip = R.string.s1_permission_setting_tip;
    public static final int permissionRequestTip = R.string.s1_permission_request_tip;
    public static final int permissionDeniedTip = R.string.s1_permission_denied_tip;
    public static final int imageTooSmall = R.string.s1_image_too_small;
    public static final int imageSaving = R.string.s1_image_saving;
    public static final int imageLoadFailed = R.string.s1_image_load_failed;
    public static final int imageAlreadySaved = R.string.s1_image_saved;
    public static final int save = R.string.s1_save;
    public static final int done = R.string.s1_done;
    public static final int defaultPageStyle = R.string.s1_page_style;
}
