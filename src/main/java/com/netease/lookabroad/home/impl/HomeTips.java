/*
 * Re-exports string ids of the home module's R under the names the home tabs use, each mapped to
 * one home_ prefixed string.
 */
package com.netease.lookabroad.home.impl;

/** Strings of the home tabs. */
public final class HomeTips {
    /**
     * The private constructor keeps the class a holder of constants that is never instantiated.
     */
    private HomeTips() {}

    /**
     * The two upper-case constants are the mobile network and offline strings.
     */
    public static final int MOBILE_NETWORK = com.netease.lookabroad.home.impl.R.string.home_mobile_network;
    public static final int OFFLINE = com.netease.lookabroad.home.impl.R.string.home_offline;
    /**
     * Shares the anchorNo prefix with HomeStrings.anchorNoFormat and the anchorNo views in
     * HomeIds.
     */
    public static final int anchorNoCopied = com.netease.lookabroad.home.impl.R.string.home_anchor_no_copied;
    /**
     * The empty-state action and description.
     */
    public static final int emptyAction = com.netease.lookabroad.home.impl.R.string.home_empty_action;
    public static final int emptyDesc = com.netease.lookabroad.home.impl.R.string.home_empty_desc;
    /**
     * The error description and title, separate from the three loadFailed strings below.
     */
    public static final int errorDesc = com.netease.lookabroad.home.impl.R.string.home_error_desc;
    public static final int errorTitle = com.netease.lookabroad.home.impl.R.string.home_error_title;
    public static final int fansLabel = com.netease.lookabroad.home.impl.R.string.home_fans_label;
    public static final int followedLabel = com.netease.lookabroad.home.impl.R.string.home_followed_label;
    public static final int incomeLabel = com.netease.lookabroad.home.impl.R.string.home_income_label;
    /**
     * These have the same three names as the live centre drawables in DrawableIds.
     */
    public static final int liveCenterAdmins = com.netease.lookabroad.home.impl.R.string.home_live_center_admins;
    public static final int liveCenterIncome = com.netease.lookabroad.home.impl.R.string.home_live_center_income;
    public static final int liveCenterMutedUsers = com.netease.lookabroad.home.impl.R.string.home_live_center_muted;
    /**
     * loadFailed, its description and its title are three distinct strings.
     */
    public static final int loadFailed = com.netease.lookabroad.home.impl.R.string.home_load_failed;
    public static final int loadFailedDesc = com.netease.lookabroad.home.impl.R.string.home_load_failed_desc;
    public static final int loadFailedTitle = com.netease.lookabroad.home.impl.R.string.home_load_failed_title;
    /**
     * The four entries with the mine prefix.
     */
    public static final int mineFeedback = com.netease.lookabroad.home.impl.R.string.home_mine_feedback;
    public static final int mineHelpCenter = com.netease.lookabroad.home.impl.R.string.home_mine_help_center;
    public static final int mineSettings = com.netease.lookabroad.home.impl.R.string.home_mine_settings;
    public static final int mineWallet = com.netease.lookabroad.home.impl.R.string.home_mine_wallet;
    /**
     * Strings for the no-live state and the open-live button.
     */
    public static final int noLiveDesc = com.netease.lookabroad.home.impl.R.string.home_no_live_desc;
    public static final int openLiveBtn = com.netease.lookabroad.home.impl.R.string.home_open_live;
    /**
     * outcomeLabel matches incomeLabel above by name.
     */
    public static final int outcomeLabel = com.netease.lookabroad.home.impl.R.string.home_outcome_label;
}
