/*
 * Gives shared-UI names to layout ids and one drawable id from the imported R class; each field
 * holds the id it is assigned.
 */
package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Layouts of the shared UI (dialogs, list rows, image browser).
 */
public final class BrowserLayoutIds {
    public static final int slidingContainer = R.layout.common_layout_bottom_sheet_dialog;
    public static final int listDialogLayout = R.layout.layout_simple_list_window;
    public static final int imageText = R.layout.item_common_list;
    public static final int booleanText = R.layout.item_common_list2;
    public static final int donutProgress = R.layout.item_image;
    public static final int imageBrowser = R.layout.activity_image_browser;
    /**
     * Holds the same layout id as imageBrowser, so both names inflate one layout.
     */
    public static final int activityImageBrowser = R.layout.activity_image_browser;
    public static final int toolbarBackground = R.drawable.toolbar_background;
}
