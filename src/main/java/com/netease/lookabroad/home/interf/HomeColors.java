package com.netease.lookabroad.home.interf;

/** Colours of the feed cards. */
public final class HomeColors {
    private HomeColors() {}

    public static final int avatarStroke = com.netease.lookabroad.home.interf.R.color.home_avatar_stroke;
}
