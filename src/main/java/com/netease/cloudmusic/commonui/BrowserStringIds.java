/*
 * Gives the shared UI's string resources names of its own, each field holding an id from the
 * imported R string table. The values are resource ids, not text, so the text must still be looked
 * up through a Context or Resources.
 */
package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Strings of the shared UI (permission dialogs, image browser).
 */
public final class BrowserStringIds {
    public static final int appName = R.string.app_name;
    public static final int permissionCamera = R.string.permission_camera;
    public static final int permissionRecord = R.string.permission_record;
    public static final int permissionSdcard = R.string.permission_sdcard;
    public static final int permissionSettingTip = R.string.permission_setting_tip;
    public static final int permissionRequestTip = R.string.permission_request_tip;
    public static final int permissionDeniedTip = R.string.permission_denied_tip;
    public static final int imageTooSmall = R.string.image_too_small;
    public static final int imageSaving = R.string.image_saving;
    public static final int imageLoadFailed = R.string.image_load_failed;
    /**
     * Points at the image_saved string, so the field name and the resource name differ.
     */
    public static final int imageAlreadySaved = R.string.image_saved;
    public static final int save = R.string.save;
    public static final int done = R.string.done;
    public static final int defaultPageStyle = R.string.page_style;
}
