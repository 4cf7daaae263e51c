package com.netease.lookabroad.search.impl;

/**
 * Color resource ids used as fixed integers; they must match the generated resources.
 */
public final class ColorIds {
    public static final int COLOR_PRIMARY = 2131099734;

    public static final int COLOR_BACKGROUND = 2131099775;

    public static final int COLOR_HINT = 2131099793;

    public static final int COLOR_ICON = 2131099808;

}
