/*
 * Re-exports view ids of the home module's R under identical names.
 */
package com.netease.lookabroad.home.impl;

/** View ids of the home tabs. */
public final class HomeIds {
    /**
     * Private, so the class holds constants only and has no instances.
     */
    private HomeIds() {}

    /**
     * The three anchorNo views share their prefix with HomeStrings.anchorNoFormat and
     * HomeTips.anchorNoCopied.
     */
    public static final int anchorNoCopy = com.netease.lookabroad.home.impl.R.id.anchorNoCopy;
    public static final int anchorNoLabel = com.netease.lookabroad.home.impl.R.id.anchorNoLabel;
    public static final int anchorNoText = com.netease.lookabroad.home.impl.R.id.anchorNoText;
    public static final int header = com.netease.lookabroad.home.impl.R.id.header;
    public static final int userAvatar = com.netease.lookabroad.home.impl.R.id.userAvatar;
    public static final int userNickname = com.netease.lookabroad.home.impl.R.id.userNickname;
    public static final int userProfileArrow = com.netease.lookabroad.home.impl.R.id.userProfileArrow;
}
