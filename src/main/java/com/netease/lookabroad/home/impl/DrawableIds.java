/*
 * Re-exports drawable ids of the home module's R, named through the full package path, under the
 * constant names the home tabs use.
 */
package com.netease.lookabroad.home.impl;

/** Drawables of the home tabs. */
public final class DrawableIds {
    /**
     * The constructor is private, so no instance is made and the class only carries constants.
     */
    private DrawableIds() {}

    public static final int arrow = com.netease.lookabroad.home.impl.R.drawable.home_arrow;
    public static final int background_fullscreen_feed_anim_play_symbol = com.netease.lookabroad.home.impl.R.drawable.home_play_symbol;
    public static final int btn_full_screen_play_drawable = com.netease.lookabroad.home.impl.R.drawable.home_full_screen_play;
    public static final int errorIcon = com.netease.lookabroad.home.impl.R.drawable.home_error_icon;
    public static final int feed_detail_action_button_drawable = com.netease.lookabroad.home.impl.R.drawable.home_feed_action_button;
    /**
     * The three live centre icons; HomeTips has strings with the same three names.
     */
    public static final int liveCenterAdmins = com.netease.lookabroad.home.impl.R.drawable.home_live_center_admins;
    public static final int liveCenterIncome = com.netease.lookabroad.home.impl.R.drawable.home_live_center_income;
    public static final int liveCenterMutedUsers = com.netease.lookabroad.home.impl.R.drawable.home_live_center_muted;
    /**
     * Shares its stem with the loadFailed strings in HomeTips.
     */
    public static final int loadFailedImage = com.netease.lookabroad.home.impl.R.drawable.home_load_failed;
}
