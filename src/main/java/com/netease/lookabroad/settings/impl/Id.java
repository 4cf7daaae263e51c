/*
 * Int constants for the settings module's view ids, read from its R.id; each field has the same
 * name as the id it resolves, snake-case ones included.
 */
package com.netease.lookabroad.settings.impl;

/** View ids of settings. */
public final class Id {
    /**
     * Constants only; the class cannot be instantiated.
     */
    private Id() {}

    public static final int back_button = com.netease.lookabroad.settings.impl.R.id.back_button;
    /**
     * bottomDivider and dividerBottom are two distinct ids, so pick the one the layout holding the
     * view uses.
     */
    public static final int bottomDivider = com.netease.lookabroad.settings.impl.R.id.bottomDivider;
    /**
     * commonList, footerRecyclerView, settingsRecyclerView and simpleRecyclerView are likewise
     * separate ids.
     */
    public static final int commonList = com.netease.lookabroad.settings.impl.R.id.commonList;
    public static final int dividerBottom = com.netease.lookabroad.settings.impl.R.id.dividerBottom;
    public static final int footerRecyclerView = com.netease.lookabroad.settings.impl.R.id.footerRecyclerView;
    public static final int footerText = com.netease.lookabroad.settings.impl.R.id.footerText;
    public static final int frameContainer = com.netease.lookabroad.settings.impl.R.id.frameContainer;
    public static final int labelText = com.netease.lookabroad.settings.impl.R.id.labelText;
    public static final int logout_button = com.netease.lookabroad.settings.impl.R.id.logout_button;
    public static final int settingsRecyclerView = com.netease.lookabroad.settings.impl.R.id.settingsRecyclerView;
    public static final int settingsTitleText = com.netease.lookabroad.settings.impl.R.id.settingsTitleText;
    public static final int simpleRecyclerView = com.netease.lookabroad.settings.impl.R.id.simpleRecyclerView;
    public static final int topDivider = com.netease.lookabroad.settings.impl.R.id.topDivider;
    public static final int valueText = com.netease.lookabroad.settings.impl.R.id.valueText;
}
