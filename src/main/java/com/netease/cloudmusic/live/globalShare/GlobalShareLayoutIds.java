package com.netease.cloudmusic.live.globalShare;

import com.netease.lookabroad.R;

/** Layouts of the share sheet: the sheet, and one channel in it. */
public final class GlobalShareLayoutIds {
    private GlobalShareLayoutIds() {}

    public static final int hostLayoutId = R.layout.global_share_window;
    public static final int overlayLayoutId = R.layout.global_share_item;
}
