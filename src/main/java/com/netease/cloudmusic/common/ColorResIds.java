package com.netease.cloudmusic.common;

/**
 * Color resource ids; colorPrimary is the app's primary colour (the number held here was another build's id).
 */
public final class ColorResIds {

    public static final int colorPrimary;
    public static final int colorSecondary;

    static {
        colorPrimary = R.color.live_color_primary;
        colorSecondary = 2131100155;
    }
}
