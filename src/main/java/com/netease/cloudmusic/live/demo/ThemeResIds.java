package com.netease.cloudmusic.live.demo;

public final class ThemeResIds {

    /**
     * Theme resource id; 2131952404 is 0x7F13xxxx, a different type range from the ids in ResIds.
     */
    public static final int themeResId = 2131952404;

    /** The loading dialog's theme, held under that number. */
    public static final int loadingDialog = themeResId;
}
