package com.netease.cloudmusic.commonui;

public final class ColorIds {
    /**
     * Set in the static block, so callers read this field at run time instead of an inlined
     * constant.
     */
    public static final int colorId;
    /** Navigation icons of the toolbar on a light and on a dark (overlay) bar. */
    public static final int toolbarLight = R.drawable.navbar_back;
    public static final int toolbarDark = R.drawable.navbar_back_white;

    static {
        // The image browser's bar colour; the number the code held (0x7f06xxxx) is a color id of
        // another build, where type 0x06 is xml here, so it names the resource.
        colorId = R.color.image_browser_bar;
    }
}
