package com.netease.cloudmusic.commonui;

public final class ColorIds {
    /**
     * Set in the static block, so callers read this field at run time instead of an inlined
     * constant.
     */
    public static final int colorId;

    static {
        colorId = 2131099979;
    }
}
