/*
 * Forwards drawable ids of the appcommon module's R under the names callers use, so call sites
 * depend on these names and not on the R names.
 */
package com.netease.lookabroad.appcommon;

/** Drawables of the common app layer. */
public final class AppCommonResources {
    private AppCommonResources() {}

    /**
     * All four avatarPlaceholder sizes point to the same drawable, ac_avatar_placeholder; giving
     * one size its own image means changing only its line.
     */
    public static final int avatarPlaceholder20 = com.netease.lookabroad.appcommon.R.drawable.ac_avatar_placeholder;
    public static final int avatarPlaceholder40 = com.netease.lookabroad.appcommon.R.drawable.ac_avatar_placeholder;
    public static final int avatarPlaceholder60 = com.netease.lookabroad.appcommon.R.drawable.ac_avatar_placeholder;
    public static final int avatarPlaceholder90 = com.netease.lookabroad.appcommon.R.drawable.ac_avatar_placeholder;
    public static final int backIcon = com.netease.lookabroad.appcommon.R.drawable.ac_back_icon;
    public static final int checkBackground = com.netease.lookabroad.appcommon.R.drawable.ac_check_background;
    /**
     * Most names drop the ac_ prefix of their drawable, and defaultImageRes and indicatorDotBg
     * also differ in wording from ac_default_image and ac_indicator_dot.
     */
    public static final int defaultImageRes = com.netease.lookabroad.appcommon.R.drawable.ac_default_image;
    public static final int distanceToastIcon = com.netease.lookabroad.appcommon.R.drawable.ac_distance_toast_icon;
    public static final int icon = com.netease.lookabroad.appcommon.R.drawable.ac_icon;
    public static final int identifyBadge = com.netease.lookabroad.appcommon.R.drawable.ac_identify_badge;
    public static final int indicatorDotBg = com.netease.lookabroad.appcommon.R.drawable.ac_indicator_dot;
    public static final int newVersionBanner = com.netease.lookabroad.appcommon.R.drawable.ac_new_version_banner;
    public static final int priceToastIcon = com.netease.lookabroad.appcommon.R.drawable.ac_price_toast_icon;
}
