package com.netease.cloudmusic.commonui;

public final class ColorIds {
    /**
     * Set in the static block, so callers read this field at run time instead of an inlined
     * constant.
     */
    public static final int colorId;
    /** Navigation icons of the toolbar on a light and on a dark (overlay) bar. */
    public static final int toolbarLight = R.drawable.s5_navbar_back;
    public static final int toolbarDark = R.drawable.s5_navbar_back_white;

    static {
        colorId = 2131099979;
    }
}
