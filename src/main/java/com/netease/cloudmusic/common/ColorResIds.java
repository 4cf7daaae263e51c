package com.netease.cloudmusic.common;

/**
 * Fixed color resource ids.
 */
public final class ColorResIds {

    public static final int colorPrimary;
    public static final int colorSecondary;

    static {
        colorPrimary = 2131099726;
        colorSecondary = 2131100155;
    }
}
