/*
 * Holds one int constant, given a fixed number in the static initializer.
 */
package com.netease.cloudmusic.commonui;

public final class ThemeIds {
    public static final int styleId;

    static {
        styleId = 2130968844;
    }
}
