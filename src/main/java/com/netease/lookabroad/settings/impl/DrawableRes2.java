/*
 * Int constants for the settings module's drawables, read from its R.drawable; each field icon_X
 * resolves settings_icon_X, e.g. icon_language resolves settings_icon_language.
 */
package com.netease.lookabroad.settings.impl;

/** Drawables of settings. */
public final class DrawableRes2 {
    /**
     * The private constructor allows no instances; only the static constants are used.
     */
    private DrawableRes2() {}

    public static final int icon_about = com.netease.lookabroad.settings.impl.R.drawable.settings_icon_about;
    public static final int icon_account_security = com.netease.lookabroad.settings.impl.R.drawable.settings_icon_account_security;
    public static final int icon_block_list = com.netease.lookabroad.settings.impl.R.drawable.settings_icon_block_list;
    public static final int icon_clear_cache = com.netease.lookabroad.settings.impl.R.drawable.settings_icon_clear_cache;
    public static final int icon_language = com.netease.lookabroad.settings.impl.R.drawable.settings_icon_language;
    public static final int icon_new_message_notification = com.netease.lookabroad.settings.impl.R.drawable.settings_icon_new_message_notification;
}
