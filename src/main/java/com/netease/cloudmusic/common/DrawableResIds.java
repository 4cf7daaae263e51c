/*
 * Two fixed ints assigned in a static block, so neither is a compile-time constant.
 */
package com.netease.cloudmusic.common;

public final class DrawableResIds {

    public static final int drawablePrimary;
    public static final int drawableSecondary;

    static {
        drawablePrimary = 2131230821;
        drawableSecondary = 2131231301;
    }
}
