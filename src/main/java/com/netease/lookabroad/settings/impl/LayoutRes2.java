/*
 * Int constants for three settings layouts from R.layout; the about and account-security names add
 * a settings_ infix, resolving activity_about and activity_account_security.
 */
package com.netease.lookabroad.settings.impl;

/** Layouts of settings. */
public final class LayoutRes2 {
    private LayoutRes2() {}

    public static final int activity_settings = com.netease.lookabroad.settings.impl.R.layout.activity_settings;
    public static final int activity_settings_about = com.netease.lookabroad.settings.impl.R.layout.activity_about;
    public static final int activity_settings_account_security = com.netease.lookabroad.settings.impl.R.layout.activity_account_security;
}
