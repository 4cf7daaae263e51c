package com.netease.cloudmusic.common;

import com.netease.lookabroad.R;

/**
 * Themes of the shared popups.
 */
public final class CommonStyles {
    public static final int dialogTheme = R.style.CommonPopupDialog;
}
