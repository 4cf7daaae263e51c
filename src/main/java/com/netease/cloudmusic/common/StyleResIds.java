package com.netease.cloudmusic.common;

/**
 * Fixed style resource ids.
 */
public final class StyleResIds {

    public static final int stylePrimary;
    public static final int styleSecondary;

    static {
        stylePrimary = 2131951624;
        styleSecondary = 2131952067;
    }
}
