/*
 * Exposes the module's view ids as plain int constants, each copied from the R.id field of the
 * same name when the class is initialised. Callers can look up or compare views through these
 * names instead of reaching into R.id, so renaming a view id in a layout needs only the matching
 * line here changed. The class holds no state and has no methods; its only members are the
 * constants and a private constructor.
 */
package com.netease.lookabroad.home.impl;

/** View ids of the home tabs' data-binding layouts. */
public final class Ids {
    /**
     * Private so that no instance is ever made; the class only holds static constants.
     */
    private Ids() {}

    /**
     * Every constant below takes its value from R.id at class load, so it equals what View.getId()
     * returns for the view declared with that id.
     */
    public static final int banner_pager = com.netease.lookabroad.home.impl.R.id.banner_pager;
    public static final int indicator_text = com.netease.lookabroad.home.impl.R.id.indicator_text;
    public static final int action_icon = com.netease.lookabroad.home.impl.R.id.action_icon;
    public static final int avatar = com.netease.lookabroad.home.impl.R.id.avatar;
    public static final int background_view = com.netease.lookabroad.home.impl.R.id.background_view;
    public static final int banner_image = com.netease.lookabroad.home.impl.R.id.banner_image;
    public static final int close_icon = com.netease.lookabroad.home.impl.R.id.close_icon;
    public static final int content_group = com.netease.lookabroad.home.impl.R.id.content_group;
    public static final int count_text = com.netease.lookabroad.home.impl.R.id.count_text;
    public static final int cover_image = com.netease.lookabroad.home.impl.R.id.cover_image;
    public static final int divider_view = com.netease.lookabroad.home.impl.R.id.divider_view;
    public static final int more_icon = com.netease.lookabroad.home.impl.R.id.more_icon;
    public static final int recycler_view = com.netease.lookabroad.home.impl.R.id.recycler_view;
    public static final int subtitle_text = com.netease.lookabroad.home.impl.R.id.subtitle_text;
    public static final int tag_view = com.netease.lookabroad.home.impl.R.id.tag_view;
    public static final int time_text = com.netease.lookabroad.home.impl.R.id.time_text;
    public static final int title_text = com.netease.lookabroad.home.impl.R.id.title_text;
    public static final int profile_background = com.netease.lookabroad.home.impl.R.id.profile_background;
    public static final int profile_container = com.netease.lookabroad.home.impl.R.id.profile_container;
    public static final int profile_divider = com.netease.lookabroad.home.impl.R.id.profile_divider;
    public static final int profile_header_bg = com.netease.lookabroad.home.impl.R.id.profile_header_bg;
    public static final int profile_scroll = com.netease.lookabroad.home.impl.R.id.profile_scroll;
    public static final int profile_title = com.netease.lookabroad.home.impl.R.id.profile_title;
}
