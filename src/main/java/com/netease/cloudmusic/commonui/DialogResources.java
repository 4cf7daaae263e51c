package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Themes of the shared dialogs.
 */
public final class DialogResources {
    public static final int dialogStyle = R.style.CommonDialog;
}
