/*
 * Int constants for the settings module's colours, read from its R.color.
 */
package com.netease.lookabroad.settings.impl;

/** Colours of settings. */
public final class Color2 {
    /**
     * Constants only; never instantiated.
     */
    private Color2() {}

    public static final int confirm_text = com.netease.lookabroad.settings.impl.R.color.settings_confirm_text;
    public static final int divider = com.netease.lookabroad.settings.impl.R.color.settings_divider;
    /**
     * Resolves the settings_line colour.
     */
    public static final int feed_comment_line_color = com.netease.lookabroad.settings.impl.R.color.settings_line;
    public static final int themeColor = com.netease.lookabroad.settings.impl.R.color.settings_theme;
}
