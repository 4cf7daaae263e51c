/*
 * Int constants for the settings module's strings from its R.string, most named after the resource
 * without its settings_ prefix, e.g. about for settings_about.
 */
package com.netease.lookabroad.settings.impl;

/** Strings of settings. */
public final class StringRes2 {
    /**
     * Constants only; not instantiable.
     */
    private StringRes2() {}

    public static final int about = com.netease.lookabroad.settings.impl.R.string.settings_about;
    public static final int account_security = com.netease.lookabroad.settings.impl.R.string.settings_account_security;
    public static final int app_store_not_found = com.netease.lookabroad.settings.impl.R.string.settings_app_store_not_found;
    public static final int block_list = com.netease.lookabroad.settings.impl.R.string.settings_block_list;
    /**
     * Resolves the shared common_cancel string, not a settings_ one.
     */
    public static final int cancel = com.netease.lookabroad.settings.impl.R.string.common_cancel;
    public static final int clear_cache = com.netease.lookabroad.settings.impl.R.string.settings_clear_cache;
    /**
     * The name adds _switch; the resource is settings_language.
     */
    public static final int language_switch = com.netease.lookabroad.settings.impl.R.string.settings_language;
    public static final int logout_confirm = com.netease.lookabroad.settings.impl.R.string.settings_logout_confirm;
    public static final int logout_confirm_message = com.netease.lookabroad.settings.impl.R.string.settings_logout_confirm_message;
    /**
     * The resource is settings_notification, without the new_message part.
     */
    public static final int new_message_notification = com.netease.lookabroad.settings.impl.R.string.settings_notification;
}
