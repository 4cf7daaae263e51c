/*
 * Copies the camel-case view ids of the home tab layouts out of R.id into constants, as Ids does
 * for the snake_case ids; nothing is computed, so adding an id to a layout needs one matching line
 * here.
 */
package com.netease.lookabroad.home.impl;

/** View ids of the home tabs. */
public final class ViewIds {
    /**
     * Blocks instances; only the constants are meant to be used.
     */
    private ViewIds() {}

    public static final int cardList = com.netease.lookabroad.home.impl.R.id.cardList;
    public static final int contentLayout = com.netease.lookabroad.home.impl.R.id.contentLayout;
    public static final int feedList = com.netease.lookabroad.home.impl.R.id.feedList;
    public static final int followList = com.netease.lookabroad.home.impl.R.id.followList;
    public static final int fragmentContainer = com.netease.lookabroad.home.impl.R.id.fragmentContainer;
    public static final int icon = com.netease.lookabroad.home.impl.R.id.icon;
    public static final int labelText = com.netease.lookabroad.home.impl.R.id.labelText;
    public static final int refreshLayout = com.netease.lookabroad.home.impl.R.id.refreshLayout;
    public static final int topView = com.netease.lookabroad.home.impl.R.id.topView;
}
