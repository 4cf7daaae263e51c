package com.netease.lookabroad.search.impl;

/**
 * Color resource ids used as fixed integers; they must match the generated resources.
 */
public final class ColorIds {
    // The numbers the code held for these two (0x7f06xxxx) are color ids of another build, where
    // type 0x06 is not color here, so they name the resources.
    public static final int COLOR_PRIMARY = R.color.search_divider;

    public static final int COLOR_BACKGROUND = 2131099775;

    public static final int COLOR_HINT = 2131099793;

    public static final int COLOR_ICON = R.color.search_bar_fill;

}
