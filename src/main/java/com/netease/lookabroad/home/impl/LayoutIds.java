/*
 * Gives the home tab layouts short constant names, each bound to an R.layout resource. The
 * constant name and the resource name do not always match, so read the right-hand side.
 * SingleTextBinding inflates through binding_single_text, while the data-binding classes name
 * R.layout directly.
 */
package com.netease.lookabroad.home.impl;

/** Layouts of the home tabs. */
public final class LayoutIds {
    private LayoutIds() {}

    public static final int binding_banner_pager = com.netease.lookabroad.home.impl.R.layout.layout_home_feed_banner;
    public static final int binding_home_feed_item = com.netease.lookabroad.home.impl.R.layout.layout_home_feed_bigcard;
    public static final int binding_simple_image = com.netease.lookabroad.home.impl.R.layout.layout_home_simple_image;
    public static final int binding_single_text = com.netease.lookabroad.home.impl.R.layout.layout_home_single_text;
    public static final int homeFeed = com.netease.lookabroad.home.impl.R.layout.fragment_home_feed;
    public static final int homeFollow = com.netease.lookabroad.home.impl.R.layout.fragment_home_follow;
    public static final int mineEntryList = com.netease.lookabroad.home.impl.R.layout.layout_mine_entry_list_plugin;
    /**
     * mineFragment resolves to fragment_message, whereas the fragment_mine layout is reached
     * through profileDetail.
     */
    public static final int mineFragment = com.netease.lookabroad.home.impl.R.layout.fragment_message;
    public static final int mineLiveCenter = com.netease.lookabroad.home.impl.R.layout.layout_mine_live_center_plugin;
    public static final int mineUserCard = com.netease.lookabroad.home.impl.R.layout.layout_mine_profile_plugin;
    public static final int profileDetail = com.netease.lookabroad.home.impl.R.layout.fragment_mine;
    public static final int profileEntry = com.netease.lookabroad.home.impl.R.layout.layout_mine_anonymous_plugin;
}
