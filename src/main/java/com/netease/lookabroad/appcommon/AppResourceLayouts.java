/*
 * Maps names used in the common app layer to layout ids of the appcommon module's R; each field
 * only forwards one R.layout value.
 */
package com.netease.lookabroad.appcommon;

/** Layouts of the common app layer. */
public final class AppResourceLayouts {
    private AppResourceLayouts() {}

    /**
     * LAYOUT_ACTIVITY_WEB_LIVE and the layout_ fields keep their layout file names, while the
     * camelCase fields use names of their own.
     */
    public static final int LAYOUT_ACTIVITY_WEB_LIVE = com.netease.lookabroad.appcommon.R.layout.activity_web_live;
    public static final int activityDialog = com.netease.lookabroad.appcommon.R.layout.activity_dialog;
    /**
     * Several fields are named apart from their layout: buttonPanel is dialog_kaya_common,
     * itemMain is dialog_new_version_update and scrollContent is fragment_invalid_key_warning, so
     * search by the layout name when tracing usages.
     */
    public static final int buttonPanel = com.netease.lookabroad.appcommon.R.layout.dialog_kaya_common;
    /**
     * cameraPickerItem, imagePickerItem and pickerBucket point to item_ layouts of the same R.
     */
    public static final int cameraPickerItem = com.netease.lookabroad.appcommon.R.layout.item_picker_camera;
    public static final int imagePickerItem = com.netease.lookabroad.appcommon.R.layout.item_picker_image;
    public static final int itemMain = com.netease.lookabroad.appcommon.R.layout.dialog_new_version_update;
    public static final int layout_common_empty = com.netease.lookabroad.appcommon.R.layout.layout_common_empty;
    public static final int layout_common_toolbar = com.netease.lookabroad.appcommon.R.layout.layout_common_toolbar;
    public static final int layout_single_row = com.netease.lookabroad.appcommon.R.layout.layout_single_row;
    public static final int layout_single_row_empty = com.netease.lookabroad.appcommon.R.layout.layout_single_row_empty;
    public static final int pickerBucket = com.netease.lookabroad.appcommon.R.layout.item_bucket_info;
    public static final int saveImageLayout = com.netease.lookabroad.appcommon.R.layout.layout_save_image;
    public static final int scrollContent = com.netease.lookabroad.appcommon.R.layout.fragment_invalid_key_warning;
    public static final int simpleListItem = com.netease.lookabroad.appcommon.R.layout.layout_simple_list_item;
    public static final int titlePluginLayout = com.netease.lookabroad.appcommon.R.layout.title_back_plugin;
    public static final int toolbar = com.netease.lookabroad.appcommon.R.layout.layout_toolbar;
}
