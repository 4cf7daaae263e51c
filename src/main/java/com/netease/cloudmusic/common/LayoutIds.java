package com.netease.cloudmusic.common;

import com.netease.lookabroad.R;

/**
 * Layouts of the shared list states and toasts.
 */
public final class LayoutIds {
    public static final int toast = R.layout.toast;
    public static final int toastAlternate = R.layout.toast_alternate;
    public static final int progressItem = R.layout.layout_list_loading;
    public static final int imageTextItem = R.layout.layout_list_empty;
}
